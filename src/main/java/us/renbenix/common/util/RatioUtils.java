/*
 * Classifies a float aspect ratio as 1:1, 4:3, 5:3 or 16:9 by comparing it, within a fixed
 * tolerance, against constants rounded to two decimals, and builds the tall and supported-ratio
 * checks on those tests.
 */
package us.renbenix.common.util;

public class RatioUtils {
    public static final float RATIO_1b1 = 1.0f;
    public static final float RATIO_4b3 = 1.33f;
    public static final float RATIO_5b3 = 1.67f;
    public static final float RATIO_16b9 = 1.78f;

    /**
     * Allowed gap for a match, which absorbs the rounding in the constants: 4/3 ≈ 1.3333 is about
     * 0.003 from 1.33, so it counts as 4:3.
     */
    private static final float tolerateRoundRatio = 0.01f;

    public static boolean is1b1(float ratio){
        return isSameRatio(ratio, RATIO_1b1);
    }

    public static boolean is4b3(float ratio){
        return isSameRatio(ratio, RATIO_4b3);
    }

    public static boolean is5b3(float ratio){
        return isSameRatio(ratio, RATIO_5b3);
    }

    public static boolean is16b9(float ratio){
        return isSameRatio(ratio, RATIO_16b9);
    }

    public static boolean isSameRatio(float ratio1, float ratio2){
        return Math.abs(ratio1 - ratio2) <= tolerateRoundRatio;
    }

    /**
     * A screen (height over width) longer than 16:9, such as 18:9.
     */
    public static boolean isTall(float ratio) {
        // The second test keeps ratios just above 1.78 but still within the tolerance, such as
        // 1.785, from counting as tall.
        return ratio > RATIO_16b9 && !is16b9(ratio);
    }

    /**
     * One of the ratios the camera takes pictures in: 1:1, 4:3 or 16:9.
     */
    public static boolean isSupportedRatio(float ratio) {
        return is1b1(ratio) || is4b3(ratio) || is16b9(ratio);
    }
}
