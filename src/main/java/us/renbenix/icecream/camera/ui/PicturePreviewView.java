/*
 * Stacks, from bottom to top in the order the children are added: the original picture, the effect
 * picture, a black mask, a centred tip and a fixed-width skin slider on the right edge, all built
 * in code. Callers set the two bitmaps and the effect alpha, show or fade the tip, fade the mask
 * away once and fill the slider. Touches on the view go to a GestureDetector. A tap becomes
 * performClick, and a fling that is more horizontal than vertical calls the swipe listener.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import us.renbenix.common.ui.widget.AnimationEndListener;
import us.renbenix.common.util.DisplayUtils;
import us.renbenix.icecream.ui.widget.SlidingVerticalCenterView;

/**
 * The picture on the preview/edit screen: the original under the effect picture, whose alpha is
 * the effect strength; a tip in the middle, a mask that fades out once the picture is ready, and
 * the skin strength slider at the side. A horizontal fling asks for the next or previous effect, a
 * tap clicks the view.
 */
public class PicturePreviewView extends RelativeLayout {

    /**
     * Left means a fling with negative horizontal velocity, and right means a positive one.
     */
    public interface PreviewGestureListener {
        void onSwipeLeft();

        void onSwipeRight();
    }

    /**
     * The time in milliseconds the animated tip stays fully visible before its 300 ms fade begins.
     */
    private static final long TIP_SHOW_TIME = 800;

    private final ImageView imageOrg;
    private final ImageView imageEffect;
    private final TextView centerTip;
    private final View previewMask;
    private final SlidingVerticalCenterView skinView;
    private final GestureDetector gestureDetector;
    /**
     * While this is null, flings are not consumed and nothing is called.
     */
    private PreviewGestureListener gestureListener;

    public PicturePreviewView(Context context) {
        this(context, null);
    }

    public PicturePreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The effect image is added after the original so it draws on top, and its alpha blends it
        // over the original.
        imageOrg = addImage(context);
        imageEffect = addImage(context);

        // The mask starts visible and opaque, covering both pictures until fadeOutPreviewMask
        // runs.
        previewMask = new View(context);
        previewMask.setBackgroundColor(Color.BLACK);
        addView(previewMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        centerTip = new TextView(context);
        centerTip.setTextColor(Color.WHITE);
        // setTextSize with one argument uses sp, so this is 24 sp.
        centerTip.setTextSize(24);
        centerTip.setShadowLayer(2, 0, 1, Color.BLACK);
        // The tip stays hidden until showCenterTip or showCenterTipAnimated sets its text.
        centerTip.setVisibility(GONE);
        LayoutParams tipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(CENTER_IN_PARENT);
        addView(centerTip, tipParams);

        skinView = new SlidingVerticalCenterView(context);
        // The slider takes the full height along the right edge and is added last, so it draws
        // above the mask and the tip.
        LayoutParams skinParams = new LayoutParams(DisplayUtils.dpToPx(48), LayoutParams.MATCH_PARENT);
        skinParams.addRule(ALIGN_PARENT_RIGHT);
        addView(skinView, skinParams);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap goes through performClick so the view's click listener and accessibility
                // click events fire.
                return performClick();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling that is vertical or diagonal toward vertical is not consumed. For
                // example, vx = -1200 and vy = 300 counts as a left swipe, but vx = 300 and vy =
                // 900 does nothing.
                if (gestureListener == null || Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                if (velocityX < 0) {
                    gestureListener.onSwipeLeft();
                } else {
                    gestureListener.onSwipeRight();
                }
                return true;
            }
        });
    }

    private ImageView addImage(Context context) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches this view is decided only by the detector's result.
        return gestureDetector.onTouchEvent(event);
    }

    public void setImageOrg(Bitmap bitmap) {
        imageOrg.setImageBitmap(bitmap);
    }

    public void setImageEffect(Bitmap bitmap) {
        imageEffect.setImageBitmap(bitmap);
    }

    /**
     * An alpha of 0 shows only the original picture, and higher values let more of the effect
     * picture cover it.
     */
    public void setEffectImageAlpha(float alpha) {
        imageEffect.setAlpha(alpha);
    }

    public void showCenterTip(String tip) {
        // Stopping any running fade lets the new text show at full opacity.
        centerTip.clearAnimation();
        centerTip.setText(tip);
        centerTip.setVisibility(VISIBLE);
    }

    public void showCenterTipAnimated(String tip) {
        showCenterTip(tip);
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        // The tip stays 800 ms and then fades for 300 ms, so it disappears about 1100 ms after the
        // call.
        fadeOut.setStartOffset(TIP_SHOW_TIME);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Setting GONE after the fade stops the tip from showing again when the animation
                // ends.
                centerTip.setVisibility(GONE);
            }
        });
        centerTip.startAnimation(fadeOut);
    }

    public void hideCenterTip() {
        // Clearing the animation first stops a pending fade from acting on a tip that is already
        // hidden.
        centerTip.clearAnimation();
        centerTip.setVisibility(GONE);
    }

    public void fadeOutPreviewMask() {
        // Once the mask is GONE, further calls do nothing; no method here makes it visible again.
        if (previewMask.getVisibility() != VISIBLE) {
            return;
        }
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new AnimationEndListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE takes the mask out of drawing, so the pictures below are no longer covered.
                previewMask.setVisibility(GONE);
            }
        });
        previewMask.startAnimation(fadeOut);
    }

    public void setSkinData(List<String> data, int index) {
        // The list and index go straight to the slider, which handles its own range.
        skinView.setDataAndIndex(data, index);
    }

    public void setSkinDataCurIndex(int index) {
        skinView.setCurIndex(index);
    }

    public void setOnSkinSelectChangedListener(SlidingVerticalCenterView.OnSelectChangedListener listener) {
        skinView.setOnSelectChangedListener(listener);
    }

    /**
     * Setting a new listener replaces the previous one, and passing null turns flings off.
     */
    public void setOnEffectChangedListener(PreviewGestureListener listener) {
        gestureListener = listener;
    }
}
