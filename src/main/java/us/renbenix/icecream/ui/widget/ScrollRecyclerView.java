/*
 * A RecyclerView with helpers to center an item, fade the whole list, and fly visible children out
 * to or in from a horizontal point. Smooth centering is split in two: centerView starts a
 * Scroller, and computeScroll turns each of its positions into a scrollBy delta on later frames.
 * Every setVisibility call goes through the override, which cancels the current fade, so the fade
 * methods rely on that order. animateIn records its origin in lastExpandPosition, and the end of
 * animateOut resets it to -1. animateIn and animateOut cast the layout manager to
 * LinearLayoutManager.
 */
package us.renbenix.icecream.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.DisplayUtils;

public class ScrollRecyclerView extends RecyclerView {

    /**
     * The running fade, if any; it is cancelled before a new fade starts and on every visibility
     * change.
     */
    private Animation animation;
    private final Scroller scroller = new Scroller(getContext(), new androidx.interpolator.view.animation.FastOutSlowInInterpolator());

    /**
     * The scroller's previous x, so computeScroll can scroll by the difference instead of to an
     * absolute position.
     */
    private int lastScrollX;
    /**
     * -1 means unset; getLastExpandPosition then falls back to half the width.
     */
    private int lastExpandPosition = -1;


    public ScrollRecyclerView(Context context) {
        this(context, null);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void centerView(View view) {
        // This is the distance from the list's center to the child's center. With width 400, child
        // left 300 and child width 100, it is -(200 - 300 - 50) = 150, so the list scrolls 150 px
        // right.
        int scrollTo = -(getWidth()/2 - view.getLeft() - view.getWidth()/2);
        // Seeding with the start x makes the first delta in computeScroll relative to where the
        // scroll began.
        lastScrollX = getScrollX();
        scroller.startScroll(getScrollX(), 0, scrollTo, 0, 325);
        // The invalidate leads to computeScroll, which advances the scroller frame by frame.
        invalidate();
    }

    /**
     * 滚动到中心位置
     * @param position
     */
    public void scrollToPositionCentered(int position, int toCenter) {
        // isValidPosition reads getAdapter().getItemCount(), so an adapter must be set before this
        // is called.
        if (!isValidPosition(position)) return;

        // A measured child overrides the caller's toCenter with its width.
        View child = getLayoutManager().findViewByPosition(position);
        if(child != null && child.getWidth() > 0 ) {
            toCenter = child.getWidth();
        }

        if (getLayoutManager() instanceof LinearLayoutManager){
            LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
            int o;
            if (getWidth() > 0){
                // The offset places the item's left edge so that its center sits mid-list. With
                // width 400 and toCenter 100 the offset is 150, putting the center at 200.
                o = getWidth() / 2 - (toCenter / 2);
            }else{
                // Before layout the list width is 0, so the screen width is used instead.
                o = DisplayUtils.getScreenWidth() / 2 - toCenter / 2;
            }
            llm.scrollToPositionWithOffset(position,o);
        }else{
            // Other layout managers only bring the item into view, without centering it.
            scrollToPosition(position);
        }
    }

    /**
     * 淡入
     */
    public void fadeIn(){
        cancelAnimation();
        // The fade is cancelled first, and making the list visible also runs the override, so no
        // old fade remains when the new one starts.
        setVisibility(VISIBLE);
        animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(400l);
        startAnimation(animation);
    }

    /**
     * 滚动并居中到某个item的位置
     * @param position
     */
    public void centerOnPosition(int position) {
        if (!isValidPosition(position)) return;

        // A child that is already laid out is centered with the scroller. Otherwise
        // smoothScrollToPosition only brings the item on screen.
        View child = getLayoutManager().findViewByPosition(position);
        if (child != null) {
            centerView(child);
        } else {
            smoothScrollToPosition(position);
        }
    }

    /**
     * 播放退场动画
     * @param toX
     */
    public void animateOut(int toX) {

        // A list that is already hidden has nothing to animate.
        if (getVisibility() != VISIBLE) return;

        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        int firstVisible = llm.findFirstVisibleItemPosition();
        int lastVisible = llm.findLastVisibleItemPosition();

        AnimatorSet parent = new AnimatorSet();
        List<Animator> animList = new ArrayList<Animator>();
        // Each visible child gets its own sequence: a 200 ms accelerating slide to toX, then a 40
        // ms step that shrinks and dims it. The sets for all children run together.
        for (int position = firstVisible; position <= lastVisible; position++) {
            View view = llm.findViewByPosition(position);
            // If a visible position has no view, the whole exit stops here, with no animation and
            // no change of visibility.
            if (view == null) return;
            // The shift is toX minus the child's left edge. With toX 50 and left 250 it is -200, a
            // move 200 px left.
            int dist = toX - view.getLeft();
            AnimatorSet set = new AnimatorSet();
            Animator translation1 = ObjectAnimator.ofFloat(view, "translationX", 0f, dist);
            translation1.setDuration(200);
            translation1.setInterpolator(new AccelerateInterpolator());
            // The second step holds the child at its shifted x while scaleX goes from 0.5 to 0 and
            // alpha from 1 to 0.2.
            Animator translation2 = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 0.5f, 0f),
                    PropertyValuesHolder.ofFloat("translationX", dist, dist),
                    PropertyValuesHolder.ofFloat("alpha", 1f, 0.2f));
            translation2.setDuration(40);
            set.playSequentially(translation1, translation2);
            animList.add(set);
        }
        parent.playTogether(animList);
        parent.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to -1 makes the next getLastExpandPosition fall back to the center.
                // The list is hidden only after every child has finished.
                lastExpandPosition = -1;
                setVisibility(View.INVISIBLE);
            }
        });
        parent.start();
    }

    /**
     * 播放进场动画
     * @param fromX
     */
    public void animateIn(int fromX) {
        // The origin is stored even if the animation below is skipped.
        lastExpandPosition = fromX;

        LinearLayoutManager llm = (LinearLayoutManager) getLayoutManager();
        int firstVisible = llm.findFirstVisibleItemPosition();
        int lastVisible = llm.findLastVisibleItemPosition();
        // The list is shown before the early return, so it still appears, just without animation,
        // when nothing is laid out yet.
        setVisibility(VISIBLE);
        if (firstVisible == -1 || lastVisible == -1) {
            LogHelper.log("ScrollRecyclerView","firstVisible or lastVisible is -1,return");
            return;
        }

        AnimatorSet parent = new AnimatorSet();
        List<Animator> animList = new ArrayList<Animator>();
        // Each child first grows from half to full width at fromX over 90 ms, then slides back to
        // its place over 350 ms with an overshoot.
        for (int position = firstVisible; position <= lastVisible; position++) {
            View view = llm.findViewByPosition(position);
            // Unlike animateOut, a missing view is skipped and the other children still animate.
            if (view == null) continue;
            int dist = fromX - view.getLeft();
            AnimatorSet set = new AnimatorSet();
            Animator translation1 = ObjectAnimator.ofPropertyValuesHolder(view,
                    PropertyValuesHolder.ofFloat("scaleX", 0.5f, 1f),
                    PropertyValuesHolder.ofFloat("translationX", dist, dist)
            );
            translation1.setInterpolator(new AccelerateInterpolator());
            translation1.setDuration(90);
            Animator translation2 = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationX", dist, 0f));
            translation2.setInterpolator(new OvershootInterpolator());
            translation2.setDuration(350);
            set.playSequentially(translation1, translation2);
            animList.add(set);
        }
        parent.playTogether(animList);

        parent.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }
        });
        parent.start();
    }

    private void cancelAnimation() {
        if (null != animation && !animation.hasEnded()) {
            animation.cancel();
        }
        // Clearing the view's animation as well as the field stops the old fade from applying its
        // alpha.
        setAnimation(null);
        animation = null;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScrollOffset returns true while the scroll is still running. Each frame applies
        // only the change since the previous frame, for example 40 then 95 gives scrollBy(55).
        if (scroller.computeScrollOffset()) {
            int currX = scroller.getCurrX();
            scrollBy(currX - lastScrollX, 0);
            lastScrollX = currX;
            invalidate();
        }
    }

    public int getLastExpandPosition() {
        // The default is stored, not just returned. Before layout the width is 0, so 0 would be
        // stored.
        if (lastExpandPosition < 0) {
            lastExpandPosition = getWidth() / 2;
        }
        return lastExpandPosition;
    }

    public void setLastExpandPosition(int position) {
        this.lastExpandPosition = position;
    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change, including those made by the animations' listeners, cancels the
        // current fade first.
        cancelAnimation();
        super.setVisibility(visibility);
    }

    private boolean isValidPosition(int position)  {
        // Valid positions are 0 to count minus 1, so an empty adapter rejects every position.
        return position >= 0 && position <= getAdapter().getItemCount() - 1 ;
    }

    public View getViewAtPosition(int position) {
        if (!isValidPosition(position)) return null;

        // The result is null when the position is valid but has no laid-out view.
        return getLayoutManager().findViewByPosition(position);
    }

    /**
     * 淡出
     */
    public void fadeOut(){
        cancelAnimation();
        animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(400l);
        startAnimation(animation);
        // Visibility is set after the fade starts, bypassing the override so the fade keeps
        // running; the view ends up invisible.
        super.setVisibility(INVISIBLE);
    }
}
