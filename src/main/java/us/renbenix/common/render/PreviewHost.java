package us.renbenix.common.render;

/**
 * Owner of a GL preview that runs work on its render thread.
 */
public interface PreviewHost {

    /**
     * The runnable is queued for the render thread, not run on the caller's thread; GL calls must
     * go through here.
     */
    void queueOnGlThread(Runnable runnable);
}
