/*
 * Builds, once per instance, a lookup table from the library's integer request keys to camera2
 * CaptureRequest.Key objects. The constructor calls one register method per control group, each
 * adding its entries to keyMap, and convertParam answers lookups from that map. An integer that no
 * method registers yields null, so callers have to treat null as an unsupported key.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureRequest;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.camerasdk.core.PGCaptureRequest;

/**
 * Maps the library's integer keys to camera2 CaptureRequest keys; the integers follow the tens
 * grouping of the PGCaptureRequest numbers, such as 10 to 16 for AE.
 */
@TargetApi(21)
final class CameraParameterConvert2 {
    /**
     * Holds raw CaptureRequest.Key values. A later put for an integer already present replaces the
     * earlier key, so each integer has to be registered by only one method.
     */
    Map<Integer, CaptureRequest.Key> keyMap = new HashMap();

    /**
     * The order of these calls does not change the table as long as every integer is distinct,
     * because each method only adds entries.
     */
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
        // These line up with the legacy AE keys, so one integer addresses the
        // same control on both backends.
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AE_EXPOSURE_COMPENSATION, CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AE_LOCK, CaptureRequest.CONTROL_AE_LOCK);
        // The legacy table uses the flash-mode name for this key.
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AE_REGIONS, CaptureRequest.CONTROL_AE_REGIONS);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AE_TARGET_FPS_RANGE, CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER);
    }

    /**
     * In camera2 the AF region key takes MeteringRectangle arrays and the trigger is a one-shot
     * request value.
     */
    private void registerAfKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AF_REGIONS, CaptureRequest.CONTROL_AF_REGIONS);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER);
    }

    /**
     * The AWB group mirrors the AE group with a lock, a mode and metering regions.
     */
    private void registerAwbKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AWB_LOCK, CaptureRequest.CONTROL_AWB_LOCK);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AWB_MODE, CaptureRequest.CONTROL_AWB_MODE);
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_AWB_REGIONS, CaptureRequest.CONTROL_AWB_REGIONS);
    }

    /**
     * A one-key group with its own method, matching the per-family layout of the constructor.
     */
    private void registerBlackLevelKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_BLACK_LEVEL_LOCK, CaptureRequest.BLACK_LEVEL_LOCK);
    }

    private void registerCaptureIntentKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_CAPTURE_INTENT, CaptureRequest.CONTROL_CAPTURE_INTENT);
    }

    private void registerColorKeys() {
        // In camera2, COLOR_CORRECTION_TRANSFORM takes a ColorSpaceTransform and
        // COLOR_CORRECTION_GAINS an RggbChannelVector, so callers must supply values of those
        // types.
        this.keyMap.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_MODE, CaptureRequest.COLOR_CORRECTION_MODE);
        this.keyMap.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_TRANSFORM, CaptureRequest.COLOR_CORRECTION_TRANSFORM);
        this.keyMap.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_GAINS, CaptureRequest.COLOR_CORRECTION_GAINS);
        this.keyMap.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_ABERRATION_MODE, CaptureRequest.COLOR_CORRECTION_ABERRATION_MODE);
    }

    private void registerControlModeKeys() {
        // In camera2, CONTROL_MODE decides whether the AE, AF and AWB routines run at all, so it
        // governs the keys registered by those three methods.
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_MODE, CaptureRequest.CONTROL_MODE);
    }

    private void registerEdgeKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_EDGE_MODE, CaptureRequest.EDGE_MODE);
    }

    private void registerEffectKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_EFFECT_MODE, CaptureRequest.CONTROL_EFFECT_MODE);
    }

    private void registerFlashKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_FLASH_MODE, CaptureRequest.FLASH_MODE);
    }

    private void registerHotPixelKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_HOT_PIXEL_MODE, CaptureRequest.HOT_PIXEL_MODE);
    }

    private void registerJpegKeys() {
        // JPEG_GPS_LOCATION takes a Location and JPEG_THUMBNAIL_SIZE a Size, and these keys affect
        // only JPEG outputs.
        this.keyMap.put(PGCaptureRequest.CAMERA_JPEG_GPS_LOCATION, CaptureRequest.JPEG_GPS_LOCATION);
        this.keyMap.put(PGCaptureRequest.CAMERA_JPEG_ORIENTATION, CaptureRequest.JPEG_ORIENTATION);
        this.keyMap.put(PGCaptureRequest.CAMERA_JPEG_QUALITY, CaptureRequest.JPEG_QUALITY);
        this.keyMap.put(PGCaptureRequest.CAMERA_JPEG_THUMBNAIL_QUALITY, CaptureRequest.JPEG_THUMBNAIL_QUALITY);
        this.keyMap.put(PGCaptureRequest.CAMERA_JPEG_THUMBNAIL_SIZE, CaptureRequest.JPEG_THUMBNAIL_SIZE);
    }

    private void registerLensKeys() {
        // In camera2, LENS_FOCUS_DISTANCE is given in diopters, and optical stabilization here is
        // a lens key, separate from the video stabilization key.
        this.keyMap.put(PGCaptureRequest.CAMERA_LENS_APERTURE, CaptureRequest.LENS_APERTURE);
        this.keyMap.put(PGCaptureRequest.CAMERA_LENS_FILTER_DENSITY, CaptureRequest.LENS_FILTER_DENSITY);
        this.keyMap.put(PGCaptureRequest.CAMERA_LENS_FOCAL_LENGTH, CaptureRequest.LENS_FOCAL_LENGTH);
        this.keyMap.put(PGCaptureRequest.CAMERA_LENS_FOCUS_DISTANCE, CaptureRequest.LENS_FOCUS_DISTANCE);
        this.keyMap.put(PGCaptureRequest.CAMERA_LENS_OPTICAL_STABILIZATION_MODE, CaptureRequest.LENS_OPTICAL_STABILIZATION_MODE);
    }

    private void registerScalerKeys() {
        // The legacy backend sends the crop region as "zoom".
        this.keyMap.put(PGCaptureRequest.CAMERA_SCALER_CROP_REGION, CaptureRequest.SCALER_CROP_REGION);
    }

    private void registerSceneKeys() {
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_SCENE_MODE, CaptureRequest.CONTROL_SCENE_MODE);
    }

    private void registerSensorKeys() {
        // The legacy table calls these sensor keys detection keys and maps none of them.
        this.keyMap.put(PGCaptureRequest.CAMERA_SENSOR_EXPOSURE_TIME, CaptureRequest.SENSOR_EXPOSURE_TIME);
        // In camera2, SENSOR_EXPOSURE_TIME and SENSOR_FRAME_DURATION are in nanoseconds, and
        // SENSOR_SENSITIVITY is an ISO value.
        this.keyMap.put(PGCaptureRequest.CAMERA_SENSOR_FRAME_DURATION, CaptureRequest.SENSOR_FRAME_DURATION);
        this.keyMap.put(PGCaptureRequest.CAMERA_SENSOR_SENSITIVITY, CaptureRequest.SENSOR_SENSITIVITY);
        this.keyMap.put(PGCaptureRequest.CAMERA_SENSOR_TEST_PATTERN_DATA, CaptureRequest.SENSOR_TEST_PATTERN_DATA);
        this.keyMap.put(PGCaptureRequest.CAMERA_SENSOR_TEST_PATTERN_MODE, CaptureRequest.SENSOR_TEST_PATTERN_MODE);
    }

    private void registerShadingKeys() {
        // SHADING_MODE corrects the image itself, while STATISTICS_LENS_SHADING_MAP_MODE only
        // controls whether the shading map is reported.
        this.keyMap.put(PGCaptureRequest.CAMERA_SHADING_MODE, CaptureRequest.SHADING_MODE);
    }

    private void registerStatisticsKeys() {
        // The legacy table registers these statistics keys under sensor keys.
        this.keyMap.put(PGCaptureRequest.CAMERA_STATISTICS_FACE_DETECT_MODE, CaptureRequest.STATISTICS_FACE_DETECT_MODE);
        this.keyMap.put(PGCaptureRequest.CAMERA_STATISTICS_HOT_PIXEL_MAP_MODE, CaptureRequest.STATISTICS_HOT_PIXEL_MAP_MODE);
        this.keyMap.put(PGCaptureRequest.CAMERA_STATISTICS_LENS_SHADING_MAP_MODE, CaptureRequest.STATISTICS_LENS_SHADING_MAP_MODE);
    }

    private void registerTonemapKeys() {
        // The legacy table has no name for either tonemap key.
        this.keyMap.put(PGCaptureRequest.CAMERA_TONEMAP_CURVE, CaptureRequest.TONEMAP_CURVE);
        this.keyMap.put(PGCaptureRequest.CAMERA_TONEMAP_MODE, CaptureRequest.TONEMAP_MODE);
    }

    private void registerStabilizationKeys() {
        // Video stabilization is a control key, distinct from LENS_OPTICAL_STABILIZATION_MODE
        // registered with the lens keys.
        this.keyMap.put(PGCaptureRequest.CAMERA_CONTROL_VIDEO_STABILIZATION_MODE, CaptureRequest.CONTROL_VIDEO_STABILIZATION_MODE);
    }

    /**
     * Boxes the int and looks it up; for example,
     * convertParam(PGCaptureRequest.CAMERA_CONTROL_AF_MODE) returns
     * CaptureRequest.CONTROL_AF_MODE, while an unregistered integer returns null rather than
     * throwing.
     */
    public CaptureRequest.Key convertParam(int key) {
        return this.keyMap.get(Integer.valueOf(key));
    }
}
