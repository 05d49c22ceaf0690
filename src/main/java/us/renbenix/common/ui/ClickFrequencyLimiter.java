package us.renbenix.common.ui;

import androidx.annotation.UiThread;

import java.util.HashMap;

/**
 * Prevent user from too frequent clicking.
 */
public class ClickFrequencyLimiter {

    /**
     * Last accepted click time per view id, in milliseconds.
     */
    private final HashMap<Integer, Long> mClickTimeMap = new HashMap<>();
    private static ClickFrequencyLimiter sInstance;

    private ClickFrequencyLimiter() {

    }

    /**
     * Lazy creation is not synchronized, so calls are limited to the UI thread.
     */
    @UiThread
    public static ClickFrequencyLimiter getInstance() {
        if (sInstance == null) {
            sInstance = new ClickFrequencyLimiter();
        }
        return sInstance;
    }

    /**
     * @param viewId          id of view clicked
     * @param minIntervalInMs minimum time interval between two clicking
     * @return a view can perform a click or not
     */
    @UiThread
    public boolean canClick(int viewId, long minIntervalInMs) {
        // Monotonic clock, so changes to the wall clock do not block or release clicks.
        final long now = System.nanoTime() / 1000000L;
        final Long lastClickTimeStored = mClickTimeMap.get(viewId);
        final long lastClickTime = lastClickTimeStored == null ? 0 : lastClickTimeStored;
        if (now - lastClickTime < minIntervalInMs) {
            return false;
        } else {
            // Only accepted clicks update the time, so rejected clicks do not extend the wait.
            mClickTimeMap.put(viewId, now);
            return true;
        }
    }
}
