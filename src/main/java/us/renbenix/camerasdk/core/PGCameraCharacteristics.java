/*
 * Defines typed keys for reading a camera's static properties, and the get lookup that returns a
 * property's value for a key. Each Key pairs an int identifier from the constants here with the
 * class of its value. Keys for generic types such as PGRange<Integer> take a PGTypeReference and
 * keep only its raw class. The ISO setting treats a null result from get as the property being
 * absent, and the zoom model reads the maximum digital zoom and the active array rectangle through
 * it.
 */
package us.renbenix.camerasdk.core;

import android.graphics.Rect;

import java.util.List;

import us.renbenix.camerasdk.core.params.PGBlackLevelPattern;
import us.renbenix.camerasdk.core.params.PGColorSpaceTransform;
import us.renbenix.camerasdk.core.params.PGStreamConfigurationMap;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGRational;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camerasdk.core.util.PGSizeF;
import us.renbenix.camerasdk.core.util.PGTypeReference;

public interface PGCameraCharacteristics {

    /**
     * The identifiers run from 2000 to 2077, with unused gaps at 2011, 2025, 2029–2030, 2034,
     * 2038–2043 and 2045–2047. Every value in this block is distinct.
     */
    public final static int CAMERA_COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES = 2000;
    public final static int CAMERA_CONTROL_AE_AVAILABLE_ANTIBANDING_MODES = 2001;
    public final static int CAMERA_CONTROL_AE_AVAILABLE_MODES = 2002;
    public final static int CAMERA_CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES = 2003;
    public final static int CAMERA_CONTROL_AE_COMPENSATION_RANGE = 2004;
    public final static int CAMERA_CONTROL_AE_COMPENSATION_STEP = 2005;
    public final static int CAMERA_CONTROL_AF_AVAILABLE_MODES = 2006;
    public final static int CAMERA_CONTROL_AVAILABLE_EFFECTS = 2007;
    public final static int CAMERA_CONTROL_AVAILABLE_SCENE_MODES = 2008;
    public final static int CAMERA_CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES = 2009;
    public final static int CAMERA_CONTROL_AWB_AVAILABLE_MODES = 2010;
    /**
     * These three are not numbered in declaration order: AE is 2012, AWB 2013 and AF 2014.
     */
    public final static int CAMERA_CONTROL_MAX_REGIONS_AE = 2012;
    public final static int CAMERA_CONTROL_MAX_REGIONS_AF = 2014;
    public final static int CAMERA_CONTROL_MAX_REGIONS_AWB = 2013;
    public final static int CAMERA_EDGE_AVAILABLE_EDGE_MODES = 2015;
    public final static int CAMERA_FLASH_INFO_AVAILABLE = 2016;
    public final static int CAMERA_HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES = 2017;
    public final static int CAMERA_JPEG_AVAILABLE_THUMBNAIL_SIZES = 2018;
    public final static int CAMERA_LENS_INFO_AVAILABLE_APERTURES = 2019;
    public final static int CAMERA_LENS_INFO_AVAILABLE_FILTER_DENSITIES = 2020;
    public final static int CAMERA_LENS_INFO_AVAILABLE_FOCAL_LENGTHS = 2021;
    public final static int CAMERA_LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION = 2022;
    public final static int CAMERA_LENS_INFO_HYPERFOCAL_DISTANCE = 2023;
    public final static int CAMERA_LENS_INFO_MINIMUM_FOCUS_DISTANCE = 2024;
    public final static int CAMERA_LENS_INFO_FOCUS_DISTANCE_CALIBRATION = 2026;

    public final static int CAMERA_LENS_FACING = 2027;
    public final static int CAMERA_NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES = 2028;

    public final static int CAMERA_REQUEST_MAX_NUM_OUTPUT_RAW = 2031;
    public final static int CAMERA_REQUEST_MAX_NUM_OUTPUT_PROC = 2032;
    public final static int CAMERA_REQUEST_MAX_NUM_OUTPUT_PROC_STALLING = 2033;
    public final static int CAMERA_REQUEST_PIPELINE_MAX_DEPTH = 2035;
    public final static int CAMERA_REQUEST_PARTIAL_RESULT_COUNT = 2036;
    public final static int CAMERA_REQUEST_AVAILABLE_CAPABILITIES = 2037;

    public final static int CAMERA_SCALER_AVAILABLE_MAX_DIGITAL_ZOOM = 2044;
    public final static int CAMERA_SCALER_STREAM_CONFIGURATION_MAP = 2048;
    public final static int CAMERA_SCALER_CROPPING_TYPE = 2049;
    public final static int CAMERA_SENSOR_INFO_ACTIVE_ARRAY_SIZE = 2050;


    /**
     * From here the identifiers run consecutively from 2051 up to 2077.
     */
    public final static int CAMERA_SENSOR_INFO_SENSITIVITY_RANGE = 2051;
    public final static int CAMERA_SENSOR_INFO_COLOR_FILTER_ARRANGEMENT = 2052;

    public final static int CAMERA_SENSOR_INFO_EXPOSURE_TIME_RANGE = 2053;
    public final static int CAMERA_SENSOR_INFO_MAX_FRAME_DURATION = 2054;
    public final static int CAMERA_SENSOR_INFO_PHYSICAL_SIZE = 2055;
    public final static int CAMERA_SENSOR_INFO_PIXEL_ARRAY_SIZE = 2056;
    public final static int CAMERA_SENSOR_INFO_WHITE_LEVEL = 2057;
    public final static int CAMERA_SENSOR_INFO_TIMESTAMP_SOURCE = 2058;
    public final static int CAMERA_SENSOR_REFERENCE_ILLUMINANT1 = 2059;
    public final static int CAMERA_SENSOR_REFERENCE_ILLUMINANT2 = 2060;
    public final static int CAMERA_SENSOR_CALIBRATION_TRANSFORM1 = 2061;
    public final static int CAMERA_SENSOR_CALIBRATION_TRANSFORM2 = 2062;
    public final static int CAMERA_SENSOR_COLOR_TRANSFORM1 = 2063;
    public final static int CAMERA_SENSOR_COLOR_TRANSFORM2 = 2064;
    public final static int CAMERA_SENSOR_FORWARD_MATRIX1 = 2065;
    public final static int CAMERA_SENSOR_FORWARD_MATRIX2 = 2066;
    public final static int CAMERA_SENSOR_BLACK_LEVEL_PATTERN = 2067;
    public final static int CAMERA_SENSOR_MAX_ANALOG_SENSITIVITY = 2068;
    public final static int CAMERA_SENSOR_ORIENTATION = 2069;
    public final static int CAMERA_SENSOR_AVAILABLE_TEST_PATTERN_MODES = 2070;

    public final static int CAMERA_STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES = 2071;
    public final static int CAMERA_STATISTICS_INFO_MAX_FACE_COUNT = 2072;
    public final static int CAMERA_STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES = 2073;
    public final static int CAMERA_TONEMAP_MAX_CURVE_POINTS = 2074;
    public final static int CAMERA_TONEMAP_AVAILABLE_TONE_MAP_MODES = 2075;

    public final static int CAMERA_INFO_SUPPORTED_HARDWARE_LEVEL = 2076;
    public final static int CAMERA_SYNC_MAX_LATENCY = 2077;

    /**
     * This identifier is 1 << 22, which is 4194304, far outside the 2000–2077 block. Interface
     * fields are implicitly public, static and final, so it acts like the constants above.
     */
    int CAMERA_FLASH_INFO_TORCH_AVAILABLE = 1 << 22;

    /**
     * Keys for non-generic values pass the value's Class directly to the first constructor.
     */
    Key<int[]> COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES = new Key<int[]>(CAMERA_COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES, int[].class);

    Key<int[]> CONTROL_AE_AVAILABLE_ANTIBANDING_MODES = new Key<int[]>(CAMERA_CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, int[].class);
    Key<int[]> CONTROL_AE_AVAILABLE_MODES = new Key<>(CAMERA_CONTROL_AE_AVAILABLE_MODES, int[].class);
    /**
     * Generic value types go through an anonymous PGTypeReference subclass, and the key keeps only
     * its raw type, so the Integer type argument is not recorded in the key.
     */
    Key<PGRange<Integer>[]> CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES = new Key<>(CAMERA_CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES,
            new PGTypeReference<PGRange<Integer>[]>() {
            });
    Key<PGRange<Integer>> CONTROL_AE_COMPENSATION_RANGE = new Key<>(CAMERA_CONTROL_AE_COMPENSATION_RANGE,
            new PGTypeReference<PGRange<Integer>>() {
            });
    Key<PGRational> CONTROL_AE_COMPENSATION_STEP = new Key<>(CAMERA_CONTROL_AE_COMPENSATION_STEP, PGRational.class);
    Key<int[]> CONTROL_AF_AVAILABLE_MODES = new Key<int[]>(CAMERA_CONTROL_AF_AVAILABLE_MODES, int[].class);
    Key<int[]> CONTROL_AVAILABLE_EFFECTS = new Key<int[]>(CAMERA_CONTROL_AVAILABLE_EFFECTS, int[].class);
    Key<int[]> CONTROL_AVAILABLE_SCENE_MODES = new Key<int[]>(CAMERA_CONTROL_AVAILABLE_SCENE_MODES, int[].class);
    Key<int[]> CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES = new Key<int[]>(
            CAMERA_CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES, int[].class);
    Key<int[]> CONTROL_AWB_AVAILABLE_MODES = new Key<int[]>(CAMERA_CONTROL_AWB_AVAILABLE_MODES, int[].class);

    /**
     * int.class has type Class<Integer> in Java, so this compiles as Key<Integer>, while getType
     * returns the primitive int class rather than Integer.class.
     */
    Key<Integer> CONTROL_MAX_REGIONS_AE = new Key<Integer>(CAMERA_CONTROL_MAX_REGIONS_AE, int.class);

    Key<Integer> CONTROL_MAX_REGIONS_AWB = new Key<Integer>(CAMERA_CONTROL_MAX_REGIONS_AWB, int.class);

    Key<Integer> CONTROL_MAX_REGIONS_AF = new Key<Integer>(CAMERA_CONTROL_MAX_REGIONS_AF, int.class);

    Key<int[]> EDGE_AVAILABLE_EDGE_MODES = new Key<int[]>(CAMERA_EDGE_AVAILABLE_EDGE_MODES, int[].class);
    Key<Boolean> FLASH_INFO_AVAILABLE = new Key<Boolean>(CAMERA_FLASH_INFO_AVAILABLE, boolean.class);

    /**
     * This key passes Boolean.class, so its getType differs from the boolean.class held by
     * FLASH_INFO_AVAILABLE.
     */
    Key<Boolean> FLASH_INFO_TORCH_AVAILABLE = new Key<Boolean>(CAMERA_FLASH_INFO_TORCH_AVAILABLE, Boolean.class);


    Key<int[]> HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES = new Key<int[]>(CAMERA_HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES, int[].class);

    Key<PGSize[]> JPEG_AVAILABLE_THUMBNAIL_SIZES = new Key<PGSize[]>(CAMERA_JPEG_AVAILABLE_THUMBNAIL_SIZES, PGSize[].class);

    Key<float[]> LENS_INFO_AVAILABLE_APERTURES = new Key<float[]>(CAMERA_LENS_INFO_AVAILABLE_APERTURES, float[].class);
    Key<float[]> LENS_INFO_AVAILABLE_FILTER_DENSITIES = new Key<float[]>(CAMERA_LENS_INFO_AVAILABLE_FILTER_DENSITIES, float[].class);
    Key<float[]> LENS_INFO_AVAILABLE_FOCAL_LENGTHS = new Key<float[]>(CAMERA_LENS_INFO_AVAILABLE_FOCAL_LENGTHS, float[].class);
    Key<int[]> LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION = new Key<int[]>(CAMERA_LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION, int[].class);
    Key<Float> LENS_INFO_HYPERFOCAL_DISTANCE = new Key<Float>(CAMERA_LENS_INFO_HYPERFOCAL_DISTANCE, float.class);
    Key<Float> LENS_INFO_MINIMUM_FOCUS_DISTANCE = new Key<Float>(CAMERA_LENS_INFO_MINIMUM_FOCUS_DISTANCE, float.class);
    Key<Integer> LENS_INFO_FOCUS_DISTANCE_CALIBRATION = new Key<Integer>(CAMERA_LENS_INFO_FOCUS_DISTANCE_CALIBRATION, int.class);
    Key<Integer> LENS_FACING = new Key<Integer>(CAMERA_LENS_FACING, int.class);

    Key<int[]> NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES = new Key<int[]>(CAMERA_NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES, int[].class);

    Key<Integer> REQUEST_MAX_NUM_OUTPUT_RAW = new Key<Integer>(CAMERA_REQUEST_MAX_NUM_OUTPUT_RAW, int.class);
    Key<Integer> REQUEST_MAX_NUM_OUTPUT_PROC = new Key<Integer>(CAMERA_REQUEST_MAX_NUM_OUTPUT_PROC, int.class);
    Key<Integer> REQUEST_MAX_NUM_OUTPUT_PROC_STALLING = new Key<Integer>(CAMERA_REQUEST_MAX_NUM_OUTPUT_PROC_STALLING, int.class);
    /**
     * Declared as Byte, so callers unbox a byte rather than an int.
     */
    Key<Byte> REQUEST_PIPELINE_MAX_DEPTH = new Key<Byte>(CAMERA_REQUEST_PIPELINE_MAX_DEPTH, byte.class);
    Key<Integer> REQUEST_PARTIAL_RESULT_COUNT = new Key<Integer>(CAMERA_REQUEST_PARTIAL_RESULT_COUNT, int.class);
    Key<int[]> REQUEST_AVAILABLE_CAPABILITIES = new Key<int[]>(CAMERA_REQUEST_AVAILABLE_CAPABILITIES, int[].class);

    /**
     * ZoomSettingModel unboxes this into a float and compares it with 1.0 to decide whether zoom
     * is enabled.
     */
    Key<Float> SCALER_AVAILABLE_MAX_DIGITAL_ZOOM = new Key<Float>(CAMERA_SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, float.class);

    Key<PGStreamConfigurationMap> SCALER_STREAM_CONFIGURATION_MAP = new Key<PGStreamConfigurationMap>(
            CAMERA_SCALER_STREAM_CONFIGURATION_MAP, PGStreamConfigurationMap.class);

    Key<Integer> SCALER_CROPPING_TYPE = new Key<Integer>(CAMERA_SCALER_CROPPING_TYPE, int.class);

    /**
     * ZoomSettingModel divides this rectangle's width and height by the zoom ratio to size the
     * crop region.
     */
    Key<Rect> SENSOR_INFO_ACTIVE_ARRAY_SIZE = new Key<Rect>(CAMERA_SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect.class);

    /**
     * IsoSettingGroup checks this value for null first, then keeps presets between getLower and
     * getUpper inclusive.
     */
    Key<PGRange<Integer>> SENSOR_INFO_SENSITIVITY_RANGE = new Key<PGRange<Integer>>(CAMERA_SENSOR_INFO_SENSITIVITY_RANGE,
            new PGTypeReference<PGRange<Integer>>() {
            });
    Key<Integer> SENSOR_INFO_COLOR_FILTER_ARRANGEMENT = new Key<Integer>(CAMERA_SENSOR_INFO_COLOR_FILTER_ARRANGEMENT, int.class);
    /**
     * Exposure time bounds are Long, unlike the Integer bounds of the sensitivity range.
     */
    Key<PGRange<Long>> SENSOR_INFO_EXPOSURE_TIME_RANGE = new Key<PGRange<Long>>(CAMERA_SENSOR_INFO_EXPOSURE_TIME_RANGE,
            new PGTypeReference<PGRange<Long>>() {
            });
    Key<Long> SENSOR_INFO_MAX_FRAME_DURATION = new Key<Long>(CAMERA_SENSOR_INFO_MAX_FRAME_DURATION, long.class);
    Key<PGSizeF> SENSOR_INFO_PHYSICAL_SIZE = new Key<PGSizeF>(CAMERA_SENSOR_INFO_PHYSICAL_SIZE, PGSizeF.class);
    Key<PGSize> SENSOR_INFO_PIXEL_ARRAY_SIZE = new Key<PGSize>(CAMERA_SENSOR_INFO_PIXEL_ARRAY_SIZE, PGSize.class);
    Key<Integer> SENSOR_INFO_WHITE_LEVEL = new Key<Integer>(CAMERA_SENSOR_INFO_WHITE_LEVEL, int.class);

    Key<Integer> SENSOR_INFO_TIMESTAMP_SOURCE = new Key<Integer>(CAMERA_SENSOR_INFO_TIMESTAMP_SOURCE, int.class);
    Key<Integer> SENSOR_REFERENCE_ILLUMINANT1 = new Key<Integer>(CAMERA_SENSOR_REFERENCE_ILLUMINANT1, int.class);
    /**
     * Typed as Byte while SENSOR_REFERENCE_ILLUMINANT1 is Integer, so reading the pair yields two
     * different boxed types.
     */
    Key<Byte> SENSOR_REFERENCE_ILLUMINANT2 = new Key<Byte>(CAMERA_SENSOR_REFERENCE_ILLUMINANT2, byte.class);
    Key<PGColorSpaceTransform> SENSOR_CALIBRATION_TRANSFORM1 = new Key<PGColorSpaceTransform>(
            CAMERA_SENSOR_CALIBRATION_TRANSFORM1, PGColorSpaceTransform.class);
    Key<PGColorSpaceTransform> SENSOR_CALIBRATION_TRANSFORM2 = new Key<PGColorSpaceTransform>(
            CAMERA_SENSOR_CALIBRATION_TRANSFORM2, PGColorSpaceTransform.class);
    Key<PGColorSpaceTransform> SENSOR_COLOR_TRANSFORM1 = new Key<PGColorSpaceTransform>(
            CAMERA_SENSOR_COLOR_TRANSFORM1, PGColorSpaceTransform.class);
    Key<PGColorSpaceTransform> SENSOR_COLOR_TRANSFORM2 = new Key<PGColorSpaceTransform>(
            CAMERA_SENSOR_COLOR_TRANSFORM2, PGColorSpaceTransform.class);
    Key<PGColorSpaceTransform> SENSOR_FORWARD_MATRIX1 = new Key<PGColorSpaceTransform>(
            CAMERA_SENSOR_FORWARD_MATRIX1, PGColorSpaceTransform.class);
    Key<PGColorSpaceTransform> SENSOR_FORWARD_MATRIX2 = new Key<PGColorSpaceTransform>(
            CAMERA_SENSOR_FORWARD_MATRIX2, PGColorSpaceTransform.class);
    Key<PGBlackLevelPattern> SENSOR_BLACK_LEVEL_PATTERN = new Key<PGBlackLevelPattern>(
            CAMERA_SENSOR_BLACK_LEVEL_PATTERN, PGBlackLevelPattern.class);
    Key<Integer> SENSOR_MAX_ANALOG_SENSITIVITY = new Key<Integer>(
            CAMERA_SENSOR_MAX_ANALOG_SENSITIVITY, int.class);

    Key<Integer> SENSOR_ORIENTATION = new Key<Integer>(CAMERA_SENSOR_ORIENTATION, int.class);

    Key<int[]> SENSOR_AVAILABLE_TEST_PATTERN_MODES = new Key<int[]>(CAMERA_SENSOR_AVAILABLE_TEST_PATTERN_MODES, int[].class);

    Key<int[]> STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES = new Key<int[]>(CAMERA_STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, int[].class);
    Key<Integer> STATISTICS_INFO_MAX_FACE_COUNT = new Key<Integer>(CAMERA_STATISTICS_INFO_MAX_FACE_COUNT, int.class);
    Key<boolean[]> STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES = new Key<boolean[]>(CAMERA_STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES, boolean[].class);
    Key<Integer> TONEMAP_MAX_CURVE_POINTS = new Key<Integer>(CAMERA_TONEMAP_MAX_CURVE_POINTS, int.class);
    Key<int[]> TONEMAP_AVAILABLE_TONE_MAP_MODES = new Key<int[]>(CAMERA_TONEMAP_AVAILABLE_TONE_MAP_MODES, int[].class);

    Key<Integer> INFO_SUPPORTED_HARDWARE_LEVEL = new Key<Integer>(CAMERA_INFO_SUPPORTED_HARDWARE_LEVEL, int.class);

    Key<Integer> SYNC_MAX_LATENCY = new Key<Integer>(CAMERA_SYNC_MAX_LATENCY, int.class);

    <T> T get(Key<T> key);

    /**
     * Each returned key's getType gives the class of its value, since the wildcard hides T.
     */
    List<PGCameraCharacteristics.Key<?>> getKeys();


    /**
     * Key defines neither equals nor hashCode, so equals compares keys by identity, and two keys
     * built with the same identifier are not equal.
     */
    final class Key<T> {
        /**
         * The int identifier the key was built with; final, unlike mType.
         */
        private final int mSupportNumer;
        /**
         * Assigned only in the two constructors; for generic keys it holds the raw class from the
         * type reference.
         */
        private Class<T> mType;

        public Key(int supportNumer, Class<T> type) {
            mSupportNumer = supportNumer;
            mType = type;
        }

        /**
         * The cast to Class<T> is unchecked, so nothing here verifies that the raw class matches
         * T.
         */
        public Key(int supportNumer, PGTypeReference<T> typeReference) {
            mSupportNumer = supportNumer;
            //noinspection unchecked
            mType = (Class<T>) typeReference.getRawType();
        }

        public final int getSupportNumer() {
            return mSupportNumer;
        }

        public Class<T> getType() {
            return mType;
        }
    }

}
