/*
 * Static helpers for working around per-device behaviour of the legacy Camera API. They apply
 * parameters so that the flash passes through off when switching between two non-off modes, and
 * they clear every preview callback before a capture. They also decide whether preview must be
 * stopped after capture, from a global switch plus a device list, and they read focus and metering
 * areas with one reset-and-retry on failure. The device flags come from Device and are fixed once
 * the class is loaded.
 */
package us.renbenix.camerasdk.core.impl.adapter;

import android.hardware.Camera;
import android.text.TextUtils;

import java.util.List;

import us.renbenix.camerasdk.core.util.PGCameraParameters;

public final class CameraAdapter {

    /**
     * Public and mutable. It starts true only on the model matched by Device.IS_NEXUS_3.
     */
    public static boolean DEFAULT_RECORDING_HINT = Device.IS_NEXUS_3;
    /**
     * Computed once at class load from two Device model flags. It vetoes stopping preview whatever
     * sIsNeedStopPreview says.
     */
    private static boolean sNotStopPreviewDeviceList = Device.IS_SAMSUNG_S5 || Device.IS_SAMSUNG_NOTE3;
    /*
    * 是否需要 stopPreview， 默认为 true
    * */
    private static boolean sIsNeedStopPreview = true;

    /**
     * 设置 parameters，闪光灯模式在两个非关闭模式间切换时先关闭闪光灯
     *
     * @param camera        要设置的 camera
     * @param newParameters 要设置的 parameters
     */
    public static void setParameterAdaptiveFlash(Camera camera, Camera.Parameters newParameters) {
        // A null camera or null parameters makes this a no-op, so nothing is applied.
        if (camera == null || newParameters == null) {
            return;
        }

        // Reads the parameters currently in effect so that the old flash mode can be compared with
        // the requested one.
        Camera.Parameters parameters = camera.getParameters();

        String oldFlashMode = parameters.getFlashMode();
        String newFlashMode = newParameters.getFlashMode();

        // Example: old "on" and new "torch" goes through off first. Old "off" and new "torch",
        // equal modes, or a null or empty mode on either side apply the new parameters directly.
        if (!TextUtils.isEmpty(oldFlashMode) && !TextUtils.isEmpty(newFlashMode)
                && !oldFlashMode.equals(newFlashMode)
                && !oldFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF)
                && !newFlashMode.equals(Camera.Parameters.FLASH_MODE_OFF)) {
        /*
         * 先把旧参数的闪光灯改成 flash 关
         * 再去设置新的 parameters
         */
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            // Sends the current parameters with only the flash changed to off. If this call
            // throws, the new parameters are never applied.
            camera.setParameters(parameters);
            camera.setParameters(newParameters);
        } else {
            camera.setParameters(newParameters);
        }

    }

    public static void clearPreviewCallbackBeforeTakePicture(Camera camera) {
        if(camera == null) {
            return;
        }
        // All three callback kinds are cleared because any one of them may have been registered.
        camera.setPreviewCallback(null);
        camera.setPreviewCallbackWithBuffer(null);
        camera.setOneShotPreviewCallback(null);
    }

    public static boolean isNeedStopPreviewAfterCapture() {
        // Example: the switch is true but the model is in the device list, so the result is false
        // and preview is not stopped.
        return sIsNeedStopPreview && !sNotStopPreviewDeviceList;
    }

    /**
     * Resets the focus areas and reads them again if reading them throws.
     */
    public static List<Camera.Area> getFocusAreas(PGCameraParameters parameters) {
        List<Camera.Area> areas;
        try {
            areas = parameters.getFocusAreas();
        } catch (RuntimeException runtimeEx) {
            // The second read is outside the try, so a second RuntimeException reaches the caller.
            parameters.setFocusAreas(null);
            areas = parameters.getFocusAreas();
        }
        return areas;
    }

    public static List<Camera.Area> getMeteringAreas(PGCameraParameters parameters) {
        List<Camera.Area> areas;
        try {
            areas = parameters.getMeteringAreas();
        } catch (RuntimeException runtimeEx) {
            // This follows the same reset-and-retry pattern as getFocusAreas, with the retry
            // likewise unguarded.
            parameters.setMeteringAreas(null);
            areas = parameters.getMeteringAreas();
        }
        return areas;
    }

    public static void setNeedStopPreviewAfterCapture(boolean isNeedStopPreview) {
        // Takes effect on the next isNeedStopPreviewAfterCapture call, but it cannot override the
        // device list.
        sIsNeedStopPreview = isNeedStopPreview;
    }

}
