/*
 * Draws a zoom indicator: two arms on either side of a central gap, rotated along the direction
 * from a start point to an end point, with an accent-coloured part whose length is proportional to
 * a value between 0 and 1. Callers set the points and then call setCurrentValue, which clamps the
 * value, recomputes the angle and redraws.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.renbenix.camera360lite.R;

import us.renbenix.common.util.DisplayUtils;

public class ZoomView extends View {
    /**
     * Only the difference between the start and end points matters; it sets the rotation.
     */
    float startX;
    float startY;
    float endX;
    float endY;
    /**
     * innerRadius is half the central gap, and outerMargin is the space left beyond each arm's
     * outer end.
     */
    private int innerRadius = DisplayUtils.dpToPx(40f);
    private int outerMargin = DisplayUtils.dpToPx(40f);
    private int strokeWidth = DisplayUtils.dpToPx(3f);

    private float currentValue;
    private float angle;

    private int baseColor = getResources().getColor(R.color.colorSnapCaptureMask);
    private int activeColor = getResources().getColor(R.color.colorAccent);
    private Paint paint;

    public ZoomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setStartPoint(float x, float y) {
        startX = x;
        startY = y;
    }

    public void setEndPoint(float x, float y) {
        endX = x;
        endY = y;
    }

    public float getCurrentZoom() {
        return currentValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each arm's length is half the smaller side minus the gap and margin: on a 400 by 600 px
        // view at density 2, that is 200 - 80 - 80 = 40 px; a value of 0.5 lights 20 px on each
        // side.
        int dw = getWidth();
        int dh = getHeight();
        int radius = Math.min(dw, dh) / 2;
        int max = radius - innerRadius - outerMargin;

        canvas.save();
        canvas.translate(dw / 2, dh / 2);
        // After moving the origin to the centre, the canvas is rotated so the horizontal arms
        // follow the angle.
        canvas.rotate(angle);
        paint.setColor(baseColor);
        canvas.drawLine(-max - innerRadius, 0, -innerRadius, 0, paint);
        canvas.drawLine(innerRadius, 0, innerRadius + max, 0, paint);
        paint.setColor(activeColor);
        int distance = (int) (max * currentValue);
        canvas.drawLine(-distance - innerRadius, 0, -innerRadius, 0, paint);
        canvas.drawLine(innerRadius, 0, innerRadius + distance, 0, paint);
        canvas.restore();
    }

    /**
     * The value is clamped, so 1.3 becomes 1. The angle is atan2 converted to degrees: from (0,0)
     * to (10,10) it is 45 degrees, pointing down-right because screen y grows downward. Point
     * changes only take effect on the next call here.
     */
    public void setCurrentValue(float value) {
        if (value < 0) value = 0;
        else if (value > 1) value = 1;
        currentValue = value;
        angle = (float) (Math.atan2(endY - startY, endX - startX) / Math.PI) * 180;
        invalidate();
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ZoomView(Context context) {
        super(context);
        initPaint();
    }
}
