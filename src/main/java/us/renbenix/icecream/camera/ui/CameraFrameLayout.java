/*
 * Keeps a per-frame table of top margin and height, and resizes the layout when the current camera
 * frame changes. Frames are registered with putState and then switched in one of three ways:
 * instantly, with a fade, or with an animated height change. Every resize writes into the layout
 * params cast to CoordinatorLayout.LayoutParams, so the view must sit in a CoordinatorLayout.
 */
package us.renbenix.icecream.camera.ui;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.HashMap;

import us.renbenix.icecream.camera.data.CameraFrame;

public class CameraFrameLayout extends RelativeLayout {
    private HashMap<CameraFrame, FrameState> frameStates;
    private CameraFrame currentFrame;

    public CameraFrameLayout(Context context) {
        super(context);
        initStates();
    }

    public CameraFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStates();
    }

    public CameraFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initStates();
    }

    private void initStates() {
        this.frameStates = new HashMap<CameraFrame, FrameState>();
    }

    /**
     * Returns null for a frame that was never registered through putState.
     */
    public FrameState getState(CameraFrame frame) {
        return this.frameStates.get(frame);
    }

    /**
     * Replaces any earlier state stored for the same frame.
     */
    public void putState(CameraFrame key, int topMargin, int height) {
        this.frameStates.put(key, new FrameState(topMargin, height));
    }

    public CameraFrame getCurrentFrame() {
        return this.currentFrame;
    }

    public FrameState getCurrentState() {
        return this.frameStates.get(this.currentFrame);
    }

    /**
     * Applies the stored state only when the frame actually changes; applyState reads that state,
     * so the frame must be registered first.
     */
    public void setCurrentFrame(CameraFrame frame) {
        if (this.currentFrame != frame) {
            this.currentFrame = frame;
            applyState(this.frameStates.get(frame));
        }
    }

    /**
     * Applies the new frame's state at once, then runs the fade even if the frame did not change.
     * Alpha jumps to 0, holds for 125 ms through a value animator that touches nothing, then
     * returns to 1 over 200 ms, 325 ms in all.
     */
    public void setCurrentFrameWithAlphaAnim(CameraFrame frame) {
        if (this.currentFrame != frame) {
            this.currentFrame = frame;
            applyState(this.frameStates.get(frame));
        }
        Animator a0 = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.0f});
        a0.setDuration(0L);
        Animator a1 = ValueAnimator.ofInt(new int[]{1, 0});
        a1.setDuration(125L);
        Animator a2 = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f});
        a2.setDuration(200L);
        AnimatorSet s = new AnimatorSet();
        s.playSequentially(new Animator[]{a0, a1, a2});
        s.setInterpolator(new FastOutLinearInInterpolator());
        s.start();
    }

    /**
     * Only the height is animated toward the new frame's stored height; the top margin stays as it
     * is.
     */
    public void setCurrentFrameWithAnim(CameraFrame frame) {
        if (this.currentFrame != frame) {
            this.currentFrame = frame;
            animateHeightTo(this.frameStates.get(frame).height);
        }
    }

    public void animateToHeight(int height, long duration) {
        animateHeight(((CoordinatorLayout.LayoutParams) getLayoutParams()).height, height, duration);
    }

    /**
     * Animates from the current layout height over 325 ms, the same total length as the fade path.
     */
    private void animateHeightTo(int height) {
        animateHeight(((CoordinatorLayout.LayoutParams) getLayoutParams()).height, height, 325);
    }

    private void animateHeight(int from, int to, long duration) {
        ValueAnimator va = ValueAnimator.ofInt(from, to);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Each tick writes the animated value into the layout height and requests a layout,
            // because changing the params alone does not remeasure the view.
            public void onAnimationUpdate(ValueAnimator animation) {
                ((CoordinatorLayout.LayoutParams) CameraFrameLayout.this.getLayoutParams()).height =
                        ((Integer) animation.getAnimatedValue()).intValue();
                CameraFrameLayout.this.requestLayout();
            }
        });
        va.setDuration(duration);
        va.setInterpolator(new FastOutSlowInInterpolator());
        va.start();
    }

    private void applyState(FrameState state) {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) getLayoutParams();
        params.topMargin = state.topMargin;
        params.height = state.height;
        requestLayout();
    }

    /**
     * Immutable pair of top margin and height; the private constructor means only putState creates
     * them.
     */
    public static final class FrameState {
        public final int height;
        public final int topMargin;

        private FrameState(int topMargin, int height) {
            this.topMargin = topMargin;
            this.height = height;
        }
    }
}
