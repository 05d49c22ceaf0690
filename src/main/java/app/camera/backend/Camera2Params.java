/*
 * Reads camera2 capture-result values through the ContentFields key interface. A static table,
 * filled once when the class loads, maps each ContentFields field id to the matching
 * CaptureResult.Key. An instance wraps one CaptureResult and answers getContentValue in three
 * steps: it finds the key for the requested field id, reads that key from the result, and then
 * either passes the raw value through or hands it to a CameraValueConverter method chosen by the
 * requested value class. Instances hold no state besides the wrapped result, and the table is only
 * written during class initialization.
 */
package app.camera.backend;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureResult;
import android.os.Build;

import app.metadata.ContentFields;
import app.metadata.MetadataFields;
import camera.support.Bounds;
import camera.support.CameraValueConverter;
import camera.support.IntPair;
import camera.support.Pair;
import camera.support.Resolution;
import app.metadata.values.ColorTransform;
import app.metadata.values.Filter;
import app.metadata.values.Folder;
import app.metadata.values.MeteringArea;
import app.metadata.values.Revision;
import app.metadata.values.Thumbnail;

import java.util.HashMap;
import java.util.Map;

/**
 * Marks the class for API level 21, where the camera2 CaptureResult type it reads first exists, so
 * lint accepts its use of that API.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class Camera2Params implements ContentFields {
    /**
     * The capture result that every getContentValue call reads; fixed at construction.
     */
    final private CaptureResult result;

    /**
     * Shared by all instances and keyed by ContentFields field id. The raw CaptureResult.Key type
     * lets one map hold keys of every value type, so reads through it come back as Object.
     */
    private static final Map<Integer, CaptureResult.Key> keyMap = new HashMap<>();

    static  {
        // Runs once when the class is initialized, so the table is complete before any constructor
        // or lookup can touch it.
        initKeyMap();
    }

    /**
     * Pairs each field id with the CaptureResult.Key of the same name. A field id left out of this
     * list has no camera2 key, and putting the same id again replaces the earlier key.
     */
    private static void initKeyMap() {
        keyMap.put(COLOR_CORRECTION_MODE.getFieldId(), CaptureResult.COLOR_CORRECTION_MODE);
        keyMap.put(COLOR_CORRECTION_TRANSFORM.getFieldId(), CaptureResult.COLOR_CORRECTION_TRANSFORM);
        keyMap.put(COLOR_CORRECTION_GAINS.getFieldId(), CaptureResult.COLOR_CORRECTION_GAINS);
        keyMap.put(COLOR_CORRECTION_ABERRATION_MODE.getFieldId(), CaptureResult.COLOR_CORRECTION_ABERRATION_MODE);
        keyMap.put(CONTROL_AE_ANTIBANDING_MODE.getFieldId(), CaptureResult.CONTROL_AE_ANTIBANDING_MODE);
        keyMap.put(CONTROL_AE_EXPOSURE_COMPENSATION.getFieldId(), CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        keyMap.put(CONTROL_AE_LOCK.getFieldId(), CaptureResult.CONTROL_AE_LOCK);
        keyMap.put(CONTROL_AE_MODE.getFieldId(), CaptureResult.CONTROL_AE_MODE);
        keyMap.put(CONTROL_AE_REGIONS.getFieldId(), CaptureResult.CONTROL_AE_REGIONS);
        keyMap.put(CONTROL_AE_TARGET_FPS_RANGE.getFieldId(), CaptureResult.CONTROL_AE_TARGET_FPS_RANGE);
        keyMap.put(CONTROL_AE_PRECAPTURE_TRIGGER.getFieldId(), CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER);
        keyMap.put(CONTROL_AE_STATE.getFieldId(), CaptureResult.CONTROL_AE_STATE);
        keyMap.put(CONTROL_AF_MODE.getFieldId(), CaptureResult.CONTROL_AF_MODE);
        keyMap.put(CONTROL_AF_REGIONS.getFieldId(), CaptureResult.CONTROL_AF_REGIONS);
        keyMap.put(CONTROL_AF_TRIGGER.getFieldId(), CaptureResult.CONTROL_AF_TRIGGER);
        keyMap.put(CONTROL_AF_STATE.getFieldId(), CaptureResult.CONTROL_AF_STATE);
        keyMap.put(CONTROL_AWB_LOCK.getFieldId(), CaptureResult.CONTROL_AWB_LOCK);
        keyMap.put(CONTROL_AWB_MODE.getFieldId(), CaptureResult.CONTROL_AWB_MODE);
        keyMap.put(CONTROL_AWB_REGIONS.getFieldId(), CaptureResult.CONTROL_AWB_REGIONS);
        keyMap.put(CONTROL_CAPTURE_INTENT.getFieldId(), CaptureResult.CONTROL_CAPTURE_INTENT);
        keyMap.put(CONTROL_AWB_STATE.getFieldId(), CaptureResult.CONTROL_AWB_STATE);
        keyMap.put(CONTROL_EFFECT_MODE.getFieldId(), CaptureResult.CONTROL_EFFECT_MODE);
        keyMap.put(CONTROL_MODE.getFieldId(), CaptureResult.CONTROL_MODE);
        keyMap.put(CONTROL_SCENE_MODE.getFieldId(), CaptureResult.CONTROL_SCENE_MODE);
        keyMap.put(CONTROL_VIDEO_STABILIZATION_MODE.getFieldId(), CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE);
        keyMap.put(EDGE_MODE.getFieldId(), CaptureResult.EDGE_MODE);
        keyMap.put(FLASH_MODE.getFieldId(), CaptureResult.FLASH_MODE);
        keyMap.put(FLASH_STATE.getFieldId(), CaptureResult.FLASH_STATE);
        keyMap.put(HOT_PIXEL_MODE.getFieldId(), CaptureResult.HOT_PIXEL_MODE);
        keyMap.put(JPEG_GPS_LOCATION.getFieldId(), CaptureResult.JPEG_GPS_LOCATION);
        keyMap.put(JPEG_ORIENTATION.getFieldId(), CaptureResult.JPEG_ORIENTATION);
        keyMap.put(JPEG_QUALITY.getFieldId(), CaptureResult.JPEG_QUALITY);
        keyMap.put(JPEG_THUMBNAIL_QUALITY.getFieldId(), CaptureResult.JPEG_THUMBNAIL_QUALITY);
        keyMap.put(JPEG_THUMBNAIL_SIZE.getFieldId(), CaptureResult.JPEG_THUMBNAIL_SIZE);
        keyMap.put(LENS_APERTURE.getFieldId(), CaptureResult.LENS_APERTURE);
        keyMap.put(LENS_FILTER_DENSITY.getFieldId(), CaptureResult.LENS_FILTER_DENSITY);
        keyMap.put(LENS_FOCAL_LENGTH.getFieldId(), CaptureResult.LENS_FOCAL_LENGTH);
        keyMap.put(LENS_FOCUS_DISTANCE.getFieldId(), CaptureResult.LENS_FOCUS_DISTANCE);
        keyMap.put(LENS_FOCUS_RANGE.getFieldId(), CaptureResult.LENS_FOCUS_RANGE);
        keyMap.put(LENS_OPTICAL_STABILIZATION_MODE.getFieldId(), CaptureResult.LENS_OPTICAL_STABILIZATION_MODE);
        keyMap.put(LENS_STATE.getFieldId(), CaptureResult.LENS_STATE);
        keyMap.put(NOISE_REDUCTION_MODE.getFieldId(), CaptureResult.NOISE_REDUCTION_MODE);
        keyMap.put(REQUEST_PIPELINE_DEPTH.getFieldId(), CaptureResult.REQUEST_PIPELINE_DEPTH);
        keyMap.put(SCALER_CROP_REGION.getFieldId(), CaptureResult.SCALER_CROP_REGION);
        keyMap.put(SENSOR_EXPOSURE_TIME.getFieldId(), CaptureResult.SENSOR_EXPOSURE_TIME);
        keyMap.put(SENSOR_FRAME_DURATION.getFieldId(), CaptureResult.SENSOR_FRAME_DURATION);
        keyMap.put(SENSOR_SENSITIVITY.getFieldId(), CaptureResult.SENSOR_SENSITIVITY);
        keyMap.put(SENSOR_TIMESTAMP.getFieldId(), CaptureResult.SENSOR_TIMESTAMP);
        keyMap.put(SENSOR_NEUTRAL_COLOR_POINT.getFieldId(), CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
        keyMap.put(SENSOR_NOISE_PROFILE.getFieldId(), CaptureResult.SENSOR_NOISE_PROFILE);
        keyMap.put(SENSOR_GREEN_SPLIT.getFieldId(), CaptureResult.SENSOR_GREEN_SPLIT);
        keyMap.put(SENSOR_TEST_PATTERN_DATA.getFieldId(), CaptureResult.SENSOR_TEST_PATTERN_DATA);
        keyMap.put(SENSOR_TEST_PATTERN_MODE.getFieldId(), CaptureResult.SENSOR_TEST_PATTERN_MODE);
        keyMap.put(SENSOR_ROLLING_SHUTTER_SKEW.getFieldId(), CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
        keyMap.put(SHADING_MODE.getFieldId(), CaptureResult.SHADING_MODE);
        keyMap.put(STATISTICS_FACE_DETECT_MODE.getFieldId(), CaptureResult.STATISTICS_FACE_DETECT_MODE);
        keyMap.put(STATISTICS_FACES.getFieldId(), CaptureResult.STATISTICS_FACES);
        keyMap.put(STATISTICS_LENS_SHADING_CORRECTION_MAP.getFieldId(), CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP);
        keyMap.put(STATISTICS_SCENE_FLICKER.getFieldId(), CaptureResult.STATISTICS_SCENE_FLICKER);
        keyMap.put(STATISTICS_HOT_PIXEL_MAP_MODE.getFieldId(), CaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE);
        keyMap.put(STATISTICS_HOT_PIXEL_MAP_MODE.getFieldId(), CaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE);
        keyMap.put(STATISTICS_HOT_PIXEL_MAP.getFieldId(), CaptureResult.STATISTICS_HOT_PIXEL_MAP);
        keyMap.put(STATISTICS_LENS_SHADING_MAP_MODE.getFieldId(), CaptureResult.STATISTICS_LENS_SHADING_MAP_MODE);
        keyMap.put(TONEMAP_CURVE.getFieldId(), CaptureResult.TONEMAP_CURVE);
        keyMap.put(TONEMAP_MODE.getFieldId(), CaptureResult.TONEMAP_MODE);
        keyMap.put(BLACK_LEVEL_LOCK.getFieldId(), CaptureResult.BLACK_LEVEL_LOCK);
    }

    /**
     * Stores the capture result that all later lookups read from.
     */
    Camera2Params(MetadataFields source, CaptureResult result) {
        this.result = result;
    }

    /**
     * Looks up the camera2 key for the field id, reads it from the result, and returns null when
     * the result has no value, so no converter below ever receives null.
     */
    @Override
    public <T> T getContentValue(ContentKey<T> key) {
        if (result.get(keyMap.get(key.getFieldId())) == null) {
            return null;
        }
        // isAssignableFrom is true when the requested class is Resolution or any supertype of it,
        // so a key typed as a broad supertype is caught by whichever branch comes first. The order
        // of these checks therefore decides which converter runs. For example, a key whose value
        // class is Resolution goes to toResolution here and never reaches the later tests.
        if (key.getValueClass().isAssignableFrom(Resolution.class)) {
            return (T)CameraValueConverter.toResolution(result.get(keyMap.get(key.getFieldId())));
        }

        if (key.getValueClass().isAssignableFrom(ColorTransform.class)) {
            return (T)CameraValueConverter.toColorTransform(result.get(keyMap.get(key.getFieldId())));
        }

        // Array classes are compared as array types, so only a key typed Thumbnail[] or a
        // supertype of that array type, such as Object[], takes this branch; a key typed Thumbnail
        // does not.
        if (key.getValueClass().isAssignableFrom(Thumbnail[].class)) {
            return (T)CameraValueConverter.toThumbnails(result.get(keyMap.get(key.getFieldId())));
        }

        if (key.getValueClass().isAssignableFrom(Revision.class)) {
            return (T)CameraValueConverter.toRevision(result.get(keyMap.get(key.getFieldId())));
        }

        // A key typed MeteringArea[] has its raw result value handed to toMeteringAreas exactly as
        // read; the converter decides how to interpret it.
        if (key.getValueClass().isAssignableFrom(MeteringArea[].class)) {
            return (T)CameraValueConverter.toMeteringAreas(result.get(keyMap.get(key.getFieldId())));
        }

        if (key.getValueClass().isAssignableFrom(Bounds[].class)) {
            return (T)CameraValueConverter.toBounds(result.get(keyMap.get(key.getFieldId())));
        }

        // IntPair is tested ahead of Pair; swapping the two would change which converter handles a
        // key whose class passes both tests.
        if (key.getValueClass().isAssignableFrom(IntPair.class)) {
            return (T)CameraValueConverter.toIntPair(result.get(keyMap.get(key.getFieldId())));
        }
        if (key.getValueClass().isAssignableFrom(Pair.class)) {
            return (T)CameraValueConverter.toPair(result.get(keyMap.get(key.getFieldId())));
        }

        if (key.getValueClass().isAssignableFrom(Folder.class)) {
            return (T)CameraValueConverter.toFolder(result.get(keyMap.get(key.getFieldId())));
        }

        if (key.getValueClass().isAssignableFrom(Filter.class)) {
            return (T)CameraValueConverter.toFilter(result.get(keyMap.get(key.getFieldId())));
        }

        // Any other value class gets the raw result value. The cast to T is unchecked because of
        // erasure, so a mismatch between the key's declared class and the stored value shows up as
        // a ClassCastException where the caller uses the result, not here.
        return (T) result.get(keyMap.get(key.getFieldId()));
    }

}
