package us.renbenix.common.listener;

/**
 * Swipes on a preview that step the selection back or forth.
 */
public interface OnSkinSelectChangedListener {

    /**
     * Only the direction is reported; how far the selection moves is left to the implementer.
     */
    void onSwipeLeft();

    void onSwipeRight();
}
