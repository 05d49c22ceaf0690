package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the library's integer keys to camera2 CaptureRequest keys; the integers follow the tens
 * grouping of the PGCaptureRequest numbers, such as 10 to 16 for AE.
 */
@TargetApi(21)
final class CameraParameterConvert2 {
    /**
     * Raw HashMap: callers get an untyped CaptureRequest.Key and must match the value type
     * themselves.
     */
    Map<Integer, CaptureRequest.Key> keyMap = new HashMap();

    CameraParameterConvert2() {
        registerColorKeys();
        registerAeKeys();
        registerAfKeys();
        registerAwbKeys();
        registerCaptureIntentKeys();
        registerControlModeKeys();
        registerSceneKeys();
        registerStabilizationKeys();
        registerEdgeKeys();
        registerFlashKeys();
        registerHotPixelKeys();
        registerJpegKeys();
        registerLensKeys();
        registerScalerKeys();
        registerSensorKeys();
        registerShadingKeys();
        registerStatisticsKeys();
        registerTonemapKeys();
        registerBlackLevelKeys();
        registerEffectKeys();
    }

    private void registerAeKeys() {
        // 10 to 16 line up with the legacy keys 10 to 16, so one integer addresses the
        // same control on both backends.
        this.keyMap.put(10, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE);
        this.keyMap.put(11, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
        this.keyMap.put(12, CaptureRequest.CONTROL_AE_LOCK);
        // Here 13 is the AE mode, while the legacy table uses the flash-mode name for the same
        // key.
        this.keyMap.put(13, CaptureRequest.CONTROL_AE_MODE);
        this.keyMap.put(14, CaptureRequest.CONTROL_AE_REGIONS);
        this.keyMap.put(15, CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
        this.keyMap.put(16, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER);
    }

    private void registerAfKeys() {
        this.keyMap.put(20, CaptureRequest.CONTROL_AF_MODE);
        this.keyMap.put(21, CaptureRequest.CONTROL_AF_REGIONS);
        this.keyMap.put(22, CaptureRequest.CONTROL_AF_TRIGGER);
    }

    private void registerAwbKeys() {
        this.keyMap.put(30, CaptureRequest.CONTROL_AWB_LOCK);
        this.keyMap.put(31, CaptureRequest.CONTROL_AWB_MODE);
        this.keyMap.put(32, CaptureRequest.CONTROL_AWB_REGIONS);
    }

    private void registerBlackLevelKeys() {
        this.keyMap.put(180, CaptureRequest.BLACK_LEVEL_LOCK);
    }

    private void registerCaptureIntentKeys() {
        this.keyMap.put(40, CaptureRequest.CONTROL_CAPTURE_INTENT);
    }

    private void registerColorKeys() {
        this.keyMap.put(0, CaptureRequest.COLOR_CORRECTION_MODE);
        this.keyMap.put(1, CaptureRequest.COLOR_CORRECTION_TRANSFORM);
        this.keyMap.put(2, CaptureRequest.COLOR_CORRECTION_GAINS);
        this.keyMap.put(3, CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE);
    }

    private void registerControlModeKeys() {
        this.keyMap.put(50, CaptureRequest.CONTROL_MODE);
    }

    private void registerEdgeKeys() {
        this.keyMap.put(80, CaptureRequest.EDGE_MODE);
    }

    private void registerEffectKeys() {
        this.keyMap.put(190, CaptureRequest.CONTROL_EFFECT_MODE);
    }

    private void registerFlashKeys() {
        this.keyMap.put(90, CaptureRequest.FLASH_MODE);
    }

    private void registerHotPixelKeys() {
        this.keyMap.put(100, CaptureRequest.HOT_PIXEL_MODE);
    }

    private void registerJpegKeys() {
        this.keyMap.put(110, CaptureRequest.JPEG_GPS_LOCATION);
        this.keyMap.put(111, CaptureRequest.JPEG_ORIENTATION);
        this.keyMap.put(112, CaptureRequest.JPEG_QUALITY);
        this.keyMap.put(113, CaptureRequest.JPEG_THUMBNAIL_QUALITY);
        this.keyMap.put(114, CaptureRequest.JPEG_THUMBNAIL_SIZE);
    }

    private void registerLensKeys() {
        this.keyMap.put(120, CaptureRequest.LENS_APERTURE);
        this.keyMap.put(121, CaptureRequest.LENS_FILTER_DENSITY);
        this.keyMap.put(122, CaptureRequest.LENS_FOCAL_LENGTH);
        this.keyMap.put(123, CaptureRequest.LENS_FOCUS_DISTANCE);
        this.keyMap.put(124, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE);
    }

    private void registerScalerKeys() {
        // 130 is the crop region, which the legacy backend sends as "zoom".
        this.keyMap.put(130, CaptureRequest.SCALER_CROP_REGION);
    }

    private void registerSceneKeys() {
        this.keyMap.put(60, CaptureRequest.CONTROL_SCENE_MODE);
    }

    private void registerSensorKeys() {
        // 140 to 144 are sensor keys here, while the legacy table calls this group detection keys
        // and maps none of them.
        this.keyMap.put(140, CaptureRequest.SENSOR_EXPOSURE_TIME);
        this.keyMap.put(141, CaptureRequest.SENSOR_FRAME_DURATION);
        this.keyMap.put(142, CaptureRequest.SENSOR_SENSITIVITY);
        this.keyMap.put(143, CaptureRequest.SENSOR_TEST_PATTERN_DATA);
        this.keyMap.put(144, CaptureRequest.SENSOR_TEST_PATTERN_MODE);
    }

    private void registerShadingKeys() {
        this.keyMap.put(150, CaptureRequest.SHADING_MODE);
    }

    private void registerStatisticsKeys() {
        // 160 to 162 are statistics keys here, but the legacy table registers them under sensor
        // keys.
        this.keyMap.put(160, CaptureRequest.STATISTICS_FACE_DETECT_MODE);
        this.keyMap.put(161, CaptureRequest.STATISTICS_HOT_PIXEL_MAP_MODE);
        this.keyMap.put(162, CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE);
    }

    private void registerTonemapKeys() {
        // 170 and 171 are tonemap keys; the legacy table has no name for either.
        this.keyMap.put(170, CaptureRequest.TONEMAP_CURVE);
        this.keyMap.put(171, CaptureRequest.TONEMAP_MODE);
    }

    private void registerStabilizationKeys() {
        this.keyMap.put(70, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE);
    }

    /**
     * Returns null for any integer not registered above.
     */
    public CaptureRequest.Key convertParam(int key) {
        return this.keyMap.get(Integer.valueOf(key));
    }
}
