/*
 * Draws a ring progress indicator with an icon in its center. setProgress or
 * setProgressNotInUiThread stores a value and requests a redraw. onDraw paints a faint full ring,
 * overlays a solid arc for progress out of maxProgress, then picks and places the icon from the
 * current progress. The two hint strings are only stored and returned.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renbenix.camera360lite.R;

public class CircleProgressView extends View {

    private final Context context;
    private final RectF arcBounds;
    private final Paint paint;
    /**
     * Divisor for the sweep angle, so it must be nonzero for a finite angle. Setting it does not
     * trigger a redraw.
     */
    private int maxProgress = 100;
    private int progress = 30;
    private String hintText1;
    private String hintText2;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        arcBounds = new RectF();
        paint = new Paint();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public String getmTxtHint1() {
        return hintText1;
    }

    public String getmTxtHint2() {
        return hintText2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Uses the smaller side so the ring stays circular in a non-square view, anchored at the
        // top-left.
        if (width != height) {
            width = Math.min(width, height);
            height = width;
        }
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(142, 255, 255, 255));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(16);
        paint.setStyle(Paint.Style.STROKE);
        // Insetting by 8, half of the 16 px stroke, keeps the centered stroke inside the square.
        arcBounds.left = 8;
        arcBounds.top = 8;
        arcBounds.right = width - 8;
        arcBounds.bottom = height - 8;
        canvas.drawArc(arcBounds, -90, 360, false, paint);
        paint.setColor(Color.rgb(255, 255, 255));
        // Starts at -90 degrees (12 o'clock) and sweeps clockwise. For example, 30 of 100 gives
        // 0.3 × 360 = 108 degrees.
        canvas.drawArc(arcBounds, -90, progress / (float) maxProgress * 360, false, paint);
        // Compares with the literal 100, not maxProgress, so the charge icon stays unless progress
        // is exactly 100.
        int resId = progress == 100 ? R.drawable.icon_battery : R.drawable.icon_charge;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int iconWidth = bitmap.getWidth();
        int iconHeight = bitmap.getHeight();
        int offset = 0;
        if (progress != 100) {
            // Converts 6 dp to pixels with rounding: at density 2.0 this is 12.5 truncated to 12.
            // The icon shifts down by that amount while progress is not 100.
            offset = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
        }
        canvas.drawBitmap(bitmap, (width - iconWidth) / 2, (height - iconHeight) / 2 + offset, paint);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * postInvalidate makes this callable from a background thread, unlike setProgress.
     */
    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public void setmTxtHint1(String text) {
        hintText1 = text;
    }

    public void setmTxtHint2(String text) {
        hintText2 = text;
    }


}
