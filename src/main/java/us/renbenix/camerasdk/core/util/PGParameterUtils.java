package us.renbenix.camerasdk.core.util;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.List;

/**
 * Zoom helpers of the legacy Camera API. The legacy "active array" is the largest picture size;
 * zoom ratios are listed by the camera in hundredths (100 = 1x).
 */
public final class PGParameterUtils {

    /**
     * The full-view rect in active-array coordinates: (0, 0) to the largest picture size.
     */
    public static Rect getZoomRect(PGCameraParameters parameters) {
        Camera.Size largest = null;
        for (Camera.Size size : parameters.getSupportedPictureSizes()) {
            // Sizes are compared by area, e.g. 4000x3000 (12,000,000) beats 4608x2592
            // (11,943,936); on a tie the earlier size is kept.
            if (largest == null || size.width * size.height > largest.width * largest.height) {
                largest = size;
            }
        }
        // At least one picture size must be supported, or largest is still null at this point.
        return new Rect(0, 0, largest.width, largest.height);
    }

    /**
     * The largest zoom ratio, e.g. 4.0 for a last ratio of 400; 1.0 without zoom support.
     */
    public static float getMaxZoomRatio(PGCameraParameters parameters) {
        if (!parameters.isZoomSupported()) {
            return 1f;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        // The ratios ascend, so the last is the largest, e.g. 400 gives 4.0.
        return ratios.get(ratios.size() - 1) / 100f;
    }

    /**
     * The zoom index whose ratio is closest to the given ratio; 0 without zoom support.
     */
    public static int findMostAccurateZoom(PGCameraParameters parameters, float zoomRatio) {
        if (!parameters.isZoomSupported()) {
            return 0;
        }
        List<Integer> ratios = parameters.getZoomRatios();
        // For example, 2.5x becomes 250; on a tie the lower index wins because the comparison is
        // strict.
        int wanted = Math.round(zoomRatio * 100);
        int best = 0;
        for (int i = 1; i < ratios.size(); i++) {
            if (Math.abs(ratios.get(i) - wanted) < Math.abs(ratios.get(best) - wanted)) {
                best = i;
            }
        }
        return best;
    }
}
