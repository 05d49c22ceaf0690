/*
 * A text view that can paint a small filled dot at its top-right corner, below the top padding,
 * after the text is drawn. setShowRedPoint sets the flag that onDraw checks, and it asks for a
 * redraw only when the value actually changes.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.renbenix.camera360lite.R;

import us.renbenix.common.util.DisplayUtils;

public class RedPointTextView extends AppCompatTextView {

    private boolean showRedPoint;
    private final Paint paint = new Paint();
    private final RectF rect;
    private int radius;

    public RedPointTextView(Context context) {
        this(context, null);
    }

    public RedPointTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPointTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorRedPoint));
        rect = new RectF();
        // The radius is 3dp converted to pixels, so the dot is 6dp across.
        radius = DisplayUtils.dpToPx(3.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRedPoint) {
            // Saving and restoring the canvas keeps the translation from shifting anything drawn
            // later.
            canvas.save();
            // Right padding is not subtracted here, so the dot touches the right edge. With width
            // 120 and radius 3 it spans x 114 to 120, shifted by scrollX because the canvas is in
            // scrolled coordinates.
            canvas.translate(getScrollX() + getRight() - getLeft() - radius * 2, getScrollY() + getPaddingTop());
            rect.set(0, 0, radius * 2, radius * 2);
            canvas.drawOval(rect, paint);
            canvas.restore();
        }
    }

    public void setShowRedPoint(boolean show) {
        // The old and new values are compared before assigning, so repeated calls with the same
        // value cause no redraw.
        boolean isChange = show != showRedPoint;
        showRedPoint = show;
        if (isChange) {
            invalidate();
        }
    }
}
