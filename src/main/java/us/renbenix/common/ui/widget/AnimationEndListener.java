package us.renbenix.common.ui.widget;

import android.view.animation.Animation;

/**
 * An AnimationListener for callers that only care about the end.
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    /**
     * Start and repeat do nothing, leaving onAnimationEnd for the subclass.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
