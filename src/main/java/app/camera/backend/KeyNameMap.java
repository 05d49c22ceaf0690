/*
 * Builds a table from ContentFields field ids to the string parameter names that
 * LegacyCameraParams passes to its parameters object when a field has no dedicated reader. The
 * constructor fills the one map by calling the put methods in a fixed sequence, and getName is the
 * only read path. A field stored with a null name and a field never stored look the same to
 * callers, since both yield null.
 */
package app.camera.backend;

import app.metadata.ContentFields;

import java.util.HashMap;
import java.util.Map;

final class KeyNameMap {
    /**
     * One entry per field id; a null value records a field that has no string parameter name. The
     * map is package-private and mutable, so code in this package can alter it after construction.
     */
    Map<Integer, String> names = new HashMap<>();
    /**
     * A later put for an id already present would overwrite an earlier one, so call order would
     * matter if two groups shared an id. As written, each group covers different ids.
     */
    KeyNameMap() {
        putColorKeys();
        putAntibandingKeys();
        putFocusKeys();
        putWhiteBalanceKeys();
        putCaptureIntentKey();
        putControlKeys();
        putSceneKey();
        putStabilizationKey();
        init();
        putFlashKey();
        putHotPixelKey();
        putJpegKeys();
        putLensKeys();
        putSensorKeys();
        putShadingKey();
        putStatisticsKeys();
        putTonemapKeys();
        putBlackLevelKey();
        putEffectKey();
        putIsoKey();
        putSharpnessKey();

    }

    /**
     * Despite its name, this stores the auto-exposure fields along with antibanding; the
     * precapture trigger gets no name.
     */
    private void putAntibandingKeys() {
        names.put(ContentFields.CONTROL_AE_ANTIBANDING_MODE.getFieldId(), "antibanding");
        names.put(ContentFields.CONTROL_AE_EXPOSURE_COMPENSATION.getFieldId(), "exposure-compensation");
        names.put(ContentFields.CONTROL_AE_LOCK.getFieldId(), "auto-exposure-lock");
        // CONTROL_AE_MODE and FLASH_MODE both map to "flash-mode", so two field ids resolve to the
        // same parameter and the name alone cannot identify the field.
        names.put(ContentFields.CONTROL_AE_MODE.getFieldId(), "flash-mode");
        names.put(ContentFields.CONTROL_AE_REGIONS.getFieldId(), "metering-areas");
        // LegacyCameraParams answers this field through getFpsRange before it consults this table.
        names.put(ContentFields.CONTROL_AE_TARGET_FPS_RANGE.getFieldId(), "preview-fps-range");
        // Stored as null: getName returns null for it exactly as for an id that was never added.
        names.put(ContentFields.CONTROL_AE_PRECAPTURE_TRIGGER.getFieldId(), null);
    }

    private void putFocusKeys() {
        names.put(ContentFields.CONTROL_AF_MODE.getFieldId(), "focus-mode");
        names.put(ContentFields.CONTROL_AF_REGIONS.getFieldId(), "focus-areas");
        names.put(ContentFields.CONTROL_AF_TRIGGER.getFieldId(), null);
    }

    private void putWhiteBalanceKeys() {
        names.put(ContentFields.CONTROL_AWB_LOCK.getFieldId(), "auto-whitebalance-lock");
        names.put(ContentFields.CONTROL_AWB_MODE.getFieldId(), "whitebalance");
        names.put(ContentFields.CONTROL_AWB_REGIONS.getFieldId(), null);
    }

    private void putBlackLevelKey() {
        names.put(ContentFields.BLACK_LEVEL_LOCK.getFieldId(), null);
    }

    private void putCaptureIntentKey() {
        names.put(ContentFields.CONTROL_CAPTURE_INTENT.getFieldId(), null);
    }


    private void putColorKeys() {
        names.put(ContentFields.COLOR_CORRECTION_MODE.getFieldId(), null);
        names.put(ContentFields.COLOR_CORRECTION_TRANSFORM.getFieldId(), null);
        names.put(ContentFields.COLOR_CORRECTION_GAINS.getFieldId(), null);
        names.put(ContentFields.COLOR_CORRECTION_ABERRATION_MODE.getFieldId(), null);
    }

    private void putControlKeys() {
        names.put(ContentFields.CONTROL_MODE.getFieldId(), null);
    }

    private void putEffectKey() {
        names.put(ContentFields.CONTROL_EFFECT_MODE.getFieldId(), "effect");
    }

    private void putFlashKey() {
        names.put(ContentFields.FLASH_MODE.getFieldId(), "flash-mode");
    }

    private void putHotPixelKey() {
        names.put(ContentFields.HOT_PIXEL_MODE.getFieldId(), null);
    }

    private void putIsoKey() {
        // SENSOR_SENSITIVITY is intercepted by LegacyCameraParams.getIsoMode, so this name is not
        // read on that path.
        names.put(ContentFields.SENSOR_SENSITIVITY.getFieldId(), "iso");
    }

    private void putJpegKeys() {
        names.put(ContentFields.JPEG_GPS_LOCATION.getFieldId(), null);
        names.put(ContentFields.JPEG_ORIENTATION.getFieldId(), "rotation");
        names.put(ContentFields.JPEG_QUALITY.getFieldId(), "jpeg-quality");
        names.put(ContentFields.JPEG_THUMBNAIL_QUALITY.getFieldId(), "jpeg-thumbnail-quality");
        names.put(ContentFields.JPEG_THUMBNAIL_SIZE.getFieldId(), "jpeg-thumbnail-size");
    }

    private void putLensKeys() {
        names.put(ContentFields.LENS_APERTURE.getFieldId(), null);
        names.put(ContentFields.LENS_FILTER_DENSITY.getFieldId(), null);
        names.put(ContentFields.LENS_FOCAL_LENGTH.getFieldId(), "focal-length");
        names.put(ContentFields.LENS_FOCUS_DISTANCE.getFieldId(), "focus-distances");
        names.put(ContentFields.LENS_OPTICAL_STABILIZATION_MODE.getFieldId(), null);
    }

    private void putSceneKey() {
        names.put(ContentFields.CONTROL_SCENE_MODE.getFieldId(), "scene-mode");
    }

    private void putSensorKeys() {
        names.put(ContentFields.SENSOR_EXPOSURE_TIME.getFieldId(), null);
        names.put(ContentFields.SENSOR_FRAME_DURATION.getFieldId(), null);
        names.put(ContentFields.SENSOR_TEST_PATTERN_DATA.getFieldId(), null);
        names.put(ContentFields.SENSOR_TEST_PATTERN_MODE.getFieldId(), null);
    }

    private void putShadingKey() {
        names.put(ContentFields.SHADING_MODE.getFieldId(), null);
    }

    private void putSharpnessKey() {
        // EDGE_MODE is likewise answered by getEdgeMode in LegacyCameraParams, which compares the
        // sharpness value against a default instead of using this name.
        names.put(ContentFields.EDGE_MODE.getFieldId(), "sharpness");
    }

    private void putStatisticsKeys() {
        names.put(ContentFields.STATISTICS_FACE_DETECT_MODE.getFieldId(), null);
        names.put(ContentFields.STATISTICS_HOT_PIXEL_MAP_MODE.getFieldId(), null);
        names.put(ContentFields.STATISTICS_LENS_SHADING_MAP_MODE.getFieldId(), null);
    }

    private void putTonemapKeys() {
        names.put(ContentFields.TONEMAP_CURVE.getFieldId(), null);
        names.put(ContentFields.TONEMAP_MODE.getFieldId(), null);
    }

    private void putStabilizationKey() {
        names.put(ContentFields.CONTROL_VIDEO_STABILIZATION_MODE.getFieldId(), "video-stabilization");
    }

    private void init() {

    }

    /**
     * Boxes fieldId for the lookup and returns null both for unknown ids and for ids stored with a
     * null name.
     */
    public String getName(int fieldId) {
        return names.get(fieldId);
    }
}
