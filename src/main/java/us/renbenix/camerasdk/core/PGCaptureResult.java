/*
 * Declares the read side of a camera capture result: each result carries its frame number,
 * sequence id and originating request, and individual metadata values are fetched through typed
 * keys. Every metadata entry has a numeric id constant, from 1000 to 1064, and a matching Key
 * object that pairs that id with the Java class of its value. A caller passes one of these Key
 * constants to get and receives a value already typed as the key's parameter, so no cast is needed
 * at the call site. getKeys lets a caller find which keys a given result carries before reading
 * them.
 */
package us.renbenix.camerasdk.core;

import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;

import java.util.List;

import us.renbenix.camerasdk.core.params.PGColorSpaceTransform;
import us.renbenix.camerasdk.core.params.PGFace;
import us.renbenix.camerasdk.core.params.PGLensShadingMap;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.params.PGRggbChannelVector;
import us.renbenix.camerasdk.core.params.PGTonemapCurve;
import us.renbenix.camerasdk.core.util.PGPair;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGRational;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camerasdk.core.util.PGTypeReference;

/**
 * Implementations supply the five accessor methods; the constants and the nested Key class are
 * shared by every implementation and carry no per-result state.
 */
public interface PGCaptureResult {

    /**
     * The id constants run consecutively from 1000 to 1064, 65 values with no gaps or repeats. A
     * new entry needs an unused number here and a Key built from it below. The order is not
     * alphabetical: CAPTURE_INTENT (1019) sits between AWB_REGIONS and AWB_STATE.
     */
    public static final int CAMERA_COLOR_CORRECTION_MODE = 1000;

    public static final int CAMERA_COLOR_CORRECTION_TRANSFORM  = 1001;

    public static final int CAMERA_COLOR_CORRECTION_GAINS = 1002;

    public static final int CAMERA_COLOR_CORRECTION_ABERRATION_MODE = 1003;

    public static final int CAMERA_CONTROL_AE_ANTIBANDING_MODE = 1004;

    public static final int CAMERA_CONTROL_AE_EXPOSURE_COMPENSATION = 1005;

    public static final int CAMERA_CONTROL_AE_LOCK = 1006;

    public static final int CAMERA_CONTROL_AE_MODE = 1007;

    public static final int CAMERA_CONTROL_AE_REGIONS = 1008;

    public static final int CAMERA_CONTROL_AE_TARGET_FPS_RANGE = 1009;

    public static final int CAMERA_CONTROL_AE_PRECAPTURE_TRIGGER = 1010;

    public static final int CAMERA_CONTROL_AE_STATE = 1011;

    public static final int CAMERA_CONTROL_AF_MODE = 1012;

    public static final int CAMERA_CONTROL_AF_REGIONS = 1013;

    public static final int CAMERA_CONTROL_AF_TRIGGER = 1014;

    public static final int CAMERA_CONTROL_AF_STATE = 1015;

    public static final int CAMERA_CONTROL_AWB_LOCK = 1016;

    public static final int CAMERA_CONTROL_AWB_MODE = 1017;

    public static final int CAMERA_CONTROL_AWB_REGIONS = 1018;

    public static final int CAMERA_CONTROL_CAPTURE_INTENT = 1019;

    public static final int CAMERA_CONTROL_AWB_STATE = 1020;

    public static final int CAMERA_CONTROL_EFFECT_MODE = 1021;

    public static final int CAMERA_CONTROL_MODE = 1022;

    public static final int CAMERA_CONTROL_SCENE_MODE = 1023;

    public static final int CAMERA_CONTROL_VIDEO_STABILIZATION_MODE = 1024;

    public static final int CAMERA_EDGE_MODE = 1025;

    public static final int CAMERA_FLASH_MODE = 1026;

    public static final int CAMERA_FLASH_STATE = 1027;

    public static final int CAMERA_HOT_PIXEL_MODE = 1028;

    public static final int CAMERA_JPEG_GPS_LOCATION = 1029;

    public static final int CAMERA_JPEG_ORIENTATION = 1030;

    public static final int CAMERA_JPEG_QUALITY = 1031;

    public static final int CAMERA_JPEG_THUMBNAIL_QUALITY = 1032;

    public static final int CAMERA_JPEG_THUMBNAIL_SIZE = 1033;

    public static final int CAMERA_LENS_APERTURE = 1034;

    public static final int CAMERA_LENS_FILTER_DENSITY = 1035;

    public static final int CAMERA_LENS_FOCAL_LENGTH = 1036;

    public static final int CAMERA_LENS_FOCUS_DISTANCE = 1037;

    public static final int CAMERA_LENS_FOCUS_RANGE = 1038;

    public static final int CAMERA_LENS_OPTICAL_STABILIZATION_MODE = 1039;

    public static final int CAMERA_LENS_STATE = 1040;

    public static final int CAMERA_NOISE_REDUCTION_MODE = 1041;

    public static final int CAMERA_REQUEST_PIPELINE_DEPTH = 1042;

    public static final int CAMERA_SCALER_CROP_REGION = 1043;

    public static final int CAMERA_SENSOR_EXPOSURE_TIME = 1044;

    public static final int CAMERA_SENSOR_FRAME_DURATION = 1045;

    public static final int CAMERA_SENSOR_SENSITIVITY = 1046;

    public static final int CAMERA_SENSOR_TIMESTAMP = 1047;

    public static final int CAMERA_SENSOR_NEUTRAL_COLOR_POINT = 1048;

    public static final int CAMERA_SENSOR_NOISE_PROFILE = 1049;

    public static final int CAMERA_SENSOR_GREEN_SPLIT = 1050;

    public static final int CAMERA_SENSOR_TEST_PATTERN_DATA = 1051;

    public static final int CAMERA_SENSOR_TEST_PATTERN_MODE = 1052;

    public static final int CAMERA_SENSOR_ROLLING_SHUTTER_SKEW = 1053;

    public static final int CAMERA_SHADING_MODE = 1054;

    public static final int CAMERA_STATISTICS_FACE_DETECT_MODE = 1055;

    public static final int CAMERA_STATISTICS_FACES = 1056;

    public static final int CAMERA_STATISTICS_LENS_SHADING_CORRECTION_MAP = 1057;

    public static final int CAMERA_STATISTICS_SCENE_FLICKER = 1058;

    public static final int CAMERA_STATISTICS_HOT_PIXEL_MAP_MODE = 1059;

    public static final int CAMERA_STATISTICS_HOT_PIXEL_MAP = 1060;

    public static final int CAMERA_STATISTICS_LENS_SHADING_MAP_MODE = 1061;

    public static final int CAMERA_TONEMAP_CURVE = 1062;

    public static final int CAMERA_TONEMAP_MODE = 1063;

    public static final int CAMERA_BLACK_LEVEL_LOCK = 1064;

    /**
     * A long, unlike the int sequence id, so frame counts on a long-running session do not wrap at
     * 2^31.
     */
    public long getFrameNumber();

    public int getSequenceId();

    /**
     * Gives access to the request whose capture produced this result, so settings that were asked
     * for can be compared with the values reported here.
     */
    public PGCaptureRequest getRequest();

    /**
     * The type parameter ties the return type to the key. For example, get(LENS_APERTURE) is typed
     * Float and get(STATISTICS_FACES) is typed PGFace[].
     */
    public <T> T get(final Key<T> t);

    /**
     * Wildcard keys, because one list mixes keys of different value types; a caller must cast or
     * compare against the constants to recover a typed key.
     */
    public List<Key<?>> getKeys();

    /**
     * In Java, int.class has the static type Class<Integer>, which is why a Key<Integer> can be
     * built from it. getType on these keys therefore returns the primitive int.class, not
     * Integer.class, so comparing getType() with Integer.class gives false.
     */
    public static final Key<Integer> COLOR_CORRECTION_MODE = new Key<Integer>(CAMERA_COLOR_CORRECTION_MODE, int.class);

    public static final Key<PGColorSpaceTransform> COLOR_CORRECTION_TRANSFORM =new Key<PGColorSpaceTransform>(CAMERA_COLOR_CORRECTION_TRANSFORM,PGColorSpaceTransform.class);

    public static final Key<PGRggbChannelVector> COLOR_CORRECTION_GAINS = new Key<PGRggbChannelVector>(CAMERA_COLOR_CORRECTION_GAINS,PGRggbChannelVector.class);

    public static final Key<Integer> COLOR_CORRECTION_ABERRATION_MODE = new Key<Integer>(CAMERA_COLOR_CORRECTION_ABERRATION_MODE,int.class);

    public static final Key<Integer> CONTROL_AE_ANTIBANDING_MODE = new Key<Integer>(CAMERA_CONTROL_AE_ANTIBANDING_MODE,int.class);

    public static final Key<Integer> CONTROL_AE_EXPOSURE_COMPENSATION = new Key<Integer>(CAMERA_CONTROL_AE_EXPOSURE_COMPENSATION,int.class);

    public static final Key<Boolean> CONTROL_AE_LOCK = new Key<Boolean>(CAMERA_CONTROL_AE_LOCK,boolean.class);

    public static final Key<Integer> CONTROL_AE_MODE = new Key<Integer>(CAMERA_CONTROL_AE_MODE,int.class);

    public static final Key<PGMeteringRectangle[]> CONTROL_AE_REGIONS = new Key<PGMeteringRectangle[]>(CAMERA_CONTROL_AE_REGIONS,PGMeteringRectangle[].class);

    /**
     * A class literal such as PGRange<Integer>.class is not legal Java, so the generic type is
     * captured through an anonymous PGTypeReference subclass and passed to the second Key
     * constructor.
     */
    public static final Key<PGRange<Integer>> CONTROL_AE_TARGET_FPS_RANGE = new Key<PGRange<Integer>>(CAMERA_CONTROL_AE_TARGET_FPS_RANGE,new PGTypeReference<PGRange<Integer>>(){});

    public static final Key<Integer> CONTROL_AE_PRECAPTURE_TRIGGER = new Key<Integer>(CAMERA_CONTROL_AE_PRECAPTURE_TRIGGER,int.class);

    public static final Key<Integer> CONTROL_AE_STATE = new Key<Integer>(CAMERA_CONTROL_AE_STATE,int.class);

    public static final Key<Integer> CONTROL_AF_MODE = new Key<Integer>(CAMERA_CONTROL_AF_MODE,int.class);

    public static final Key<PGMeteringRectangle[]> CONTROL_AF_REGIONS = new Key<PGMeteringRectangle[]>(CAMERA_CONTROL_AF_REGIONS,PGMeteringRectangle[].class);

    public static final Key<Integer> CONTROL_AF_TRIGGER = new Key<Integer>(CAMERA_CONTROL_AF_TRIGGER,int.class);

    public static final Key<Integer> CONTROL_AF_STATE = new Key<Integer>(CAMERA_CONTROL_AF_STATE,int.class);

    public static final Key<Boolean> CONTROL_AWB_LOCK = new Key<Boolean>(CAMERA_CONTROL_AWB_LOCK,boolean.class);

    public static final Key<Integer> CONTROL_AWB_MODE = new Key<Integer>(CAMERA_CONTROL_AWB_MODE,int.class);

    public static final Key<PGMeteringRectangle[]> CONTROL_AWB_REGIONS = new Key<PGMeteringRectangle[]>(CAMERA_CONTROL_AWB_REGIONS,PGMeteringRectangle[].class);

    public static final Key<Integer> CONTROL_CAPTURE_INTENT = new Key<Integer>(CAMERA_CONTROL_CAPTURE_INTENT,int.class);

    public static final Key<Integer> CONTROL_AWB_STATE = new Key<Integer>(CAMERA_CONTROL_AWB_STATE,int.class);

    public static final Key<Integer> CONTROL_EFFECT_MODE = new Key<Integer>(CAMERA_CONTROL_EFFECT_MODE,int.class);

    public static final Key<Integer> CONTROL_MODE = new Key<Integer>(CAMERA_CONTROL_MODE,int.class);

    public static final Key<Integer> CONTROL_SCENE_MODE = new Key<Integer>(CAMERA_CONTROL_SCENE_MODE,int.class);

    public static final Key<Integer> CONTROL_VIDEO_STABILIZATION_MODE = new Key<Integer>(CAMERA_CONTROL_VIDEO_STABILIZATION_MODE,int.class);

    public static final Key<Integer> EDGE_MODE = new Key<Integer>(CAMERA_EDGE_MODE,int.class);

    public static final Key<Integer> FLASH_MODE = new Key<Integer>(CAMERA_FLASH_MODE,int.class);

    public static final Key<Integer> FLASH_STATE = new Key<Integer>(CAMERA_FLASH_STATE,int.class);

    public static final Key<Integer> HOT_PIXEL_MODE = new Key<Integer>(CAMERA_HOT_PIXEL_MODE,int.class);

    /**
     * One of the few keys typed with an Android framework class (Location); Rect and Point are
     * used the same way further down.
     */
    public static final Key<Location> JPEG_GPS_LOCATION = new Key<Location>(CAMERA_JPEG_GPS_LOCATION,Location.class);

    public static final Key<Integer> JPEG_ORIENTATION = new Key<Integer>(CAMERA_JPEG_ORIENTATION,int.class);

    /**
     * Java bytes are signed, so a Byte-typed value can only hold -128 to 127; the same holds for
     * the thumbnail quality and pipeline depth keys.
     */
    public static final Key<Byte> JPEG_QUALITY = new Key<Byte>(CAMERA_JPEG_QUALITY,byte.class);

    public static final Key<Byte> JPEG_THUMBNAIL_QUALITY= new Key<Byte>(CAMERA_JPEG_THUMBNAIL_QUALITY,byte.class);

    public static final Key<PGSize> JPEG_THUMBNAIL_SIZE = new Key<PGSize>(CAMERA_JPEG_THUMBNAIL_SIZE,PGSize.class);

    public static final Key<Float> LENS_APERTURE = new Key<Float>(CAMERA_LENS_APERTURE,float.class);

    public static final Key<Float> LENS_FILTER_DENSITY = new Key<Float>(CAMERA_LENS_FILTER_DENSITY,float.class);

    public static final Key<Float> LENS_FOCAL_LENGTH = new Key<Float>(CAMERA_LENS_FOCAL_LENGTH,float.class);

    public static final Key<Float> LENS_FOCUS_DISTANCE = new Key<Float>(CAMERA_LENS_FOCUS_DISTANCE,float.class);

    /**
     * A pair of floats reached through PGTypeReference. At the Key level only the raw PGPair class
     * is kept, so the two Float parameters are not recorded in getType.
     */
    public static final Key<PGPair<Float,Float>> LENS_FOCUS_RANGE = new Key<PGPair<Float, Float>>(CAMERA_LENS_FOCUS_RANGE,new PGTypeReference<PGPair<Float, Float>>(){});

    public static final Key<Integer> LENS_OPTICAL_STABILIZATION_MODE = new Key<Integer>(CAMERA_LENS_OPTICAL_STABILIZATION_MODE,int.class);

    public static final Key<Integer> LENS_STATE = new Key<Integer>(CAMERA_LENS_STATE,int.class);

    public static final Key<Integer> NOISE_REDUCTION_MODE = new Key<Integer>(CAMERA_NOISE_REDUCTION_MODE,int.class);

    /**
     * Typed as Byte while most other count-like entries here are Integer, so a caller must unbox
     * it as a byte.
     */
    public static final Key<Byte> REQUEST_PIPELINE_DEPTH = new Key<Byte>(CAMERA_REQUEST_PIPELINE_DEPTH,byte.class);

    public static final Key<Rect> SCALER_CROP_REGION = new Key<Rect>(CAMERA_SCALER_CROP_REGION,Rect.class);

    /**
     * Exposure time, frame duration, timestamp and rolling shutter skew are all long-typed, so the
     * value is unboxed from Long, not Integer.
     */
    public static final Key<Long> SENSOR_EXPOSURE_TIME = new Key<Long>(CAMERA_SENSOR_EXPOSURE_TIME,long.class);

    public static final Key<Long> SENSOR_FRAME_DURATION = new Key<Long>(CAMERA_SENSOR_FRAME_DURATION,long.class);

    public static final Key<Integer> SENSOR_SENSITIVITY = new Key<Integer>(CAMERA_SENSOR_SENSITIVITY,int.class);

    public static final Key<Long> SENSOR_TIMESTAMP = new Key<Long>(CAMERA_SENSOR_TIMESTAMP,long.class);

    public static final Key<PGRational[]> SENSOR_NEUTRAL_COLOR_POINT = new Key<PGRational[]>(CAMERA_SENSOR_NEUTRAL_COLOR_POINT,PGRational[].class);

    /**
     * A class literal for an array of a generic type (PGPair<Double, Double>[]) is also illegal,
     * so this key goes through PGTypeReference as well. Its recorded type is whatever raw class
     * getRawType reports for that array.
     */
    public static final Key<PGPair<Double,Double>[]> SENSOR_NOISE_PROFILE = new Key<PGPair<Double, Double>[]>(CAMERA_SENSOR_NOISE_PROFILE,new PGTypeReference<PGPair<Double, Double>[]>(){});

    public static final Key<Float> SENSOR_GREEN_SPLIT = new Key<Float>(CAMERA_SENSOR_GREEN_SPLIT,float.class);

    /**
     * A primitive int array, so get returns int[] directly and no element is boxed.
     */
    public static final Key<int[]> SENSOR_TEST_PATTERN_DATA = new Key<int[]>(CAMERA_SENSOR_TEST_PATTERN_DATA,int[].class);

    public static final Key<Integer> SENSOR_TEST_PATTERN_MODE = new Key<Integer>(CAMERA_SENSOR_TEST_PATTERN_MODE,int.class);

    public static final Key<Long> SENSOR_ROLLING_SHUTTER_SKEW = new Key<Long>(CAMERA_SENSOR_ROLLING_SHUTTER_SKEW,long.class);

    public static final Key<Integer> SHADING_MODE = new Key<Integer>(CAMERA_SHADING_MODE,int.class);

    public static final Key<Integer> STATISTICS_FACE_DETECT_MODE = new Key<Integer>(CAMERA_STATISTICS_FACE_DETECT_MODE,int.class);

    public static final Key<PGFace[]> STATISTICS_FACES = new Key<PGFace[]>(CAMERA_STATISTICS_FACES,PGFace[].class);

    public static final Key< PGLensShadingMap> STATISTICS_LENS_SHADING_CORRECTION_MAP = new Key<PGLensShadingMap>(CAMERA_STATISTICS_LENS_SHADING_CORRECTION_MAP,PGLensShadingMap.class);

    public static final Key<Integer> STATISTICS_SCENE_FLICKER = new Key<Integer>(CAMERA_STATISTICS_SCENE_FLICKER,int.class);

    /**
     * Boolean-typed even though the name reads as a mode, unlike STATISTICS_LENS_SHADING_MAP_MODE
     * below, which is Integer.
     */
    public static final Key<Boolean> STATISTICS_HOT_PIXEL_MAP_MODE = new Key<Boolean>(CAMERA_STATISTICS_HOT_PIXEL_MAP_MODE,boolean.class);

    public static final Key<Point[]> STATISTICS_HOT_PIXEL_MAP = new Key<Point[]>(CAMERA_STATISTICS_HOT_PIXEL_MAP,Point[].class);

    public static final Key<Integer> STATISTICS_LENS_SHADING_MAP_MODE= new Key<Integer>(CAMERA_STATISTICS_LENS_SHADING_MAP_MODE,int.class);

    public static final Key<PGTonemapCurve> TONEMAP_CURVE = new Key<PGTonemapCurve>(CAMERA_TONEMAP_CURVE,PGTonemapCurve.class);

    public static final Key<Integer> TONEMAP_MODE = new Key<Integer>(CAMERA_TONEMAP_MODE,int.class);

    /**
     * Last id in the range (1064); a key added after it would take 1065.
     */
    public static final Key<Boolean> BLACK_LEVEL_LOCK = new Key<Boolean>(CAMERA_BLACK_LEVEL_LOCK,boolean.class);

    /**
     * Final, and equals and hashCode are not overridden, so two Key objects built with the same
     * number are distinct under equals. Lookups that rely on equality work only with the shared
     * constants above, not with freshly built keys.
     */
    public static final class Key<T> {

        /**
         * Both fields are set only in the constructors, and no method here changes them
         * afterwards.
         */
        private int mResultNumer;
        private Class<T> mType;

        /**
         * Takes any int and any class without checking them, so a number outside 1000 to 1064 or a
         * null type is stored as given.
         */
        public Key(final int resultNumer, final Class<T> type) {
            this.mResultNumer = resultNumer;
            this.mType = type;
        }

        // generic types are stored as their raw class
        public Key(final int resultNumer, final PGTypeReference<T> typeReference) {
            this.mResultNumer = resultNumer;
            // Generic types are erased at runtime, so this cast to Class<T> is unchecked and
            // cannot fail here. A mismatch between T and the reported raw class would only show up
            // later, where the value is used.
            this.mType = (Class<T>) typeReference.getRawType();
        }

        /**
         * Returns the id given at construction; for example, CONTROL_AE_MODE.getResultNumer()
         * returns 1007, the value of CAMERA_CONTROL_AE_MODE.
         */
        public int getResultNumer(){
            return this.mResultNumer;
        }

        /**
         * Returns a primitive class for keys built from literals such as int.class or float.class,
         * and only a raw class for keys built through PGTypeReference.
         */
        public Class<T> getType(){
            return this.mType;
        }
    }
}
