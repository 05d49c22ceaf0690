/*
 * Holds a category list, an effect list and a back button, and slides itself in or out from the
 * top or bottom over 250 ms. The two hide methods share the isAnimating flag, so a hide requested
 * while another is running is dropped. The show methods and clearAnimation reset that flag. The
 * back button returns from effects to categories by animating the effect list out, fading
 * categories in and fading the button out. Child views are looked up in onFinishInflate, so the
 * other methods rely on inflation having finished.
 */
package us.renbenix.icecream.camera.ui;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renbenix.camera360lite.R;

import us.renbenix.common.util.DeviceInfo;
import us.renbenix.icecream.camera.EffectCategoryAdapter;
import us.renbenix.icecream.camera.EffectItemAdapter;
import us.renbenix.icecream.ui.widget.ScrollRecyclerView;

public class EffectSelectView extends RelativeLayout {
    private ScrollRecyclerView categorySelectView;
    private ScrollRecyclerView effectSelectView;
    private ImageView effectSelectBack;
    /**
     * Chooses the background and is passed to both adapters as their camera mode.
     */
    private boolean floatState;
    /**
     * Set when a hide starts and cleared when it ends, or by a show or clearAnimation; it guards
     * only the hide methods.
     */
    private boolean isAnimating;

    public EffectSelectView(Context context) {
        this(context, null);
    }

    public EffectSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The effect list animates out from the last position it expanded, while the category list
     * fades back in.
     */
    private void backToCategories() {
        effectSelectView.animateOut(effectSelectView.getLastExpandPosition());
        categorySelectView.fadeIn();
        fadeOutBackButton();
    }

    @Override
    public void clearAnimation() {
        // Clears the flag so that a cancelled hide does not leave later hides blocked.
        isAnimating = false;
        super.clearAnimation();
    }

    public void hideWithSlideDown(final OnAnimationEndListener listener) {
        if (isAnimating) return;
        isAnimating = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_center_to_down);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Scrolling is stopped as the slide begins, so the lists don't keep flinging while
                // they move away.
                resetScrolls();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                // INVISIBLE rather than GONE keeps the panel's space in the layout.
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public void showFromBottom(final OnAnimationEndListener listener) {
        // Made visible before the animation so the panel is drawn while it slides in; the
        // setVisibility override also restores the category list if both lists are hidden.
        setVisibility(VISIBLE);
        // Devices flagged by DeviceInfo.needsLegacyRendering get an extra layout pass before the
        // animation.
        if(DeviceInfo.needsLegacyRendering()) {
            requestLayout();
        }
        // Showing clears the hide guard, so the next hide can start at once.
        isAnimating = false;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_down_to_center);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public void resetScrolls() {
        effectSelectView.stopScroll();
        categorySelectView.stopScroll();
    }

    public void fadeOutBackButton() {
        // Made visible first so the fade plays from full opacity. It is set INVISIBLE at the end
        // because an AlphaAnimation does not keep its final alpha by default.
        effectSelectBack.setVisibility(VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(400);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                effectSelectBack.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        effectSelectBack.startAnimation(animation);
    }

    public void fadeInBackButton() {
        // The button stays visible after fading in, so no end listener is needed.
        effectSelectBack.setVisibility(VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(400);
        effectSelectBack.startAnimation(animation);
    }

    public void hideBackButton() {
        effectSelectBack.setVisibility(INVISIBLE);
    }

    public void showBackButton() {
        effectSelectBack.setVisibility(VISIBLE);
    }

    /**
     * Mirrors hideWithSlideDown, but slides upward.
     */
    public void hideWithSlideUp(final OnAnimationEndListener listener) {
        if (isAnimating) return;
        isAnimating = true;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_center_to_up);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                resetScrolls();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimating = false;
                setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    /**
     * Mirrors showFromBottom, but slides in from the top.
     */
    public void showFromTop(final OnAnimationEndListener listener) {
        setVisibility(VISIBLE);
        if(DeviceInfo.needsLegacyRendering()) {
            requestLayout();
        }
        isAnimating = false;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.translate_up_to_center);
        animation.setDuration(250);
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }

    public ScrollRecyclerView getCategorySelectView() {
        return categorySelectView;
    }

    public ScrollRecyclerView getEffectSelectView() {
        return effectSelectView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor the children are not looked up, so the fields stay null.
        if (isInEditMode()) {
            return;
        }
        categorySelectView = (ScrollRecyclerView) findViewById(R.id.effect_type_select_view);
        // Item animators are removed, so adapter updates apply without the default change
        // animations.
        categorySelectView.setItemAnimator(null);
        effectSelectView = (ScrollRecyclerView) findViewById(R.id.effect_select_view);
        effectSelectView.setItemAnimator(null);
        effectSelectBack = (ImageView) findViewById(R.id.effect_select_back);
        effectSelectBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                backToCategories();
            }
        });
        // Starting state: categories shown, with the effect list and the back button gone.
        categorySelectView.setVisibility(VISIBLE);
        effectSelectView.setVisibility(GONE);
        effectSelectBack.setVisibility(GONE);
    }

    /**
     * The floating state gets a solid background, otherwise it is transparent. Each adapter is
     * told the mode only when it is the expected adapter type.
     */
    public void setFloatState(boolean floatState) {
        this.floatState = floatState;
        if (floatState) {
            setBackgroundResource(R.color.colorEffectSelectBg);
        } else {
            setBackgroundResource(android.R.color.transparent);
        }
        if(effectSelectView.getAdapter() instanceof EffectItemAdapter){
            ((EffectItemAdapter) effectSelectView.getAdapter()).setCameraMode(this.floatState);
        }
        if (categorySelectView.getAdapter() instanceof EffectCategoryAdapter) {
            ((EffectCategoryAdapter) categorySelectView.getAdapter()).setCameraMode(this.floatState);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // When the panel becomes visible from another state and neither list is showing, the
        // category list is turned on so the panel is not empty.
        if (visibility == VISIBLE && visibility != getVisibility()
                && effectSelectView.getVisibility() != VISIBLE
                && categorySelectView.getVisibility() != VISIBLE) {
            categorySelectView.setVisibility(VISIBLE);
        }
        super.setVisibility(visibility);
    }

    public interface OnAnimationEndListener{
        void onFinished();
    }
}
