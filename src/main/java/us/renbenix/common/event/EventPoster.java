package us.renbenix.common.event;

import androidx.fragment.app.Fragment;

/**
 * The host that routes events to its fragments: presenters hand it events, and it subscribes and
 * unsubscribes the EventFragment children that receive them.
 */
public interface EventPoster {

    /**
     * Presenters hand events in here, and the poster routes them to its fragments.
     */
    void onPosterEvent(Object event);

    void registerFragment(Fragment fragment);

    void unregisterFragment(Fragment fragment);
}
