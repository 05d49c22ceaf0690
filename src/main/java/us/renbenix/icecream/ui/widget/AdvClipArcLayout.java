/*
 * Clips a RelativeLayout's children to a rounded rectangle that covers the whole view. The
 * constructor reads the corner sizes from styled attributes into one radii array. Each
 * dispatchDraw rebuilds the path from the current width and height, clips the canvas to it, and
 * draws the children inside that clip.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import us.renbenix.icecream.R;

public class AdvClipArcLayout extends RelativeLayout {

    private float[] radii;
    private Path path = new Path();
    private RectF bounds = new RectF();

    public AdvClipArcLayout(Context context) {
        this(context, null);
    }

    public AdvClipArcLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvClipArcLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AdvClipArcLayout, defStyle, 0);
        int radius = a.getDimensionPixelSize(0, 0);
        int radius1 = a.getDimensionPixelSize(3, 0);
        int radius2 = a.getDimensionPixelSize(4, 0);
        int radius3 = a.getDimensionPixelSize(1, 0);
        int radius4 = a.getDimensionPixelSize(2, 0);
        a.recycle();

        // A nonzero value at styleable index 0 overrides the four per-corner values. addRoundRect
        // reads x/y pairs in top-left, top-right, bottom-right, bottom-left order, so radius1,
        // radius2, radius4 and radius3 fill those corners, each with equal x and y for circular
        // arcs.
        if (radius == 0) {
            radii = new float[]{radius1, radius1, radius2, radius2, radius4, radius4, radius3, radius3};
        } else {
            radii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
    }

    private void updatePath() {
        bounds.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(bounds, radii, Path.Direction.CCW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rebuilding the path on every draw keeps the clip matched to the current size without any
        // size-change callback.
        updatePath();
        // Save and restore limit the clip to the children, so later drawing on the same canvas is
        // not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

}
