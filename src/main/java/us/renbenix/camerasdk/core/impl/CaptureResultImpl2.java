/*
 * Adapts a platform camera2 CaptureResult to the SDK's PGCaptureResult interface by translating
 * SDK keys into platform keys through one shared lookup table. The table is a static map from each
 * SDK key's result number to the matching CaptureResult.Key, filled once by the static initializer
 * before any instance can run, so every instance reads the same mapping. A get call runs SDK key,
 * then number, then platform key, then raw value; values for keys that declare one of the SDK
 * parameter types pass through PGConvert, and all other values are returned unchanged. Key listing
 * reflects over the public Key fields declared on the implemented interface rather than reading
 * the table. Frame number and sequence id come straight from the wrapped result, while the request
 * is the SDK request handed in at construction.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.hardware.camera2.CaptureResult;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.PGCaptureResult;
import us.renbenix.camerasdk.core.params.PGColorSpaceTransform;
import us.renbenix.camerasdk.core.params.PGFace;
import us.renbenix.camerasdk.core.params.PGLensShadingMap;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.params.PGRggbChannelVector;
import us.renbenix.camerasdk.core.params.PGTonemapCurve;
import us.renbenix.camerasdk.core.util.PGConvert;
import us.renbenix.camerasdk.core.util.PGPair;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGRational;
import us.renbenix.camerasdk.core.util.PGSize;

/**
 * A {@link PGCaptureResult PGCaptureResult} backed by a {@link
 * CaptureResult CaptureResult}.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class CaptureResultImpl2 implements PGCaptureResult {
    /**
     * Written only by mapResult during class initialization and only read afterwards, so instances
     * share it without further setup. An SDK key whose number has no entry here resolves to a null
     * platform key in get.
     */
    private static final Map<Integer, CaptureResult.Key> sResultMap = new HashMap<>();
    /**
     * Kept as given by the caller and never rebuilt from the raw result, so getRequest returns
     * exactly this object.
     */
    private final PGCaptureRequest mRequest;
    private final CaptureResult mRawResult;

    static {
        // Runs once when the class initializes, which guarantees the table is complete before any
        // constructor or get call can use it.
        mapResult();
    }

    /**
     * Both references are stored as passed, with no checks or copies.
     */
    CaptureResultImpl2(PGCaptureRequest request, CaptureResult raw) {
        mRequest = request;
        mRawResult = raw;
    }

    /**
     * The suppression covers deprecation warnings raised by platform key constants referenced in
     * the body.
     */
    @SuppressWarnings("deprecation")
    private static void mapResult() {
        // Each entry pairs an SDK key's result number with the platform key of the same name; an
        // SDK key added without a put here has no platform key for get to find.
        sResultMap.put(COLOR_CORRECTION_MODE.getResultNumer(), CaptureResult.COLOR_CORRECTION_MODE);
        sResultMap.put(COLOR_CORRECTION_TRANSFORM.getResultNumer(), CaptureResult.COLOR_CORRECTION_TRANSFORM);
        sResultMap.put(COLOR_CORRECTION_GAINS.getResultNumer(), CaptureResult.COLOR_CORRECTION_GAINS);

        sResultMap.put(COLOR_CORRECTION_ABERRATION_MODE.getResultNumer(), CaptureResult.COLOR_CORRECTION_ABERRATION_MODE);

        sResultMap.put(CONTROL_AE_ANTIBANDING_MODE.getResultNumer(), CaptureResult.CONTROL_AE_ANTIBANDING_MODE);
        sResultMap.put(CONTROL_AE_EXPOSURE_COMPENSATION.getResultNumer(), CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        sResultMap.put(CONTROL_AE_LOCK.getResultNumer(), CaptureResult.CONTROL_AE_LOCK);
        sResultMap.put(CONTROL_AE_MODE.getResultNumer(), CaptureResult.CONTROL_AE_MODE);
        sResultMap.put(CONTROL_AE_REGIONS.getResultNumer(), CaptureResult.CONTROL_AE_REGIONS);
        sResultMap.put(CONTROL_AE_TARGET_FPS_RANGE.getResultNumer(), CaptureResult.CONTROL_AE_TARGET_FPS_RANGE);
        sResultMap.put(CONTROL_AE_PRECAPTURE_TRIGGER.getResultNumer(), CaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER);
        sResultMap.put(CONTROL_AE_STATE.getResultNumer(), CaptureResult.CONTROL_AE_STATE);

        sResultMap.put(CONTROL_AF_MODE.getResultNumer(), CaptureResult.CONTROL_AF_MODE);
        sResultMap.put(CONTROL_AF_REGIONS.getResultNumer(), CaptureResult.CONTROL_AF_REGIONS);
        sResultMap.put(CONTROL_AF_TRIGGER.getResultNumer(), CaptureResult.CONTROL_AF_TRIGGER);
        sResultMap.put(CONTROL_AF_STATE.getResultNumer(), CaptureResult.CONTROL_AF_STATE);

        sResultMap.put(CONTROL_AWB_LOCK.getResultNumer(), CaptureResult.CONTROL_AWB_LOCK);
        sResultMap.put(CONTROL_AWB_MODE.getResultNumer(), CaptureResult.CONTROL_AWB_MODE);
        sResultMap.put(CONTROL_AWB_REGIONS.getResultNumer(), CaptureResult.CONTROL_AWB_REGIONS);

        sResultMap.put(CONTROL_CAPTURE_INTENT.getResultNumer(), CaptureResult.CONTROL_CAPTURE_INTENT);
        sResultMap.put(CONTROL_AWB_STATE.getResultNumer(), CaptureResult.CONTROL_AWB_STATE);

        sResultMap.put(CONTROL_EFFECT_MODE.getResultNumer(), CaptureResult.CONTROL_EFFECT_MODE);
        sResultMap.put(CONTROL_MODE.getResultNumer(), CaptureResult.CONTROL_MODE);
        sResultMap.put(CONTROL_SCENE_MODE.getResultNumer(), CaptureResult.CONTROL_SCENE_MODE);
        sResultMap.put(CONTROL_VIDEO_STABILIZATION_MODE.getResultNumer(), CaptureResult.CONTROL_VIDEO_STABILIZATION_MODE);

        sResultMap.put(EDGE_MODE.getResultNumer(), CaptureResult.EDGE_MODE);

        sResultMap.put(FLASH_MODE.getResultNumer(), CaptureResult.FLASH_MODE);
        sResultMap.put(FLASH_STATE.getResultNumer(), CaptureResult.FLASH_STATE);

        sResultMap.put(HOT_PIXEL_MODE.getResultNumer(), CaptureResult.HOT_PIXEL_MODE);

        sResultMap.put(JPEG_GPS_LOCATION.getResultNumer(), CaptureResult.JPEG_GPS_LOCATION);
        sResultMap.put(JPEG_ORIENTATION.getResultNumer(), CaptureResult.JPEG_ORIENTATION);
        sResultMap.put(JPEG_QUALITY.getResultNumer(), CaptureResult.JPEG_QUALITY);
        sResultMap.put(JPEG_THUMBNAIL_QUALITY.getResultNumer(), CaptureResult.JPEG_THUMBNAIL_QUALITY);
        sResultMap.put(JPEG_THUMBNAIL_SIZE.getResultNumer(), CaptureResult.JPEG_THUMBNAIL_SIZE);

        sResultMap.put(LENS_APERTURE.getResultNumer(), CaptureResult.LENS_APERTURE);
        sResultMap.put(LENS_FILTER_DENSITY.getResultNumer(), CaptureResult.LENS_FILTER_DENSITY);
        sResultMap.put(LENS_FOCAL_LENGTH.getResultNumer(), CaptureResult.LENS_FOCAL_LENGTH);
        sResultMap.put(LENS_FOCUS_DISTANCE.getResultNumer(), CaptureResult.LENS_FOCUS_DISTANCE);
        sResultMap.put(LENS_FOCUS_RANGE.getResultNumer(), CaptureResult.LENS_FOCUS_RANGE);
        sResultMap.put(LENS_OPTICAL_STABILIZATION_MODE.getResultNumer(), CaptureResult.LENS_OPTICAL_STABILIZATION_MODE);
        sResultMap.put(LENS_STATE.getResultNumer(), CaptureResult.LENS_STATE);

        sResultMap.put(NOISE_REDUCTION_MODE.getResultNumer(), CaptureResult.NOISE_REDUCTION_MODE);

        sResultMap.put(REQUEST_PIPELINE_DEPTH.getResultNumer(), CaptureResult.REQUEST_PIPELINE_DEPTH);

        sResultMap.put(SCALER_CROP_REGION.getResultNumer(), CaptureResult.SCALER_CROP_REGION);

        sResultMap.put(SENSOR_EXPOSURE_TIME.getResultNumer(), CaptureResult.SENSOR_EXPOSURE_TIME);
        sResultMap.put(SENSOR_FRAME_DURATION.getResultNumer(), CaptureResult.SENSOR_FRAME_DURATION);
        sResultMap.put(SENSOR_SENSITIVITY.getResultNumer(), CaptureResult.SENSOR_SENSITIVITY);
        sResultMap.put(SENSOR_TIMESTAMP.getResultNumer(), CaptureResult.SENSOR_TIMESTAMP);
        sResultMap.put(SENSOR_NEUTRAL_COLOR_POINT.getResultNumer(), CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
        sResultMap.put(SENSOR_NOISE_PROFILE.getResultNumer(), CaptureResult.SENSOR_NOISE_PROFILE);
        sResultMap.put(SENSOR_GREEN_SPLIT.getResultNumer(), CaptureResult.SENSOR_GREEN_SPLIT);
        sResultMap.put(SENSOR_TEST_PATTERN_DATA.getResultNumer(), CaptureResult.SENSOR_TEST_PATTERN_DATA);
        sResultMap.put(SENSOR_TEST_PATTERN_MODE.getResultNumer(), CaptureResult.SENSOR_TEST_PATTERN_MODE);
        sResultMap.put(SENSOR_ROLLING_SHUTTER_SKEW.getResultNumer(), CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);

        sResultMap.put(SHADING_MODE.getResultNumer(), CaptureResult.SHADING_MODE);

        sResultMap.put(STATISTICS_FACE_DETECT_MODE.getResultNumer(), CaptureResult.STATISTICS_FACE_DETECT_MODE);
        sResultMap.put(STATISTICS_FACES.getResultNumer(), CaptureResult.STATISTICS_FACES);
        sResultMap.put(STATISTICS_LENS_SHADING_CORRECTION_MAP.getResultNumer(), CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP);
        sResultMap.put(STATISTICS_SCENE_FLICKER.getResultNumer(), CaptureResult.STATISTICS_SCENE_FLICKER);
        sResultMap.put(STATISTICS_HOT_PIXEL_MAP_MODE.getResultNumer(), CaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE);
        sResultMap.put(STATISTICS_HOT_PIXEL_MAP_MODE.getResultNumer(), CaptureResult.STATISTICS_HOT_PIXEL_MAP_MODE);
        sResultMap.put(STATISTICS_HOT_PIXEL_MAP.getResultNumer(), CaptureResult.STATISTICS_HOT_PIXEL_MAP);
        sResultMap.put(STATISTICS_LENS_SHADING_MAP_MODE.getResultNumer(), CaptureResult.STATISTICS_LENS_SHADING_MAP_MODE);

        sResultMap.put(TONEMAP_CURVE.getResultNumer(), CaptureResult.TONEMAP_CURVE);
        sResultMap.put(TONEMAP_MODE.getResultNumer(), CaptureResult.TONEMAP_MODE);

        sResultMap.put(BLACK_LEVEL_LOCK.getResultNumer(), CaptureResult.BLACK_LEVEL_LOCK);
    }

    /**
     * Resolves the value in two lookups: key.getResultNumer() indexes sResultMap, and the
     * CaptureResult.Key found there is passed to the wrapped result; whichever branch returns
     * reads that same platform key again.
     */
    @Override
    public <T> T get(Key<T> key) {
        //如果返回的是null，则直接返回null，不再进行类型比较
        Object resultTemp = mRawResult.get(sResultMap.get(key.getResultNumer()));
        if (resultTemp == null)
            return null;

        // Branches are tried in order, and isAssignableFrom is true when the key's declared type
        // is the listed class or a supertype of it; for example a key typed PGRange fails the
        // first six tests and is converted at the seventh, while a key typed Object would already
        // match this PGSize test. The casts to T are unchecked, so a wrong type surfaces only
        // where the caller uses the value.
        if (key.getType().isAssignableFrom(PGSize.class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGColorSpaceTransform.class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGFace[].class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGLensShadingMap.class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGMeteringRectangle[].class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGRational[].class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGRange.class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGPair.class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGRggbChannelVector.class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        if (key.getType().isAssignableFrom(PGTonemapCurve.class)) {
            return (T) PGConvert.convert(mRawResult.get(sResultMap.get(key.getResultNumer())));
        }

        // Keys whose type matches none of the classes above get the platform value unconverted
        // through an unchecked cast.
        return (T) mRawResult.get(sResultMap.get(key.getResultNumer()));
    }

    @Override
    public List<Key<?>> getKeys() {
        // getInterfaces()[0] is PGCaptureResult, the only interface in this class's implements
        // clause, so the list holds the public Key fields declared there, in whatever order
        // getDeclaredFields reports, which Java does not guarantee. The list depends only on the
        // interface, not on which values this result holds, and the wrapper makes it read-only.
        return Collections.unmodifiableList(getKeysStatic(
                getClass().getInterfaces()[0], getKeyClass(), this, null));
    }

    /**
     * Key.class is a raw Class, and passing it through an Object variable lets the unchecked cast
     * yield the parameterized Class<Key<?>> that getKeysStatic takes.
     */
    public Class<Key<?>> getKeyClass() {
        Object thisClass = Key.class;

        @SuppressWarnings("unchecked")
        Class<Key<?>> keyClass = (Class<Key<?>>) thisClass;
        return keyClass;
    }

    /**
     * Only fields declared directly on type are scanned; inherited fields are not included.
     */
    private static ArrayList<Key<?>> getKeysStatic(
            Class<?> type, Class<Key<?>> keyClass, PGCaptureResult metadata,
            int[] filterTags) {
        // Sorts the caller's array in place; getKeys passes null, so this step is skipped on that
        // path.
        if (filterTags != null) {
            Arrays.sort(filterTags);
        }

        ArrayList<Key<?>> keyList = new ArrayList<Key<?>>();
        Field[] fields = type.getDeclaredFields();
        for (Field field : fields) {
            // Filter for Keys that are public
            if (field.getType().isAssignableFrom(keyClass) &&
                    (field.getModifiers() & Modifier.PUBLIC) != 0) {

                @SuppressWarnings("unchecked")
                Key<?> key;
                try {
                    // Fields declared in an interface are static, so field.get ignores the
                    // metadata argument and reads the shared constant.
                    key = (Key<?>)field.get(metadata);
                } catch (IllegalAccessException e) {
                    // Both reflective failures are rethrown as AssertionError, an unchecked Error,
                    // so they escape getKeys without a checked exception in its signature.
                    throw new AssertionError("Can't get IllegalAccessException", e);
                } catch (IllegalArgumentException e) {
                    throw new AssertionError("Can't get IllegalArgumentException", e);
                }

                keyList.add(key);
            }
        }
        return keyList;
    }

    @Override
    public PGCaptureRequest getRequest() {
        // Returns the SDK request held since construction, not one derived from the platform
        // result.
        return mRequest;
    }

    @Override
    public long getFrameNumber() {
        // Read from the wrapped result on every call rather than cached here.
        return mRawResult.getFrameNumber();
    }

    @Override
    public int getSequenceId() {
        // Delegates directly to the wrapped result, like getFrameNumber.
        return mRawResult.getSequenceId();
    }

}
