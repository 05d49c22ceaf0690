package us.renbenix.common.event;

/**
 * Marks a fragment that an EventPoster subscribes to its events.
 */
public interface EventFragment {
}
