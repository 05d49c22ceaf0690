/*
 * Small numeric helpers that clamp values into a range and convert float rectangles to integer
 * ones.
 */
package us.renbenix.common.util;

import android.graphics.Rect;
import android.graphics.RectF;

public class GeometryUtils {
    public static int clampDoubleToInt(double value,int lower,int upper) {
        // Clamps in double space before the cast. With range 0..5, an input of 7.9 gives 5, and
        // 3.7 gives 3 because the cast truncates.
        return (int)Math.min(Math.max(value,lower),upper);
    }

    public static int clampInt(int value, int min, int max) {
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    public static void rectFToRect(RectF rectF,Rect rect) {
        // Each edge rounds on its own, so width can change. For example, left 0.5 and right 2.4
        // become 1 and 2.
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }
}
