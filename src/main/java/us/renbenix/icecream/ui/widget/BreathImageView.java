/*
 * Runs an endless pulse on the image while it is shown. One ObjectAnimator, built in the
 * constructor, scales both axes and raises alpha together. Both setVisibility and
 * onVisibilityChanged start or end it as visibility changes, and detaching from the window ends
 * it.
 */
package us.renbenix.icecream.ui.widget;

import app.view.animation.ease.EaseInterpolator;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that pulses its scale and alpha while it is visible.
 */
public class BreathImageView extends AppCompatImageView {

    /**
     * Created once and shared by the visibility handlers and the detach handler.
     */
    private final ObjectAnimator breathAnimator;

    public BreathImageView(Context context) {
        this(context, null);
    }

    public BreathImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BreathImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        PropertyValuesHolder holderScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f);
        PropertyValuesHolder holderScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f);
        PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha", 0.6f, 1.0f);
        // Size grows from 1.0 to 1.5 while alpha rises from 0.6 to 1.0, all on one timeline.
        breathAnimator = ObjectAnimator.ofPropertyValuesHolder(this, holderScaleX, holderScaleY, holderAlpha);
        breathAnimator.setInterpolator(new EaseInterpolator());
        breathAnimator.setDuration(1000);
        // REVERSE with INFINITE repeats plays 1000 ms out and 1000 ms back, so one full breath
        // takes 2 seconds and the animation never ends by itself.
        breathAnimator.setRepeatCount(ValueAnimator.INFINITE);
        breathAnimator.setRepeatMode(ValueAnimator.REVERSE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ending here stops the infinite animation once the view leaves the window.
        if (breathAnimator != null && breathAnimator.isRunning()) {
            breathAnimator.end();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // changedView can be this view or an ancestor, so hiding a parent also ends the pulse.
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            if (breathAnimator != null)
                breathAnimator.start();
        } else {
            if (breathAnimator != null && breathAnimator.isRunning())
                breathAnimator.end();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning early when the visibility is unchanged keeps repeated VISIBLE calls from
        // calling start again.
        if (getVisibility() == visibility) {
            return;
        }

        super.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            if (breathAnimator != null)
                breathAnimator.start();
        } else {
            if (breathAnimator != null && breathAnimator.isRunning())
                breathAnimator.end();
        }
    }
}
