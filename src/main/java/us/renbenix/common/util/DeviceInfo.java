package us.renbenix.common.util;

import android.content.res.Resources;
import android.os.Build;

import us.renbenix.common.log.LogHelper;

/**
 * The Class DeviceInfo.
 */
public class DeviceInfo {

    /** The phone brand. */
    public static final String brand = android.os.Build.BRAND;
    public static final String model  = android.os.Build.MODEL;

    /** The Constant density. */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;
    /**
     * Width and height are read once at class load in raw pixels, so they keep the orientation
     * current at that moment.
     */
    public static final float screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final float screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;

    static {
        // This runs once, when the class is first touched.
        LogHelper.logTagged("phone","phone info,model:" + model);
    }

    /**
     * Rotation fix for the ZTE U930 back camera
     *
     * @param isBackCamera
     *            is taking photos with back camera
     * @return degree number to rotate, -1 if none
     */
    public static int getRotationFix(boolean isBackCamera) {
        // The rotation override only applies to the back camera on this model; every other case
        // returns -1.
        if (model.equals("ZTE U930")) {
            if (isBackCamera) {
                return 270;
            }
        }
        return -1;
    }

    /**
     * Always true on the ZTE U930, otherwise the given value
     *
     * @param isBackCamera
     *            is taking photos with back camera
     * @return need to manually rotate
     */
    public static boolean useZteWorkaround(boolean isBackCamera) {
        // On this model the workaround is forced even for the front camera.
        if (model.equals("ZTE U930")) {
            return true;
        }
        return isBackCamera;
    }

    /**
     * the scale factor, lower on the SGH-I747M
     *
     * @return the scale factor
     */
    public static float getScaleFactor() {
        float scaleFactor = 0.6f;
        if (model.equals("SGH-I747M")) {
            scaleFactor = 0.3f;
        }
        return scaleFactor;
    }

    /**
     * Get bitmap decoding sample size level, options are 1,2,4
     *
     * @return sample size level
     */
    public static int getSampleSizeLevel() {
        // Lower-end hardware gets the smaller level: 1 for low end, 2 for density below 2,
        // otherwise 4.
        if (isLowEndDevice()) {
            return 1;
        } else if (isLowDensity()) {
            return 2;
        } else {
            return 4;
        }
    }

    /**
     * get a delay value, longer on low end and low density devices
     *
     * @param isFilterMode
     * @return delay in milliseconds
     */
    public static int getThrottleMillis(boolean isFilterMode) {
        // Outside filter mode the delay is always 1500 ms, whatever the device.
        if (!isFilterMode) {
            return 1500;
        }
        if(isLowEndDevice()) {
            return 1500;
        } else if (isLowDensity()) {
            return 400;
        } else {
            return 150;
        }
    }

    public static boolean needsCompatMode() {
        return brand.equals("samsung")
                || model.equals("HTC 802w")
                || model.equals("XT1077")
                || brand.equals("mobiistar");
    }

    public static boolean isLegacyDevice() {
        return (model.equals("MI 2")
                || model.equals("MI 2S")
                || model.equals("MI 2A")
                || model.equals("U8860")
                || model.equals("Nexus 4")
                || model.equals("HTC 802w")
                || model.equals("X909")
                || model.equals("GT-I8552"));
    }

    /**
     * Check whether it is a low end device, judged by density and screen size
     *
     * @return true for low end false otherwise
     */
    public static boolean isLowEndDevice() {
        // Density below 1.5 is always low end; density from 1.5 to below 2 counts only when the
        // longer screen side is under 800 px. A 1.5-density 480x800 screen is low end.
        return density < 1.5f || ((density < 2f) && (Math.max(screenWidth, screenHeight) < 800));
    }

    /**
     * is it a high density phone
     * @return true or false
     */
    public static boolean isHighDensity() {
        return density > 2.5f;
    }

    /**
     * is it a low density phone
     * @return true if density is below 2
     */
    public static boolean isLowDensity() {
        return density < 2f;
    }

    public static boolean needsLegacyRendering() {
        // API levels below 17 always take the legacy path.
        return android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || isLowEndDevice();
    }
}
