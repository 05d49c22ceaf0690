/*
 * Draws a vertical picker of strings with the selected item enlarged in the middle inside a ring,
 * and neighbours stacked above and below until they leave the view. Touch drags change a pixel
 * offset that moveBy clamps to one item step either way. On release, snapToNearest starts a
 * Scroller toward 0 or a full step. onDraw reads the scroller position, then wrapIndex turns each
 * full step into an index change and notifies the listener. setDataAndIndex must run before items
 * are drawn, because data and rects are sized together, and onMeasure sets the spacing so that one
 * step equals maxOffset.
 */
package us.renbenix.icecream.ui.widget;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

public class SlidingVerticalCenterView extends View {
    /**
     * One rect per data item, reused every frame to hold where that item's text was drawn; each
     * neighbour is placed relative to the rect of the item drawn before it.
     */
    private final List<RectF> rects = new ArrayList<>();
    private final Paint textPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final int circleRadius;
    private final int minTextSize;
    private final int maxTextSize;
    private List<String> data;
    private int curIndex;
    /**
     * One item step in pixels (80dp, so 160 px at density 2); when the absolute offset reaches it,
     * wrapIndex moves the selection by one.
     */
    private final int maxOffset;//偏移达到该值时 切换
    /**
     * Vertical shift of the centre item in pixels: negative means dragged up toward the next item,
     * positive means dragged down toward the previous one, kept within plus or minus one step.
     */
    private float offset;
    private float lastTouchY;
    /**
     * Gap between neighbouring text rects, computed in onMeasure so that text height plus spacing
     * equals one step.
     */
    private float itemSpacing;
    /**
     * When true, indices wrap around both ends; otherwise the selection stops at the first and
     * last item.
     */
    private boolean looping;
    private OnSelectChangedListener listener;
    /**
     * Set once a move exceeds touchSlop and cleared on up or cancel, so small jitters after a
     * touch-down do not scroll.
     */
    private boolean dragging;
    private int touchSlop;
    private final Scroller scroller;

    public interface OnSelectChangedListener {
        void onSelect(String select);
    }

    public SlidingVerticalCenterView(Context context) {
        this(context, null);
    }

    private void notifySelection() {
        if (listener != null) {
            listener.onSelect(data.get(curIndex));
        }
    }

    /**
     * Adds a drag delta and clamps the result to one step either way, so a drag can carry at most
     * one item past centre before the next onDraw runs wrapIndex; with a step of 160, an offset of
     * 150 plus a delta of 20 becomes 160.
     */
    private void moveBy(int offsetD) {
        offset += offsetD;
        if (offset >= getChangeOffset()) {
            offset = getChangeOffset();
        } else if (offset <= -getChangeOffset()) {
            offset = -getChangeOffset();
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * Duration is 325 ms per itemSpacing of travel: 40 px with a spacing of 80 gives 162 ms; the
     * scroller works in whole pixels, so the start and distance are truncated.
     */
    private void animateTo(float offset) {
        int duration = Math.abs(Float.valueOf((offset - this.offset) / itemSpacing * 325).intValue());
        scroller.startScroll(0, (int) this.offset, 0, (int) (offset - this.offset), duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * On release, an offset under a third of a step springs back to 0, and anything larger
     * completes the step unless a non-looping list is already at that end; with a step of 160, an
     * offset of -60 passes -53.3 and animates to -160, which wrapIndex then turns into the next
     * index. A zero offset starts no animation.
     */
    private void snapToNearest() {

        if (offset < 0) {
            if (offset > -getChangeOffset() / 3f) {
                animateTo(0);
            } else {
                if (looping) {
                    animateTo(-getChangeOffset());

                } else if (data == null || curIndex == data.size() - 1) {
                    animateTo(0);
                } else {
                    animateTo(-getChangeOffset());
                }
            }
        } else if (offset > 0) {
            if (offset < getChangeOffset() / 3f) {
                animateTo(0);
            } else {
                if (looping) {
                    animateTo(getChangeOffset());

                } else if (curIndex == 0) {
                    animateTo(0);
                } else {
                    animateTo(getChangeOffset());
                }
            }
        }
    }

    /**
     * Each full step of offset is removed and curIndex moves by one, repeating while a step
     * remains: with a step of 160, an offset of -160 at index 2 becomes offset 0 at index 3. In
     * non-looping mode at an end, the offset is pinned to one step and the index is held. The
     * listener is told once per call whenever a threshold is reached, including when pinned.
     */
    private void wrapIndex() {
        if (offset <= -getChangeOffset()) {
            while (offset <= -getChangeOffset()) {
                offset += getChangeOffset();
                int index = curIndex + 1;
                if (index > data.size() - 1) {
                    if (!looping) {
                        index = data.size() - 1;
                        offset = -getChangeOffset();
                        curIndex = index;
                        break;
                    }
                    // Looping past the end restarts at 0, so index 5 of a five-item list becomes
                    // 0.
                    index -= data.size();
                }
                curIndex = index;
            }
            notifySelection();
        } else if (offset >= getChangeOffset()) {
            while (offset >= getChangeOffset()) {
                offset -= getChangeOffset();
                int index = curIndex - 1;
                if (index < 0) {
                    if (!looping) {
                        index = 0;
                        offset = getChangeOffset();
                        curIndex = index;
                        break;
                    }
                    index += data.size();
                }
                curIndex = index;
            }
            notifySelection();
        }
    }

    private float getChangeOffset() {
        return maxOffset;
    }

    public SlidingVerticalCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are given in dp or sp and converted to pixels; centre text shrinks from 34sp at rest
     * toward the 30sp neighbour size as it moves a full step away.
     */
    public SlidingVerticalCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        maxOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, dm);
        circleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        minTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 30, dm);
        maxTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 34, dm);
        textPaint.setColor(getResources().getColor(R.color.colorAccent));
        textPaint.setTextSize(minTextSize);
        textPaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.colorAccent));
        linePaint.setStrokeWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setAntiAlias(true);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);

        // The snap animation eases through the fast-out-slow-in interpolator.
        scroller = new Scroller(getContext(), new FastOutSlowInInterpolator());
    }

    /**
     * A null or empty list is ignored and the previous data is kept. select is used as an index
     * into data and rects without a range check. requestLayout reruns onMeasure, which recomputes
     * the spacing.
     */
    public void setDataAndIndex(List<String> all, int select) {
        if (all == null || all.size() == 0) {
            return;
        }

        data = all;
        curIndex = select;
        rects.clear();
        for (int i = 0; i < data.size(); i++) {
            rects.add(new RectF());
        }
        requestLayout();
    }

    /**
     * Changes the selection with no redraw, no listener call and no bounds check.
     */
    public void setCurIndex(int index) {
        curIndex = index;
    }

    /**
     * Replacing the data resets the selection to the first item.
     */
    public void setData(List<String> data) {
        setDataAndIndex(data, 0);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Order per frame: advance the animation, fold whole steps into the index, lay out the centre
     * item, then walk upward and downward from it, each neighbour anchored to the rect drawn just
     * before it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (rects == null || rects.size() == 0) {
            return;
        }
        // The animated position is read before wrapIndex, so a snap that reaches a full step is
        // converted to an index change in the same frame.
        if (scroller != null && scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
        }

        wrapIndex();

        // Once the offset sits at 0, whether it sprang back or was just folded from a full step,
        // the scroller is stopped so the redraw loop at the end of onDraw ends.
        if (offset == 0 && scroller != null) {
            scroller.forceFinished(true);
        }

        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;

        // The ring's vertical position is taken from the descent at the largest text size plus the
        // stroke width.
        textPaint.setTextSize(maxTextSize);
        // 画圆
        canvas.drawCircle(centerX, centerY + textPaint.descent() / 2f + linePaint.getStrokeWidth(), circleRadius, linePaint);

        // 画中间item
        textPaint.setTextSize(minTextSize);
        // Fraction of a step dragged, from 0 to 1. With a step of 160 and an offset of 40 it is
        // 0.25, so with sizes of 68 and 60 px the centre text is 66 px and the incoming neighbour
        // is 62 px.
        float scale = Math.abs(offset) * 1.0f / getChangeOffset();
        textPaint.setTextSize(maxTextSize - (maxTextSize - minTextSize) * scale);
        RectF rectCur = rects.get(curIndex);

        float textWidth = textPaint.measureText(data.get(curIndex));
        float textHeight = (int) (textPaint.descent() - textPaint.ascent());
        float left = centerX - textWidth / 2;
        float right = left + textWidth;
        // Adding the offset makes the centre item follow the drag.
        float top = centerY - textHeight / 2 + offset;
        float bottom = top + textHeight;
        rectCur.left = left;
        rectCur.right = right;
        rectCur.top = top;
        rectCur.bottom = bottom;
        // The rect's bottom is used as the text baseline.
        canvas.drawText(data.get(curIndex), rectCur.left, rectCur.bottom, textPaint);
        textPaint.setTextSize(minTextSize);

        // 画上半部分
        boolean first = true;
        // Walks toward earlier items, placing each one itemSpacing above the top of the rect drawn
        // before it, until a top reaches the view's top edge or a non-looping list runs out of
        // items.
        for (int i = curIndex; ; ) {
            int pre = i - 1;
            if (looping) {
                if (pre < 0) {
                    pre += data.size();
                }
            } else {
                if (pre < 0) {
                    break;
                }
            }

            RectF rectPre = rects.get(pre);
            RectF rectLast = rects.get(i);
            float last_top = rectLast.top;
            // Only the nearest item above grows, and only while dragging down brings it toward the
            // centre.
            if (first) {
                if (offset > 0) {
                    textPaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
                }
            }

            textHeight = (int) (textPaint.descent() - textPaint.ascent());
            textWidth = textPaint.measureText(data.get(curIndex));

            rectPre.bottom = last_top - itemSpacing;
            rectPre.top = rectPre.bottom - textHeight;

            rectPre.left = centerX - textWidth / 2;
            rectPre.right = rectPre.left + textWidth;
            canvas.drawText(data.get(pre), rectPre.left, rectPre.bottom, textPaint);

            if (first) {
                textPaint.setTextSize(minTextSize);
                first = false;
            }

            i = pre;
            if (rectPre.top <= 0) {
                break;
            }
        }

        // 还原中间item
        rectCur.left = left;
        rectCur.right = right;
        rectCur.top = top;
        rectCur.bottom = bottom;
        // 画下半部分
        first = true;
        // Mirror of the upward walk: each next item goes itemSpacing below the bottom of the
        // previous rect, until one reaches the bottom edge or a non-looping list ends.
        for (int i = curIndex; ; ) {
            int next = i + 1;
            if (looping) {
                if (next > data.size() - 1) {
                    next -= data.size();
                }
            } else {
                if (next > data.size() - 1) {
                    break;
                }
            }

            RectF rectNext = rects.get(next);
            RectF rectLast = rects.get(i);
            float last_bottom = rectLast.bottom;
            if (first) {
                if (offset < 0) {
                    textPaint.setTextSize((maxTextSize - minTextSize) * scale + minTextSize);
                }
            }
            textHeight = (int) (textPaint.descent() - textPaint.ascent());
            textWidth = textPaint.measureText(data.get(curIndex));

            rectNext.top = last_bottom + itemSpacing;
            rectNext.bottom = rectNext.top + textHeight;

            rectNext.left = centerX - textWidth / 2;
            rectNext.right = rectNext.left + textWidth;
            canvas.drawText(data.get(next), rectNext.left, rectNext.bottom, textPaint);

            if (first) {
                textPaint.setTextSize(minTextSize);
                first = false;
            }
            i = next;
            if (rectNext.bottom >= getHeight()) {
                break;
            }
        }

        // Keeps requesting frames while the snap animation runs; each frame advances it at the top
        // of onDraw.
        if (scroller != null && !scroller.isFinished()) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textHeight = (int) (textPaint.descent() - textPaint.ascent());
        // The text height is measured at the resting neighbour size, so with a step of 160 and a
        // height of 70 the spacing is 90.
        itemSpacing = maxOffset - textHeight;
    }

    /**
     * Movement is damped by 1.4, so 42 px of finger travel gives a 30 px offset. lastTouchY only
     * advances while dragging, so the slop is measured from the touch-down point. The method
     * returns true, so this view consumes every event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curY = event.getY();
                float offset = (curY - lastTouchY) / 1.4f;
                if (!dragging && Math.abs(offset) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    lastTouchY = curY;
                    moveBy((int) offset);
                }
                break;
            // Lifting or cancelling ends the drag and snaps to a resting position.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                snapToNearest();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
        }
        return true;
    }
}
