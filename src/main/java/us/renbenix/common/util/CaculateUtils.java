/*
 * Small numeric helpers that clamp an int or a double into [min, max] and round each edge of a
 * RectF to a Rect, either into a given Rect or into a new one.
 */
package us.renbenix.common.util;

import android.graphics.Rect;
import android.graphics.RectF;

public class CaculateUtils {

    public static int clamp(int x, int min, int max) {
        if (x > max) return max;
        if (x < min) return min;
        return x;
    }

    public static int clamp(double x, int min, int max) {
        // The cast truncates after clamping, so 2.9 within [0, 10] gives 2.
        return (int) Math.min(Math.max(x, min), max);
    }

    public static void rectFToRect(RectF src, Rect dst){
        // Math.round rounds halves upward, so 1.5 becomes 2 and -1.5 becomes -1.
        dst.left = Math.round(src.left);
        dst.top = Math.round(src.top);
        dst.right = Math.round(src.right);
        dst.bottom = Math.round(src.bottom);
    }

    public static Rect rectFToRect(RectF src){
        Rect dst = new Rect();
        dst.left = Math.round(src.left);
        dst.top = Math.round(src.top);
        dst.right = Math.round(src.right);
        dst.bottom = Math.round(src.bottom);
        return dst;
    }
}
