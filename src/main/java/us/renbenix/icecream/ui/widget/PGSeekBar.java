/*
 * Every instance gets a 2 dp bar width, two white anti-aliased paints and a Scroller in init,
 * whichever constructor runs. The geometry and progress fields start at zero for a subclass to
 * fill in. The base class draws nothing and creates no gesture detector, so on its own it behaves
 * like a plain View. The orientation and the listener are set from outside.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import us.renbenix.common.util.DisplayUtils;

/**
 * Base of the camera's seek bars: the track geometry, the thumb and the paints are kept in
 * protected fields for the subclass that draws them; touches go to the subclass's gesture
 * detector, and lifting the finger ends the seek.
 */
public class PGSeekBar extends View {

    protected OnSeekChangedListener seekChangedListener;
    protected Drawable thumbDrawable;
    protected GestureDetector gestureDetector;
    protected int thumbHalfSize;
    protected int barPadding;
    protected int barLength;
    protected int barStart;
    protected int barEnd;
    protected int position;
    protected int barWidth;
    /**
     * Field initializers run before the constructor body, so init already sees white here.
     */
    protected int barColor = Color.WHITE;
    protected float progressRatio;
    protected boolean highlightCenter;
    protected Paint topBarPaint;
    protected Paint bottomBarPaint;
    protected Scroller scroller;
    private boolean vertical;

    public PGSeekBar(Context context) {
        super(context);
        init(context);
    }

    public PGSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        barWidth = DisplayUtils.dpToPx(2);
        topBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        topBarPaint.setColor(barColor);
        bottomBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bottomBarPaint.setColor(barColor);
        scroller = new Scroller(context);
    }

    public void setOrientation(boolean vertical) {
        this.vertical = vertical;
    }

    public void setOnSeekChangedListener(OnSeekChangedListener onSeekChangedListener) {
        seekChangedListener = onSeekChangedListener;
    }

    /**
     * The track is measured again on the next draw.
     */
    public void resetLayout() {
        barLength = 0;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no detector, handled is false and the event falls through to View's own handling.
        boolean handled = gestureDetector != null && gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // CANCEL is treated like UP, so a gesture taken over by a parent still ends the seek.
        // onSeekEnd fires even when the detector ignored the gesture.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && seekChangedListener != null) {
            seekChangedListener.onSeekEnd();
        }
        // super still runs whenever the detector didn't consume the event, which keeps View's
        // standard click handling.
        return handled || super.onTouchEvent(event);
    }

    /**
     * onSeekEnd is sent from onTouchEvent here; calls to onSeekChanged are left to subclasses.
     */
    public interface OnSeekChangedListener {
        void onSeekChanged(float progress);

        void onSeekEnd();
    }

    public interface DrawStateListener {
        void onDrawStateChanged(boolean show);
    }
}
