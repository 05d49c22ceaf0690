/*
 * Holds a table from capture-request key numbers to legacy Camera.Parameters names. The
 * constructor fills it through the register methods, and convertParam only reads it. keyNames is
 * package-visible, so other classes in this package can also read or change the table after
 * construction.
 */
package us.renbenix.camerasdk.core.impl;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.camerasdk.core.PGCaptureRequest;

/**
 * Maps each PGCaptureRequest key number to the name of a legacy Camera.Parameters setting; a null value
 * means the key has no legacy setting.
 */
final class CameraParameterConvert1 {
    /**
     * A key registered with null and an unknown key both make convertParam return null, so callers
     * cannot tell them apart.
     */
    Map<Integer, String> keyNames = new HashMap();

    /**
     * Registration order matters only when two fields share a number; the later put
     * then wins.
     */
    CameraParameterConvert1() {
        // Each call adds one fixed group of keys. The groups use different key constants, so the
        // order here affects the result only where two constants share a number.
        registerBaseKeys();
        registerAeKeys();
        registerAfKeys();
        registerAwbKeys();
        registerMiscKeys();
        registerPreviewKeys();
        registerSceneModeKeys();
        registerStabilizationKeys();
        registerFlashKeys();
        registerSpecialKeys();
        registerJpegKeys();
        registerLensKeys();
        registerZoomKeys();
        registerDetectionKeys();
        registerFaceKeys();
        registerSensorKeys();
        registerStatisticsKeys();
        registerBlackLevelKeys();
        registerEffectKeys();
    }

    /**
     * AE keys. Metering regions map to "metering-areas" and the target FPS range to
     * "preview-fps-range". The precapture trigger has no legacy name.
     */
    private void registerAeKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AE_ANTIBANDING_MODE, "antibanding");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AE_EXPOSURE_COMPENSATION, "exposure-compensation");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AE_LOCK, "auto-exposure-lock");
        // The AE-mode key and the flash key both map to "flash-mode", so they address the
        // same legacy parameter.
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AE_MODE, "flash-mode");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AE_REGIONS, "metering-areas");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AE_TARGET_FPS_RANGE, "preview-fps-range");
        // A key registered with null is still in the map, so keyNames.containsKey can tell it from
        // an unknown key, though convertParam cannot.
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AE_PRECAPTURE_TRIGGER, null);
    }

    /**
     * AF keys: mode and regions have legacy names; the trigger maps to null.
     */
    private void registerAfKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AF_MODE, "focus-mode");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AF_REGIONS, "focus-areas");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AF_TRIGGER, null);
    }

    /**
     * AWB keys: lock and mode have legacy names; regions map to null.
     */
    private void registerAwbKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AWB_LOCK, "auto-whitebalance-lock");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AWB_MODE, "whitebalance");
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_AWB_REGIONS, null);
    }

    private void registerEffectKeys() {
        // The colour effect key maps to the single legacy "effect" parameter.
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_EFFECT_MODE, "effect");
    }

    private void registerMiscKeys() {
        // Capture intent has no legacy name.
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_CAPTURE_INTENT, null);
    }

    /**
     * All four colour-correction keys (mode, transform, gains, aberration mode) register null.
     */
    private void registerBaseKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_MODE, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_TRANSFORM, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_GAINS, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_COLOR_CORRECTION_ABERRATION_MODE, null);
    }

    private void registerPreviewKeys() {
        // The overall control-mode key has no legacy name.
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_MODE, null);
    }

    private void registerSceneModeKeys() {
        // Scene mode maps one to one to the legacy "scene-mode" parameter.
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_SCENE_MODE, "scene-mode");
    }

    private void registerFlashKeys() {
        // convertParam gives "flash-mode" for both this key and the AE-mode key.
        this.keyNames.put(PGCaptureRequest.CAMERA_FLASH_MODE, "flash-mode");
    }

    private void registerSpecialKeys() {
        // Hot-pixel mode registers null.
        this.keyNames.put(PGCaptureRequest.CAMERA_HOT_PIXEL_MODE, null);
    }

    /**
     * JPEG keys. Orientation maps to "rotation", and the quality, thumbnail quality and thumbnail
     * size keys map to like-named parameters. GPS location maps to null.
     */
    private void registerJpegKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_JPEG_GPS_LOCATION, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_JPEG_ORIENTATION, "rotation");
        this.keyNames.put(PGCaptureRequest.CAMERA_JPEG_QUALITY, "jpeg-quality");
        this.keyNames.put(PGCaptureRequest.CAMERA_JPEG_THUMBNAIL_QUALITY, "jpeg-thumbnail-quality");
        this.keyNames.put(PGCaptureRequest.CAMERA_JPEG_THUMBNAIL_SIZE, "jpeg-thumbnail-size");
    }

    /**
     * Of the five lens keys, only focal length has a legacy name.
     */
    private void registerLensKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_LENS_APERTURE, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_LENS_FILTER_DENSITY, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_LENS_FOCAL_LENGTH, "focal-length");
        this.keyNames.put(PGCaptureRequest.CAMERA_LENS_FOCUS_DISTANCE, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_LENS_OPTICAL_STABILIZATION_MODE, null);
    }

    private void registerZoomKeys() {
        // The crop region maps to "zoom"; it is the only scaler key here.
        this.keyNames.put(PGCaptureRequest.CAMERA_SCALER_CROP_REGION, "zoom");
    }

    /**
     * All five sensor keys register null: exposure time, frame duration, sensitivity, and
     * test-pattern data and mode.
     */
    private void registerDetectionKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_SENSOR_EXPOSURE_TIME, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_SENSOR_FRAME_DURATION, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_SENSOR_SENSITIVITY, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_SENSOR_TEST_PATTERN_DATA, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_SENSOR_TEST_PATTERN_MODE, null);
    }

    private void registerFaceKeys() {
        // Shading mode registers null.
        this.keyNames.put(PGCaptureRequest.CAMERA_SHADING_MODE, null);
    }

    /**
     * The three statistics keys (face detect, hot-pixel map and lens-shading map modes) register
     * null.
     */
    private void registerSensorKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_STATISTICS_FACE_DETECT_MODE, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_STATISTICS_HOT_PIXEL_MAP_MODE, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_STATISTICS_LENS_SHADING_MAP_MODE, null);
    }

    /**
     * Both tonemap keys, curve and mode, register null.
     */
    private void registerStatisticsKeys() {
        this.keyNames.put(PGCaptureRequest.CAMERA_TONEMAP_CURVE, null);
        this.keyNames.put(PGCaptureRequest.CAMERA_TONEMAP_MODE, null);
    }

    private void registerBlackLevelKeys() {
        // Black-level lock registers null.
        this.keyNames.put(PGCaptureRequest.CAMERA_BLACK_LEVEL_LOCK, null);
    }

    private void registerStabilizationKeys() {
        // Only this stabilization key has a legacy name; the lens one stays null.
        this.keyNames.put(PGCaptureRequest.CAMERA_CONTROL_VIDEO_STABILIZATION_MODE, "video-stabilization");
    }

    /**
     * Boxes the key and looks it up. For example, CAMERA_JPEG_QUALITY gives "jpeg-quality", while
     * CAMERA_LENS_APERTURE and any unregistered number both give null.
     */
    public String convertParam(int key) {
        return this.keyNames.get(Integer.valueOf(key));
    }
}
