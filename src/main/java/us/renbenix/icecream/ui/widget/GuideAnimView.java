/*
 * Plays a looping guide animation masked by an icon shape. At construction a vector icon is
 * rasterized to a square bitmap and five frame bitmaps are decoded. Each onDraw composites the
 * current frame only where the icon has pixels, advances the frame index, and schedules the next
 * draw 500 ms later, so the view keeps redrawing itself.
 */
package us.renbenix.icecream.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.renbenix.camera360lite.R;

public class GuideAnimView extends View {

    /**
     * Sets the frame order for the loop, and its length sets the size of the frame array.
     */
    private static final int[] guideDrawables;
    private Bitmap iconBitmap;
    private Bitmap[] frames;
    private int frameIndex;

    static {
        guideDrawables = new int[]{R.drawable.bg_guide_1, R.drawable.bg_guide_2, R.drawable.bg_guide_3,
            R.drawable.bg_guide_4, R.drawable.bg_guide_5};
    }

    public GuideAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    private void initResources() {
        Resources resources = getContext().getResources();
        int dimension = resources.getDimensionPixelOffset(R.dimen.guide_anim_view_size);
        iconBitmap = createIconBitmap(dimension, dimension,
            VectorDrawableCompat.create(resources, R.drawable.ic_camera_icon, null));
        frames = new Bitmap[guideDrawables.length];

        for (int i = 0; i < frames.length; i++) {
            frames[i] = BitmapFactory.decodeResource(resources, guideDrawables[i]);
        }

        frameIndex = 0;
    }

    /**
     * Rasterizes the drawable at exactly width × height into an ARGB_8888 bitmap, keeping the
     * alpha channel that later serves as the mask.
     */
    static Bitmap createIconBitmap(int width, int height, VectorDrawableCompat vo) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vo.setBounds(0, 0, width, height);
        vo.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // An offscreen layer makes SRC_ATOP compose against the icon alone rather than the white
        // fill, which would otherwise let the whole frame show.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(iconBitmap, 0, 0, paint);
        // SRC_ATOP draws frame pixels only where the icon is opaque, so the frame takes the icon's
        // shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(frames[frameIndex], 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saved);

        frameIndex++;
        // Wraps to the first frame after the last one. With five frames and 500 ms steps, one
        // cycle takes 2.5 seconds.
        frameIndex = frameIndex < frames.length ? frameIndex : 0;
        postInvalidateDelayed(500);
    }

}
