/*
 * Builds a table that maps capture-result key numbers to the string parameter names they
 * correspond to, and answers lookups against it. The constructor runs a fixed series of private
 * helpers. Each helper puts one group of entries into mMap, keyed by getResultNumer() of a
 * PGCaptureResult constant. convertResult then does a single map lookup. Many numbers are stored
 * with a null name, so a lookup returns null both for those numbers and for numbers never put.
 * Several numbers also share one name, so the table cannot be inverted one-to-one.
 */
package us.renbenix.camerasdk.core.impl;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.camerasdk.core.PGCaptureResult;

final class CaptureResultKeyConvert {
    /**
     * Parameter names used as the values of mMap. Because the class is final, protected here gives
     * no more than package access.
     */
    protected static final String KEY_ZOOM = "zoom";
    protected static final String KEY_PREVIEW_SIZE = "preview-size";
    protected static final String KEY_PREVIEW_FORMAT = "preview-format";
    protected static final String KEY_PREVIEW_FRAME_RATE = "preview-frame-rate";
    protected static final String KEY_PREVIEW_FPS_RANGE = "preview-fps-range";
    protected static final String KEY_PICTURE_SIZE = "picture-size";
    protected static final String KEY_PICTURE_FORMAT = "picture-format";
    protected static final String KEY_JPEG_THUMBNAIL_SIZE = "jpeg-thumbnail-size";
    protected static final String KEY_JPEG_THUMBNAIL_WIDTH = "jpeg-thumbnail-width";
    protected static final String KEY_JPEG_THUMBNAIL_HEIGHT = "jpeg-thumbnail-height";
    protected static final String KEY_JPEG_THUMBNAIL_QUALITY = "jpeg-thumbnail-quality";
    protected static final String KEY_JPEG_QUALITY = "jpeg-quality";
    protected static final String KEY_ROTATION = "rotation";
    protected static final String KEY_GPS_LATITUDE = "gps-latitude";
    protected static final String KEY_GPS_LONGITUDE = "gps-longitude";
    protected static final String KEY_GPS_ALTITUDE = "gps-altitude";
    protected static final String KEY_GPS_TIMESTAMP = "gps-timestamp";
    protected static final String KEY_GPS_PROCESSING_METHOD = "gps-processing-method";
    protected static final String KEY_WHITE_BALANCE = "whitebalance";
    protected static final String KEY_EFFECT = "effect";
    private static final String KEY_ISO = "iso";
    protected static final String KEY_SCENE_MODE = "scene-mode";
    protected static final String KEY_FLASH_MODE = "flash-mode";
    protected static final String KEY_FOCUS_MODE = "focus-mode";
    private static final String KEY_SHARPNESS = "sharpness";
    protected static final String KEY_FOCUS_AREAS = "focus-areas";
    protected static final String KEY_MAX_NUM_FOCUS_AREAS = "max-num-focus-areas";
    protected static final String KEY_AUTO_EXPOSURE_LOCK = "auto-exposure-lock";
    protected static final String KEY_MAX_NUM_METERING_AREAS = "max-num-metering-areas";
    protected static final String KEY_AUTO_EXPOSURE_LOCK_SUPPORTED = "auto-exposure-lock-supported";
    protected static final String KEY_AUTO_WHITEBALANCE_LOCK_SUPPORTED = "auto-whitebalance-lock-supported";
    protected static final String KEY_AUTO_WHITEBALANCE_LOCK = "auto-whitebalance-lock";
    protected static final String KEY_PREFERRED_PREVIEW_SIZE_FOR_VIDEO = "preferred-preview-size-for-video";
    protected static final String KEY_MAX_NUM_DETECTED_FACES_HW = "max-num-detected-faces-hw";
    protected static final String KEY_MAX_NUM_DETECTED_FACES_SW = "max-num-detected-faces-sw";
    protected static final String KEY_MAX_ZOOM = "max-zoom";
    protected static final String KEY_SMOOTH_ZOOM_SUPPORTED = "smooth-zoom-supported";
    protected static final String KEY_ZOOM_SUPPORTED = "zoom-supported";
    protected static final String KEY_ZOOM_RATIOS = "zoom-ratios";
    protected static final String KEY_RECORDING_HINT = "recording-hint";
    protected static final String KEY_VIDEO_SNAPSHOT_SUPPORTED = "video-snapshot-supported";
    protected static final String KEY_VIDEO_STABILIZATION = "video-stabilization";
    protected static final String KEY_VIDEO_STABILIZATION_SUPPORTED = "video-stabilization-supported";
    protected static final String KEY_FOCAL_LENGTH = "focal-length";
    protected static final String KEY_HORIZONTAL_VIEW_ANGLE = "horizontal-view-angle";
    protected static final String KEY_VERTICAL_VIEW_ANGLE = "vertical-view-angle";
    protected static final String KEY_METERING_AREAS = "metering-areas";
    protected static final String KEY_EXPOSURE_COMPENSATION = "exposure-compensation";
    protected static final String KEY_MAX_EXPOSURE_COMPENSATION = "max-exposure-compensation";
    protected static final String KEY_MIN_EXPOSURE_COMPENSATION = "min-exposure-compensation";
    protected static final String KEY_EXPOSURE_COMPENSATION_STEP = "exposure-compensation-step";
    protected static final String KEY_VIDEO_SIZE = "video-size";
    protected static final String KEY_FOCUS_DISTANCES = "focus-distances";
    protected static final String KEY_ANTIBANDING = "antibanding";



    /**
     * Maps a result number to a parameter name, where a null value marks a number that is known
     * but has no name. The field is package-private, so code in this package can read or change it
     * directly, bypassing convertResult.
     */
    Map<Integer, String> mMap;

    /**
     * The helpers all write into mMap, so it must be created first. They run in the order shown,
     * and HashMap.put replaces any earlier value, so if two constants ever returned the same
     * number, the later helper's entry would win.
     */
    CaptureResultKeyConvert() {
        mMap = new HashMap<>();

        // 颜色相关
        mapColorCorrection();

        // AE 相关
        mapAe();

        // AF，自动对焦
        mapAf();

        // AWB
        mapAwb();

        mapCaptureIntent();

        mapControlMode();

        mapSceneMode();

        mapVideoStabilizationMode();

        // Edge
        mapEdgeMode();

        // flash
        mapFlashMode();

        // Hot pixel mode
        mapHotPixelMode();

        // JPEG
        mapJpeg();

        // LENS
        mapLens();

        // SENSOR
        mapSensor();

        // Shading mode
        mapShadingMode();

        // STATISTICS
        mapStatistics();

        // TONEMAP
        mapTonemap();

        // Black Level Lock
        mapBlackLevelLock();

        mapEffectMode();

        mapIso();

        mapSharpness();
    }

    /**
     * 颜色校正相关
     */
    private void mapColorCorrection() {
        // These numbers are present as keys (containsKey is true), but convertResult yields null
        // for each of the four, exactly as it does for an unregistered number.
        mMap.put(PGCaptureResult.COLOR_CORRECTION_MODE.getResultNumer(), null);
        mMap.put(PGCaptureResult.COLOR_CORRECTION_TRANSFORM.getResultNumer(), null);
        mMap.put(PGCaptureResult.COLOR_CORRECTION_GAINS.getResultNumer(), null);
        mMap.put(PGCaptureResult.COLOR_CORRECTION_ABERRATION_MODE.getResultNumer(), null);
    }

    /**
     * AE 相关 key
     */
    private void mapAe() {
        // Each AE entry pairs a result number with the name of the parameter that carries the same
        // setting. For example, the antibanding number resolves to "antibanding".
        mMap.put(PGCaptureResult.CONTROL_AE_ANTIBANDING_MODE.getResultNumer(), KEY_ANTIBANDING);
        mMap.put(PGCaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION.getResultNumer(), KEY_EXPOSURE_COMPENSATION);
        mMap.put(PGCaptureResult.CONTROL_AE_LOCK.getResultNumer(), KEY_AUTO_EXPOSURE_LOCK);
        // The AE-mode number resolves to "flash-mode", the same name FLASH_MODE gets in
        // mapFlashMode, so two different numbers convert to one name.
        mMap.put(PGCaptureResult.CONTROL_AE_MODE.getResultNumer(), KEY_FLASH_MODE);
        mMap.put(PGCaptureResult.CONTROL_AE_REGIONS.getResultNumer(), KEY_METERING_AREAS);
        mMap.put(PGCaptureResult.CONTROL_AE_TARGET_FPS_RANGE.getResultNumer(), KEY_PREVIEW_FPS_RANGE);
        // Trigger numbers, here and in mapAf, are registered with null names, so convertResult
        // gives null for them.
        mMap.put(PGCaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER.getResultNumer(), null);
    }

    /**
     * AF 相关 key
     */
    private void mapAf() {
        mMap.put(PGCaptureResult.CONTROL_AF_MODE.getResultNumer(), KEY_FOCUS_MODE);
        mMap.put(PGCaptureResult.CONTROL_AF_REGIONS.getResultNumer(), KEY_FOCUS_AREAS);
        mMap.put(PGCaptureResult.CONTROL_AF_TRIGGER.getResultNumer(), null);
    }

    /**
     * AWB 相关 key
     */
    private void mapAwb() {
        mMap.put(PGCaptureResult.CONTROL_AWB_LOCK.getResultNumer(), KEY_AUTO_WHITEBALANCE_LOCK);
        mMap.put(PGCaptureResult.CONTROL_AWB_MODE.getResultNumer(), KEY_WHITE_BALANCE);
        mMap.put(PGCaptureResult.CONTROL_AWB_REGIONS.getResultNumer(), null);
    }

    private void mapCaptureIntent() {
        mMap.put(PGCaptureResult.CONTROL_CAPTURE_INTENT.getResultNumer(), null);
    }

    private void mapControlMode() {
        mMap.put(PGCaptureResult.CONTROL_MODE.getResultNumer(), null);
    }

    private void mapSceneMode() {
        mMap.put(PGCaptureResult.CONTROL_SCENE_MODE.getResultNumer(), KEY_SCENE_MODE);
    }

    private void mapVideoStabilizationMode() {
        mMap.put(PGCaptureResult.CONTROL_VIDEO_STABILIZATION_MODE.getResultNumer(), KEY_VIDEO_STABILIZATION);
    }

    private void mapEdgeMode() {

    }

    private void mapFlashMode() {
        mMap.put(PGCaptureResult.FLASH_MODE.getResultNumer(), KEY_FLASH_MODE);
    }

    private void mapHotPixelMode() {
        mMap.put(PGCaptureResult.HOT_PIXEL_MODE.getResultNumer(), null);
    }

    private void mapJpeg() {
        mMap.put(PGCaptureResult.JPEG_GPS_LOCATION.getResultNumer(), null);
        // JPEG orientation resolves to "rotation" rather than to a jpeg-prefixed name, while GPS
        // location is registered with a null name.
        mMap.put(PGCaptureResult.JPEG_ORIENTATION.getResultNumer(), KEY_ROTATION);
        mMap.put(PGCaptureResult.JPEG_QUALITY.getResultNumer(), KEY_JPEG_QUALITY);
        mMap.put(PGCaptureResult.JPEG_THUMBNAIL_QUALITY.getResultNumer(), KEY_JPEG_THUMBNAIL_QUALITY);
        mMap.put(PGCaptureResult.JPEG_THUMBNAIL_SIZE.getResultNumer(), KEY_JPEG_THUMBNAIL_SIZE);
    }

    private void mapLens() {
        mMap.put(PGCaptureResult.LENS_APERTURE.getResultNumer(), null);
        mMap.put(PGCaptureResult.LENS_FILTER_DENSITY.getResultNumer(), null);
        mMap.put(PGCaptureResult.LENS_FOCAL_LENGTH.getResultNumer(), KEY_FOCAL_LENGTH);
        mMap.put(PGCaptureResult.LENS_FOCUS_DISTANCE.getResultNumer(), KEY_FOCUS_DISTANCES);
        mMap.put(PGCaptureResult.LENS_OPTICAL_STABILIZATION_MODE.getResultNumer(), null);
    }

    private void mapSensor() {
        // Sensor timing and test-pattern numbers are all registered with null names.
        mMap.put(PGCaptureResult.SENSOR_EXPOSURE_TIME.getResultNumer(), null);
        mMap.put(PGCaptureResult.SENSOR_FRAME_DURATION.getResultNumer(), null);
        mMap.put(PGCaptureResult.SENSOR_TEST_PATTERN_DATA.getResultNumer(), null);
        mMap.put(PGCaptureResult.SENSOR_TEST_PATTERN_MODE.getResultNumer(), null);
    }

    private void mapShadingMode() {
        mMap.put(PGCaptureResult.SHADING_MODE.getResultNumer(), null);
    }

    private void mapStatistics() {
        // Statistics, tonemap and black-level-lock numbers are likewise registered with null
        // names.
        mMap.put(PGCaptureResult.STATISTICS_FACE_DETECT_MODE.getResultNumer(), null);
        mMap.put(PGCaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE.getResultNumer(), null);
        mMap.put(PGCaptureResult.STATISTICS_LENS_SHADING_MAP_MODE.getResultNumer(), null);

    }

    private void mapTonemap() {
        mMap.put(PGCaptureResult.TONEMAP_CURVE.getResultNumer(), null);
        mMap.put(PGCaptureResult.TONEMAP_MODE.getResultNumer(), null);
    }

    private void mapBlackLevelLock() {
        mMap.put(PGCaptureResult.BLACK_LEVEL_LOCK.getResultNumer(), null);
    }

    private void mapEffectMode() {
        mMap.put(PGCaptureResult.CONTROL_EFFECT_MODE.getResultNumer(), KEY_EFFECT);
    }

    private void mapIso() {
        // The sensitivity number resolves to "iso". KEY_ISO is private, so this lookup is how that
        // name reaches other classes.
        mMap.put(PGCaptureResult.SENSOR_SENSITIVITY.getResultNumer(), KEY_ISO);
    }

    private void mapSharpness() {
        // The edge-mode number resolves to "sharpness", through the private KEY_SHARPNESS.
        mMap.put(PGCaptureResult.EDGE_MODE.getResultNumer(), KEY_SHARPNESS);
    }

    /**
     * Returns the name put for key, or null when the key was put with null or never put at all;
     * mMap.containsKey tells those two cases apart. Example: the JPEG quality number gives
     * "jpeg-quality", and an unregistered number gives null.
     */
    public String convertResult(int key) {
        return mMap.get(key);
    }
}
