/*
 * Vertical seek bar with a draggable thumb, built on fields inherited from PGSeekBar. Track
 * geometry is computed lazily on the first draw, once the height is known. position is measured
 * upward from barEnd in pixels, and progressRatio is position divided by barLength. A
 * GestureDetector turns drags into position and reports the ratio to the seek listener; onDraw
 * paints the track above and below the thumb, then the thumb itself.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.renbenix.camera360lite.R;

public class PGAwbSeekBarV extends PGSeekBar {
    private DrawStateListener drawStateListener;
    private boolean showBarLine = true;

    /**
     * Set from the thumb drawable in onDraw and used by onDown as the touch band, so it is 0 until
     * the first draw.
     */
    private int thumbHeight;

    public PGAwbSeekBarV(Context context) {
        super(context);
        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showBarLine = false;
                        if (drawStateListener != null) {
                            drawStateListener.onDrawStateChanged(showBarLine);
                        }
                        invalidate();
                        break;
                }
                return false;
            }
        });
        initSeekBar();
    }

    public PGAwbSeekBarV(Context context, AttributeSet attrs) {
        super(context, attrs);

        new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showBarLine = false;
                        if (drawStateListener != null) {
                            drawStateListener.onDrawStateChanged(showBarLine);
                        }
                        invalidate();
                        break;
                }
                return false;
            }
        });
        initSeekBar();
    }

    @Override
    public void setOnSeekChangedListener(OnSeekChangedListener onSeekChangedListener) {
        // Stores into the inherited field that onScroll reads.
        seekChangedListener = onSeekChangedListener;
    }

    public void setDrawStateListener(DrawStateListener listener) {
        drawStateListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Hides or shows only the track; the thumb is still drawn.
     */
    public void setShowBarLine(boolean isShow) {
        showBarLine = isShow;
        invalidate();
    }

    public void resetToCenter() {
        // Before the first draw barLength is 0, so position becomes 0, but onDraw then recomputes
        // it from the 0.5 ratio.
        progressRatio = 0.5f;
        position = (int) (barLength * progressRatio);
        invalidate();
    }
    /**
     * Truncates toward zero and limits the result to 0..barLength, so a drag past either end pins
     * the thumb there.
     */
    private int clampPosition(float y) {
        int cur = (int) y;
        if (cur < 0) {
            cur = 0;
        } else if (cur > barLength) {
            cur = barLength;
        }
        return cur;
    }

    private void initSeekBar() {
        setOrientation(true);
        thumbDrawable = getResources().getDrawable(R.drawable.ic_focus_thumb);

        gestureDetector = new GestureDetector(getContext(), new SeekGestureListener());

        // Adds half the thumb height to the inherited value, so each end of the track leaves room
        // for half a thumb.
        thumbHalfSize += thumbDrawable.getIntrinsicHeight() / 2;
        barPadding = 0;
        progressRatio = 0.5f;
    }

    @Override
    public void resetLayout() {
        super.resetLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // A barLength of 0 marks the geometry as not yet computed. Example: height 300, top and
        // bottom padding 10, thumbHalfSize 20 and barPadding 0 give barLength 240, barStart 30,
        // barEnd 270 and, at ratio 0.5, position 120.
        if (barLength == 0) {
            final int height = getHeight();
            barLength = height - getPaddingTop() - getPaddingBottom() - thumbHalfSize * 2 - barPadding * 2;
            barStart = getPaddingTop() + thumbHalfSize + barPadding;
            barEnd = height - getPaddingBottom() - thumbHalfSize - barPadding;
            position = (int) (barLength * progressRatio);
        }

        if (showBarLine) {
            int left = getPaddingLeft() + thumbHalfSize - barWidth / 2;
            int right = getPaddingLeft() + thumbHalfSize + barWidth / 2;

            // Converts the upward position to a screen y, so a higher position means a smaller y.
            int topOffset = barEnd - position + barPadding / 2;

            int y = topOffset - thumbHalfSize;
            // Near the center (ratio 0.47 to 0.53) both track parts turn white. The colors are set
            // back to barColor after drawing.
            if (highlightCenter && progressRatio >= 0.47f && progressRatio <= 0.53f) {
                topBarPaint.setColor(Color.WHITE);
                bottomBarPaint.setColor(Color.WHITE);
            }

            // The top segment runs from barStart down to one thumbHalfSize above the thumb center,
            // and the bottom one starts one thumbHalfSize below it, leaving a gap for the thumb.
            // Each is drawn only if it has positive height.
            if (y > barStart) {
                canvas.drawRect(left, barStart, right, y, topBarPaint);
            }

            if (barEnd > y + thumbHalfSize * 2) {
                canvas.drawRect(left, y + thumbHalfSize * 2, right, barEnd, bottomBarPaint);
            }

            topBarPaint.setColor(barColor);
            bottomBarPaint.setColor(barColor);
        }

        int thumbCenterX = getPaddingLeft() + thumbHalfSize;
        int thumbCenterY = barEnd - position;
        int thumbWidth = thumbDrawable.getIntrinsicWidth();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        thumbDrawable.setBounds(thumbCenterX - thumbWidth / 2, thumbCenterY - thumbHeight / 2,
                thumbCenterX + thumbWidth / 2, thumbCenterY + thumbHeight / 2);
        thumbDrawable.draw(canvas);
        // While a scroll is in progress, takes the scroller's current y as the position.
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Under AT_MOST the view asks for a width of the thumb plus horizontal padding and a
        // height of six thumbs. Other modes use the parent class's measurement.
        int controllerHeight = thumbDrawable.getIntrinsicHeight() * 6;
        if (heightMode == MeasureSpec.AT_MOST) {

            setMeasuredDimension(MeasureSpec.makeMeasureSpec(thumbHalfSize * 2 + getPaddingLeft() + getPaddingRight(), heightMode),
                    MeasureSpec.makeMeasureSpec(controllerHeight, heightMode));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private class SeekGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Accepts a press only within thumbHeight of the thumb center vertically; anywhere
            // else the gesture is not taken.
            if (e.getY() > barEnd - position + thumbHeight || e.getY() < barEnd - position - thumbHeight) {
                return false;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Uses only the current event's y, so the thumb follows the finger. Example: barEnd
            // 270 and touch y 90 give position 180; with barLength 240 the ratio is 0.75.
            position = clampPosition(barEnd - e2.getY());
            // The ratio updates only when a listener is set. The barLength check avoids dividing
            // by zero before the first draw.
            if (seekChangedListener != null && barLength != 0) {
                progressRatio = (float) position / (float) barLength;
                seekChangedListener.onSeekChanged(progressRatio);
            }
            invalidate();
            return true;
        }
    }
}
