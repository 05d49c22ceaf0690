package us.renbenix.common.util;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;

/**
 * Contains static utility methods for display usages
 */
public class DisplayUtils {
    /**
     * Convert the dps to pixels, based on density scale
     *
     * @param dp to convert
     * @return converted value(px) in int
     */
    public static int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds positive values to nearest, e.g. 3dp at density 1.5
        // is 4.5 + 0.5, giving 5px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Return screen height in pixels
     *
     * @return screen height
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Return screen width in pixels
     *
     * @return screen width
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * 手机是否是从右向左绘制
     */
    public static boolean isRtl() {
        // Layout direction exists only from API 17; older devices are always treated as left to
        // right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Resources.getSystem().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    /**
     * aligning with the user's "start" edge.
     */
    public static void setMarginStart(ViewGroup.MarginLayoutParams params, int start) {
        MarginLayoutParamsCompat.setMarginStart(params, start);
    }

    /**
     * aligning with the user's "end" edge.
     */
    public static void setMarginEnd(ViewGroup.MarginLayoutParams params, int value) {
        MarginLayoutParamsCompat.setMarginEnd(params, value);
    }

    /**
     * Convert the sps to pixels, based on density scale
     *
     * @param sp to convert
     * @return converted value(px) in int
     */
    public static int spToPx(float sp) {
        // scaledDensity includes the user's font scale, so this can differ from dpToPx for the
        // same number.
        return (int) (sp * Resources.getSystem().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
