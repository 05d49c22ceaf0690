/*
 * Placeholder drawable that fills its bounds with a solid color and draws a white 48 dp camera
 * vector icon centered on top. The color, icon and icon size are all set up from the Context in
 * the constructor. With a null context the icon stays null, and draw then paints nothing at all,
 * not even the background.
 */
package us.renbenix.icecream.ui.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.renbenix.camera360lite.R;

import us.renbenix.common.util.DisplayUtils;

public class DefaultImageDrawable extends Drawable {
    private Drawable icon;
    private final Paint paint = new Paint();
    private int iconSize;

    public DefaultImageDrawable(Context context) {
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (context != null) {
            paint.setColor(context.getResources().getColor(R.color.colorDefaultImage));
        }
        if (context != null) {
            icon = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_camera_icon, null);
            // SRC_ATOP with white repaints every opaque pixel of the icon white while keeping its
            // alpha outline.
            icon.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP));
            iconSize = DisplayUtils.dpToPx(48.0F);
            // The icon's bounds stay fixed at the origin; draw moves the canvas instead of the
            // bounds.
            icon.setBounds(0, 0, iconSize, iconSize);

        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (icon == null) {
            return;
        }
        Rect bounds = getBounds();
        canvas.drawRect(bounds, paint);
        // save and restore keep the centering translation from leaking into later drawing. The
        // offset uses integer division: for 200x100 bounds and a 48 px icon, the shift is (76,
        // 26).
        canvas.save();
        // Center the icon within the bounds
        canvas.translate((bounds.width() - iconSize) / 2, (bounds.height() - iconSize) / 2);
        icon.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // Reported as translucent, so the framework does not assume this drawable fully covers
        // what lies beneath it.
        return PixelFormat.TRANSLUCENT;
    }
}
