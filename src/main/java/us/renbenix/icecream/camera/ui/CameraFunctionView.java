/*
 * Draws the camera's touch overlays: a focus ring, a vertical exposure slider and a large
 * countdown number, all built in code and added to this frame. The IFocusUiDrawer callbacks run
 * the ring's animations, and showFocusAt, moveFocusTo and resetFocus place it. Slider events are
 * forwarded to a listener set from outside. Two flags, focusShowing and touching, decide when the
 * ring may be hidden. A single delayed task on a WeakHandler hides it two seconds after focus or
 * seeking ends, unless a later show or seek cancels the task.
 */
package us.renbenix.icecream.camera.ui;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.badoo.mobile.util.WeakHandler;

import com.renbenix.camera360lite.R;

import us.renbenix.camera.focus.IFocusUiDrawer;
import us.renbenix.camera.focus.FocusManager;
import us.renbenix.common.log.LogHelper;
import us.renbenix.common.ui.widget.AnimationEndListener;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.icecream.ui.widget.PGAwbSeekBarV;
import us.renbenix.icecream.ui.widget.PGSeekBar;

public class CameraFunctionView extends FrameLayout implements IFocusUiDrawer,
        PGSeekBar.OnSeekChangedListener {
    private ImageView focusImage;
    /**
     * True while a focus pass is shown. resetFocus, clearFocusView and hideFocusView clear it, and
     * the delayed hide task checks it.
     */
    private boolean focusShowing;
    private PGAwbSeekBarV exposureSeekBar;
    private TextView timerCountText;
    private Animator focusEndAnimator;
    private AnimatorSet focusScaleSet;
    private PGSeekBar.OnSeekChangedListener exposureListener;
    private Animation timerCountAnim;
    private int seekBarHeight;
    private int focusSize;
    /**
     * True while the focus point is touched or the slider is being dragged; clearFocusView hides
     * nothing while it is set.
     */
    private boolean touching;
    private boolean showExposureUi = true;
    /**
     * When true, the slider stays visible after the ring hides; setAlwaysShowExposureUi forces it
     * to false whenever showExposureUi is off.
     */
    private boolean alwaysShowExposure = false;

    private final WeakHandler focusHandler = new WeakHandler();
    /**
     * Re-checks focusShowing when it fires, so a focus pass that started after the task was posted
     * keeps the ring. In always-show mode it re-shows the slider that hideFocusView just hid.
     */
    private final Runnable hideFocusTask = new Runnable() {
        @Override
        public void run() {
            if (!CameraFunctionView.this.focusShowing) {
                hideFocusView();
                if (alwaysShowExposure) {
                    exposureSeekBar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    public CameraFunctionView(Context context) {
        this(context, null);
    }

    public CameraFunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Cancel stops the animators wherever they are and leaves the scale they reached; callers then
     * set the scale they want.
     */
    private void cancelAnimations() {
        if (focusScaleSet != null && focusScaleSet.isRunning()) {
            focusScaleSet.cancel();
        }
        if (focusEndAnimator != null && focusEndAnimator.isRunning()) {
            focusEndAnimator.cancel();
        }
    }

    /**
     * Unlike cancelAnimations, this jumps running animators to their final scale of 1.0, so the
     * ring is at full size the next time it appears.
     */
    private void hideFocusView() {
        focusShowing = false;
        focusImage.setVisibility(View.GONE);
        exposureSeekBar.setVisibility(View.GONE);
        if (focusScaleSet != null && focusScaleSet.isRunning()) {
            focusScaleSet.end();
        }
        if (focusEndAnimator != null && focusEndAnimator.isRunning()) {
            focusEndAnimator.end();
        }
    }

    private void initViews() {
        // The ring is drawn a quarter larger than the focus area; a length of 200 would give 250,
        // truncated to an int.
        focusSize = (int) (FocusManager.FOCUS_AREA_LENGTH * 1.25f);
        Animator startAnimator;
        Animator stayAnimator;
        Animator endAnimator;
        // init focus
        focusImage = new ImageView(getContext());
        focusImage.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(focusSize, focusSize);
        addView(focusImage, layoutParams);
        focusImage.setImageResource(R.drawable.shape_focus_normal);
        focusImage.setVisibility(View.GONE);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        startAnimator = ObjectAnimator.ofPropertyValuesHolder(focusImage, scaleX, scaleY);
        startAnimator.setDuration(100);

        PropertyValuesHolder scaleX2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.95f);
        PropertyValuesHolder scaleY2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.95f);
        stayAnimator = ObjectAnimator.ofPropertyValuesHolder(focusImage, scaleX2, scaleY2);
        stayAnimator.setDuration(150);

        PropertyValuesHolder scaleX3 = PropertyValuesHolder.ofFloat("scaleX", 0.95f, 1.0f);
        PropertyValuesHolder scaleY3 = PropertyValuesHolder.ofFloat("scaleY", 0.95f, 1.0f);
        endAnimator = ObjectAnimator.ofPropertyValuesHolder(focusImage, scaleX3, scaleY3);
        endAnimator.setDuration(150);

        focusScaleSet = new AnimatorSet();
        focusScaleSet.setInterpolator(new FastOutSlowInInterpolator());
        // Plays as one pulse: grow from 0.8 to 1.0 in 100 ms, shrink to 0.95 in 150 ms, then
        // return to 1.0 in 150 ms, 400 ms in all.
        focusScaleSet.playSequentially(startAnimator, stayAnimator, endAnimator);

        PropertyValuesHolder scaleX4 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.0f);
        PropertyValuesHolder scaleY4 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.0f);
        // A shorter 100 ms grow from 0.8 to 1.0, which drawFocusStart uses when no focusing pass
        // runs.
        focusEndAnimator = ObjectAnimator.ofPropertyValuesHolder(focusImage, scaleX4, scaleY4);
        focusEndAnimator.setInterpolator(new FastOutSlowInInterpolator());
        focusEndAnimator.setDuration(100);

        // init Exposure SeekBar
        exposureSeekBar = new PGAwbSeekBarV(getContext());
        seekBarHeight = DisplayUtils.dpToPx(180.0f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, seekBarHeight);
        // API 17 and up use the direction-aware END gravity; older releases pin the slider to the
        // right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else {
            params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        }

        DisplayUtils.setMarginStart(params, DisplayUtils.dpToPx(12.0f));
        addView(exposureSeekBar, params);
        exposureSeekBar.setOnSeekChangedListener(this);
        exposureSeekBar.setVisibility(View.GONE);

        // init timer count
        timerCountText = new TextView(getContext());
        timerCountText.setAlpha(0.9f);
        timerCountText.setTag(getResources().getString(R.string.tag_timer_count_view));
        timerCountText.setTextColor(getResources().getColor(android.R.color.white));
        timerCountText.setTextSize(65.0f);
        timerCountText.setTypeface(Typeface.DEFAULT_BOLD);
        LayoutParams timeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        timeParams.gravity = Gravity.CENTER;
        addView(timerCountText, timeParams);
        timerCountText.setVisibility(View.GONE);
    }

    /**
     * Removes any pending hide first, so a task posted by an earlier pass cannot hide this one;
     * the slider shows only when showExposureUi is on.
     */
    private void showFocusView() {
        focusShowing = true;
        focusHandler.removeCallbacks(hideFocusTask);
        focusImage.setVisibility(View.VISIBLE);
        if (showExposureUi) {
            exposureSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends a touch: restores full scale, clears both flags and restarts the two-second hide. Any
     * earlier pending hide is dropped first, so at most one hide is queued.
     */
    public void resetFocus() {
        touching = false;
        focusImage.setScaleX(1.0f);
        focusImage.setScaleY(1.0f);
        focusShowing = false;
        focusHandler.removeCallbacks(hideFocusTask);
        focusHandler.postDelayed(hideFocusTask, 2000);
    }

    @Override
    public void setFocusUiCenter(int x, int y) {
        // Ignored until the view has a width, which the right-to-left branch needs.
        if (getWidth() <= 0) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusImage
                .getLayoutParams();
        // The margins place a corner of the ring so its center lands on x,y. In right-to-left with
        // width 1080, x 300 and size 250, rightMargin is 1080-300-125=655, which puts the left
        // edge at 175, or 300-125.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && params.getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            params.rightMargin = getWidth() - x - (focusSize / 2);
        } else {
            params.leftMargin = x - (focusSize / 2);
        }
        params.topMargin = y - (focusSize / 2);
        focusImage.requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = exposureSeekBar.getWidth();
        exposureSeekBar.getPaddingLeft();
        exposureSeekBar.getPaddingRight();
    }

    /**
     * Sets touching first, so a clearFocusView during the touch leaves the ring up. After
     * cancelling, the scale is set to 0.8, where both focus animations begin.
     */
    public void showFocusAt(int x, int y) {
        touching = true;
        setFocusUiCenter(x, y);
        cancelAnimations();
        showFocusView();
        focusImage.setScaleX(0.8f);
        focusImage.setScaleY(0.8f);
    }

    /**
     * Only moves the ring; flags, animations and visibility stay as they are.
     */
    public void moveFocusTo(int x, int y) {
        setFocusUiCenter(x, y);
    }

    public void setExposureSeekListener(PGSeekBar.OnSeekChangedListener listener) {
        exposureListener = listener;
    }

    /**
     * Also recenters the slider each time this setting is applied.
     */
    public void setShowExposureUi(boolean showExposureUi) {
        this.showExposureUi = showExposureUi;
        exposureSeekBar.resetToCenter();
    }

    /**
     * With the exposure UI off, the request is ignored and always-show is forced off. Otherwise
     * the pending hide is dropped and the slider's visibility is set directly.
     */
    public void setAlwaysShowExposureUi(boolean alwaysShowExposureUi) {
        if (!showExposureUi) {
            alwaysShowExposure = false;
            return;
        }
        alwaysShowExposure = alwaysShowExposureUi;
        focusHandler.removeCallbacks(hideFocusTask);
        if (alwaysShowExposure) {
            exposureSeekBar.setVisibility(View.VISIBLE);
        } else {
            exposureSeekBar.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs; the ring keeps its current look.
     */
    @Override
    public void drawFocusSuccess() {

        LogHelper.log("drawFocusSuccess");
    }

    /**
     * Marks focus as done but hides only when no touch is active. During a touch or drag, the hide
     * waits for resetFocus or onSeekEnd to post the delayed task.
     */
    @Override
    public void clearFocusView() {
        LogHelper.log("clearFocusView");

        focusShowing = false;

        if (!touching) {
            hideFocusView();
            if (alwaysShowExposure) {
                exposureSeekBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Forwards the end of the drag, then schedules the two-second hide unless a focus pass is
     * showing or always-show keeps the slider up.
     */
    @Override
    public void onSeekEnd() {
        touching = false;
        if (this.exposureListener != null) {
            exposureListener.onSeekEnd();
        }
        if (!focusShowing && !alwaysShowExposure) {
            focusHandler.removeCallbacks(hideFocusTask);
            focusHandler.postDelayed(hideFocusTask, 2000);
        }
    }

    /**
     * Marks the drag as a touch and cancels any pending hide, so the overlay cannot vanish
     * mid-drag.
     */
    @Override
    public void onSeekChanged(float progress) {
        touching = true;
        focusHandler.removeCallbacks(hideFocusTask);
        if (this.exposureListener != null) {
            exposureListener.onSeekChanged(progress);
        }
    }

    /**
     * When focusing is true, the 400 ms pulse plays; when false, only the 100 ms grow plays.
     */
    @Override
    public void drawFocusStart(boolean focusing) {
        LogHelper.log("drawFocusStart");
        showFocusView();

        if (focusing) {
            focusScaleSet.start();
        } else {
            focusEndAnimator.start();
        }
    }

    /**
     * Only logs, like drawFocusSuccess.
     */
    @Override
    public void drawFocusFail() {
        LogHelper.log("drawFocusFail");
    }

    /**
     * Loads a fresh animation on each call. Its end listener hides the text and clears the field,
     * so hideTimerCount then has nothing to cancel.
     */
    public void showTimerCount(String count) {
        timerCountText.setText(count);
        timerCountText.setVisibility(View.VISIBLE);
        timerCountAnim = AnimationUtils.loadAnimation(getContext(), R.anim.time_count_down);
        timerCountAnim.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                timerCountText.setVisibility(View.GONE);
                timerCountAnim = null;
            }
        });
        timerCountText.startAnimation(timerCountAnim);
    }

    /**
     * Cancels the countdown animation if one is running, and hides the text either way.
     */
    public void hideTimerCount() {
        if (timerCountAnim != null) {
            timerCountAnim.cancel();
        }
        timerCountText.setVisibility(View.GONE);
    }

    /**
     * Hit test on the ring's bounds in this view's coordinates. The bounds are strict, so edges
     * miss: with left 175 and right 425, an x of 175 is outside. Always false when focus is not
     * showing.
     */
    public boolean isTouchInFocus(int x, int y) {
        if (focusShowing && focusImage.getVisibility() == View.VISIBLE
                && x > focusImage.getLeft() && x < focusImage.getRight()
                && y > focusImage.getTop() && y < focusImage.getBottom()) {
            return true;
        }
        return false;
    }
}
