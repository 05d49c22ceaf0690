package us.renbenix.camerasdk.core;

import android.graphics.Rect;
import android.location.Location;

import java.util.Collection;
import java.util.List;

import us.renbenix.camerasdk.core.params.PGColorSpaceTransform;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.params.PGRggbChannelVector;
import us.renbenix.camerasdk.core.params.PGTonemapCurve;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camerasdk.core.util.PGTypeReference;

/**
 * 每次捕获请求应设置的配置摘要。
 * <p/>
 * 包含每个捕获所需的所有传感器配置（例如，曝光时间和灵敏度），处理（例如，设置所需的锐化，白平衡）和输出缓冲区的目标集。
 */
public interface PGCaptureRequest {
    // 各参数的编号，与下方 Key 的编号一一对应
    int CAMERA_BLACK_LEVEL_LOCK = 180;
    /**
     * Each number here must stay equal to the literal passed to its Key below. The two are written
     * separately, so change both together. As compile-time constants they can be switch labels
     * matched against Key.getParameterNumer(). Numbers come in blocks per section, e.g. AE 10 to
     * 16, AF 20 to 22 and JPEG 110 to 114, so a new key needs a number no other key uses.
     */
    int CAMERA_COLOR_CORRECTION_ABERRATION_MODE = 3;
    int CAMERA_COLOR_CORRECTION_GAINS = 2;
    int CAMERA_COLOR_CORRECTION_MODE = 0;
    int CAMERA_COLOR_CORRECTION_TRANSFORM = 1;
    int CAMERA_CONTROL_AE_ANTIBANDING_MODE = 10;
    int CAMERA_CONTROL_AE_EXPOSURE_COMPENSATION = 11;
    int CAMERA_CONTROL_AE_LOCK = 12;
    int CAMERA_CONTROL_AE_MODE = 13;
    int CAMERA_CONTROL_AE_PRECAPTURE_TRIGGER = 16;
    int CAMERA_CONTROL_AE_REGIONS = 14;
    int CAMERA_CONTROL_AE_TARGET_FPS_RANGE = 15;
    int CAMERA_CONTROL_AF_MODE = 20;
    int CAMERA_CONTROL_AF_REGIONS = 21;
    int CAMERA_CONTROL_AF_TRIGGER = 22;
    int CAMERA_CONTROL_AWB_LOCK = 30;
    int CAMERA_CONTROL_AWB_MODE = 31;
    int CAMERA_CONTROL_AWB_REGIONS = 32;
    int CAMERA_CONTROL_CAPTURE_INTENT = 40;
    int CAMERA_CONTROL_EFFECT_MODE = 190;
    int CAMERA_CONTROL_MODE = 50;
    int CAMERA_CONTROL_SCENE_MODE = 60;
    int CAMERA_CONTROL_VIDEO_STABILIZATION_MODE = 70;
    int CAMERA_EDGE_MODE = 80;
    int CAMERA_FLASH_MODE = 90;
    int CAMERA_HOT_PIXEL_MODE = 100;
    int CAMERA_JPEG_GPS_LOCATION = 110;
    int CAMERA_JPEG_ORIENTATION = 111;
    int CAMERA_JPEG_QUALITY = 112;
    int CAMERA_JPEG_THUMBNAIL_QUALITY = 113;
    int CAMERA_JPEG_THUMBNAIL_SIZE = 114;
    int CAMERA_LENS_APERTURE = 120;
    int CAMERA_LENS_FILTER_DENSITY = 121;
    int CAMERA_LENS_FOCAL_LENGTH = 122;
    int CAMERA_LENS_FOCUS_DISTANCE = 123;
    int CAMERA_LENS_OPTICAL_STABILIZATION_MODE = 124;
    int CAMERA_NOISE_REDUCTION_MODE = 200;
    int CAMERA_SCALER_CROP_REGION = 130;
    int CAMERA_SENSOR_EXPOSURE_TIME = 140;
    int CAMERA_SENSOR_FRAME_DURATION = 141;
    int CAMERA_SENSOR_SENSITIVITY = 142;
    int CAMERA_SENSOR_TEST_PATTERN_DATA = 143;
    int CAMERA_SENSOR_TEST_PATTERN_MODE = 144;
    int CAMERA_SHADING_MODE = 150;
    int CAMERA_STATISTICS_FACE_DETECT_MODE = 160;
    int CAMERA_STATISTICS_HOT_PIXEL_MAP_MODE = 161;
    int CAMERA_STATISTICS_LENS_SHADING_MAP_MODE = 162;
    int CAMERA_TONEMAP_CURVE = 170;
    int CAMERA_TONEMAP_MODE = 171;

    //控制 AE 模式额捕获类型 control.mode!=OFF
    Key<Integer> CONTROL_CAPTURE_INTENT = new Key<>(40, int.class);
    //镜头光圈
    Key<Float> LENS_APERTURE = new Key<>(120, float.class);
    //中性灰密度滤光片 （ND filter） 密度
    Key<Float> LENS_FILTER_DENSITY = new Key<>(121, float.class);
    //焦距
    Key<Float> LENS_FOCAL_LENGTH = new Key<>(122, float.class);
    //最近的对焦物体的距离
    Key<Float> LENS_FOCUS_DISTANCE = new Key<>(123, float.class);
    //光学图象稳定控制模式
    Key<Integer> LENS_OPTICAL_STABILIZATION_MODE = new Key<>(124, int.class);
    //设置JPEG拍照时的附带的GPS地址
    Key<Location> JPEG_GPS_LOCATION = new Key<>(110, Location.class);
    //JPEG拍取时的方向，顺时针方向
    Key<Integer> JPEG_ORIENTATION = new Key<>(111, int.class);
    //JPEG拍取时的质量
    Key<Byte> JPEG_QUALITY = new Key<>(112, byte.class);
    //拍照时附带的预览小图的质量
    Key<Byte> JPEG_THUMBNAIL_QUALITY = new Key<>(113, byte.class);
    //预览小图的尺寸
    Key<PGSize> JPEG_THUMBNAIL_SIZE = new Key<>(114, PGSize.class);
    //ISO感光度
    Key<Integer> SENSOR_SENSITIVITY = new Key<>(142, int.class);
    //曝光时间
    Key<Long> SENSOR_EXPOSURE_TIME = new Key<>(140, long.class);
    //触发应该的控制模式
    Key<Integer> CONTROL_MODE = new Key<>(50, int.class);

    /**
     * COLOR_CORRECTION_MODE takes number 0, so 0 is a real parameter number and cannot mark a
     * missing key.
     */
    Key<Integer> COLOR_CORRECTION_MODE = new Key<>(0, int.class);
    //使用颜色空间的转换矩阵支持色像差的控制模式
    Key<Integer> COLOR_CORRECTION_ABERRATION_MODE = new Key<>(3, int.class);
    //控制由于红，绿和蓝色的颜色滤光的色彩还原控制
    Key<PGRggbChannelVector> COLOR_CORRECTION_GAINS = new Key<>(2, PGRggbChannelVector.class);
    Key<PGColorSpaceTransform> COLOR_CORRECTION_TRANSFORM = new Key<>(1, PGColorSpaceTransform.class);
    //抗频闪的控制模式
    Key<Integer> CONTROL_AE_ANTIBANDING_MODE = new Key<>(10, int.class);
    //ae曝光程度补偿
    Key<Integer> CONTROL_AE_EXPOSURE_COMPENSATION = new Key<>(11, int.class);
    //自动曝光锁定
    Key<Boolean> CONTROL_AE_LOCK = new Key<>(12, boolean.class);
    //ae控制模式
    Key<Integer> CONTROL_AE_MODE = new Key<>(13, int.class);
    /**
     * Region keys are typed as arrays, so several metering rectangles travel in one value. The AF
     * and AWB regions below use the same type.
     */
    Key<PGMeteringRectangle[]> CONTROL_AE_REGIONS = new Key<>(14, PGMeteringRectangle[].class);

    /**
     * A class literal cannot name PGRange<Integer>, so the type is passed through an anonymous
     * PGTypeReference subclass.
     */
    Key<PGRange<Integer>> CONTROL_AE_TARGET_FPS_RANGE = new Key<PGRange<Integer>>(15, new
            PGTypeReference<PGRange<Integer>>() {
    });

    /**
     * The values for this key are CONTROL_AE_PRECAPTURE_TRIGGER_IDLE and
     * CONTROL_AE_PRECAPTURE_TRIGGER_START in PGCameraValue.
     */
    Key<Integer> CONTROL_AE_PRECAPTURE_TRIGGER = new Key<>(16, int.class);
    //AF control mode
    Key<Integer> CONTROL_AF_MODE = new Key<>(20, int.class);
    Key<PGMeteringRectangle[]> CONTROL_AF_REGIONS = new Key<>(21, PGMeteringRectangle[].class);
    Key<Integer> CONTROL_AF_TRIGGER = new Key<>(22, int.class);
    //是否锁定白平衡
    Key<Boolean> CONTROL_AWB_LOCK = new Key<>(30, boolean.class);
    //自动白平衡控制模式
    Key<Integer> CONTROL_AWB_MODE = new Key<>(31, int.class);
    Key<PGMeteringRectangle[]> CONTROL_AWB_REGIONS = new Key<>(32, PGMeteringRectangle[].class);
    //effect control by application
    Key<Integer> CONTROL_EFFECT_MODE = new Key<>(190, int.class);
    Key<Integer> CONTROL_SCENE_MODE = new Key<>(60, int.class);
    //是否启用视频稳定性
    Key<Integer> CONTROL_VIDEO_STABILIZATION_MODE = new Key<>(70, int.class);
    Key<Integer> EDGE_MODE = new Key<>(80, int.class);
    Key<Integer> FLASH_MODE = new Key<>(90, int.class);
    Key<Integer> HOT_PIXEL_MODE = new Key<>(100, int.class);
    Key<Integer> NOISE_REDUCTION_MODE = new Key<>(200, int.class);
    Key<Integer> TONEMAP_MODE = new Key<>(171, int.class);

    Key<Rect> SCALER_CROP_REGION = new Key<>(130, Rect.class);

    Key<PGTonemapCurve> TONEMAP_CURVE = new Key<>(170, PGTonemapCurve.class);
    Key<Long> SENSOR_FRAME_DURATION = new Key<>(141, long.class);
    /**
     * Unlike the other mode keys, this one is Boolean rather than an Integer mode.
     */
    Key<Boolean> STATISTICS_HOT_PIXEL_MAP_MODE = new Key<>(161, boolean.class);
    Key<Integer> SHADING_MODE = new Key<>(150, int.class);
    Key<int[]> SENSOR_TEST_PATTERN_DATA = new Key<>(143, int[].class);
    Key<Integer> SENSOR_TEST_PATTERN_MODE = new Key<>(144, int.class);
    Key<Integer> STATISTICS_FACE_DETECT_MODE = new Key<>(160, int.class);
    Key<Integer> STATISTICS_LENS_SHADING_MAP_MODE = new Key<>(162, int.class);

    Key<Boolean> BLACK_LEVEL_LOCK = new Key<>(180, boolean.class);

    //设置到设备或上次接受到的设备的设置参数。
    <T> T get(Key<T> key);

    //List of keys
    List<Key<?>> getKeys();

    //获取set到requestBuilder里面的Tag
    Object getTag();

    //此请求生成的所有输出surface
    Collection<PGSurface> getTarget();

    /**
     * This is a typed handle for one request parameter. Neither field changes after construction,
     * so keys can be shared as constants. Key does not override equals or hashCode, so two Key
     * objects with the same number count as different keys; always use the constants above.
     */
    final class Key<T> {
        private int parameterNumer;

        private Class<T> type;

        /**
         * Most keys pass a primitive class such as int.class while T is the wrapper, so getType
         * returns the primitive class. Class.isInstance is always false for a primitive class, so
         * a type check on a boxed value must map to the wrapper first.
         */
        public Key(int parameterNumer, Class<T> type) {
            this.parameterNumer = parameterNumer;
            this.type = type;
        }

        /**
         * Only the raw class from the reference is stored. A Class cannot carry type arguments, so
         * getType for CONTROL_AE_TARGET_FPS_RANGE gives no trace of Integer.
         */
        public Key(int parameterNumer, PGTypeReference<T> typeReference) {
            this.parameterNumer = parameterNumer;

            //noinspection unchecked
            type = (Class<T>) typeReference.getRawType();
        }

        public int getParameterNumer() {
            return parameterNumer;
        }

        public Class<T> getType() {
            return type;
        }
    }

    /**
     * 一个构造{@code PGCaptureRequest}的构造类.
     * <p/>
     * <p>Subsequent calls set individual settings to add or change in the request.</p>
     */
    abstract class Builder {
        /**
         * 将目标surface添加到此请求。
         *
         * @param outputTarget surface to use with the request
         */
        public abstract void addTarget(PGSurface outputTarget);

        /**
         * Remove a target surface from this request.
         *
         * @param outputTarget surface to use with the request
         */
        public abstract void removeTarget(PGSurface outputTarget);

        /**
         * Set a capture request field to a value. The field is defined by the key, and
         * the value is given by {@code value}.
         *
         * @param key   The metadata field to write.
         * @param value The value to set the field to, which must be of a matching type to the key.
         */
        public abstract <T> void set(Key<T> key, T value);

        /**
         * <p>获取属性值。</p>
         *
         * @param key Metadata field to read.
         * @return Value of the field.
         */
        public abstract <T> T get(Key<T> key);

        /**
         * 创建一个捕获请求。
         *
         * @return A new request object, fully configured.
         */
        public abstract PGCaptureRequest build();

        /**
         * 将tag对象附加到此builder和创建的CaptureRequest。
         *
         * @param tag an arbitrary Object to store with this request and created CaptureRequests
         */
        public abstract void setTag(Object tag);
    }
}
