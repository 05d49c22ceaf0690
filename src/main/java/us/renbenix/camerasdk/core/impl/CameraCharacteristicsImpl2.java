/*
 * Adapts a camera2 CameraCharacteristics to the SDK's PGCameraCharacteristics interface by
 * translating between the SDK's own keys and the platform's keys. The constructor fills two lookup
 * tables and then loads the platform characteristics for one camera id. One table goes from each
 * PG key's support number to the platform key, and the other goes from each platform key's name
 * back to the PG key. get reads a value through the first table and, for a fixed set of declared
 * result types, passes it through PGConvert to turn platform objects into SDK ones. getKeys uses
 * the second table to report which PG keys the device exposes and caches that answer in a set.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.params.PGBlackLevelPattern;
import us.renbenix.camerasdk.core.params.PGColorSpaceTransform;
import us.renbenix.camerasdk.core.params.PGStreamConfigurationMap;
import us.renbenix.camerasdk.core.util.PGConvert;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGRational;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camerasdk.core.util.PGSizeF;

/**
 * CameraCharacteristics的实现类
 */
@TargetApi(21)
final class CameraCharacteristicsImpl2 implements PGCameraCharacteristics {

    /**
     * camera2 原始的CameraCharacteristics
     */
    private CameraCharacteristics mCameraCharacteristics;

    /**
     * pgkey 对应 原始key的map
     */
    private Map<Integer, CameraCharacteristics.Key> mCharacteristicMap = new HashMap<Integer, CameraCharacteristics.Key>();

    /**
     * 存此对象已有的key
     */
    private Set<Key<?>> mKeys;

    /**
     * 反向将已经映射的keys 告知外部
     */
    private Map<String, Key> mSupportKeysMap = new HashMap<String, Key>();

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param cameraId 相机ID
     */
    protected CameraCharacteristicsImpl2(Context context, String cameraId)
            throws CameraAccessException {
        // Both tables are filled before the platform lookup below and do not depend on the camera
        // id. If getCameraCharacteristics throws CameraAccessException, the constructor ends there
        // and the caller never receives the object.
        mapCharacteristic();
        mapGetSupportKeys();
        // Reads the characteristics for cameraId once. Every later get and getKeys call reads from
        // this stored object rather than asking CameraManager again.
        mCameraCharacteristics = ((CameraManager) context
                .getSystemService(Context.CAMERA_SERVICE))
                .getCameraCharacteristics(cameraId);
        // Starts empty. getKeys fills it on first use and treats an empty set as meaning not yet
        // computed.
        mKeys = new HashSet<Key<?>>();
    }

    /**
     * 映射pgkey to 系统key
     */
    private void mapCharacteristic() {
        // 色彩相关的参数
        mCharacteristicMap.put(COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES
                .getSupportNumer(), CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES);
        // 自动曝光控制
        mCharacteristicMap.put(CONTROL_AE_AVAILABLE_ANTIBANDING_MODES.getSupportNumer(),
                CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
        // Each entry is keyed by getSupportNumer of the PG key, so get can find the platform key
        // from the PG key alone. If two PG keys returned the same number, HashMap.put would keep
        // only the later pairing.
        mCharacteristicMap.put(CONTROL_AE_AVAILABLE_MODES.getSupportNumer(),
                CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        // Only the pairing is stored here. The platform returns this characteristic as an array of
        // Range objects, and whether get converts it depends on the PG key's declared type
        // matching one of its branches, such as PGRange[].
        mCharacteristicMap.put(CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES.getSupportNumer(),
                CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        mCharacteristicMap.put(CONTROL_AE_COMPENSATION_RANGE.getSupportNumer(),
                CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        // The platform reports the compensation step as a Rational. A PG key declared as
        // PGRational sends it through the PGRational branch in get.
        mCharacteristicMap.put(CONTROL_AE_COMPENSATION_STEP.getSupportNumer(),
                CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        // 自动对焦控制
        mCharacteristicMap.put(CONTROL_AF_AVAILABLE_MODES.getSupportNumer(),
                CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // 控制列表
        mCharacteristicMap.put(CONTROL_AVAILABLE_EFFECTS.getSupportNumer(),
                CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS);
        mCharacteristicMap.put(CONTROL_AVAILABLE_SCENE_MODES.getSupportNumer(),
                CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
        mCharacteristicMap.put(CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES.getSupportNumer(),
                CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        // 自动白平衡控制
        mCharacteristicMap.put(CONTROL_AWB_AVAILABLE_MODES.getSupportNumer(),
                CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        // 控制区域
        mCharacteristicMap.put(CONTROL_MAX_REGIONS_AE.getSupportNumer(),
                CameraCharacteristics.CONTROL_MAX_REGIONS_AE);
        mCharacteristicMap.put(CONTROL_MAX_REGIONS_AWB.getSupportNumer(),
                CameraCharacteristics.CONTROL_MAX_REGIONS_AWB);
        mCharacteristicMap.put(CONTROL_MAX_REGIONS_AF.getSupportNumer(),
                CameraCharacteristics.CONTROL_MAX_REGIONS_AF);
        // 边缘控制
        mCharacteristicMap.put(EDGE_AVAILABLE_EDGE_MODES.getSupportNumer(),
                CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES);
        // FLASH 信息
        mCharacteristicMap.put(FLASH_INFO_AVAILABLE.getSupportNumer(),
                CameraCharacteristics.FLASH_INFO_AVAILABLE);
        // 找坏点
        mCharacteristicMap.put(HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES.getSupportNumer(),
                CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
        // JPEG 缩略图参数
        mCharacteristicMap.put(JPEG_AVAILABLE_THUMBNAIL_SIZES.getSupportNumer(),
                CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES);
        // 镜头参数
        mCharacteristicMap.put(LENS_INFO_AVAILABLE_APERTURES.getSupportNumer(),
                CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES);
        mCharacteristicMap.put(LENS_INFO_AVAILABLE_FILTER_DENSITIES.getSupportNumer(),
                CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES);
        mCharacteristicMap.put(LENS_INFO_AVAILABLE_FOCAL_LENGTHS.getSupportNumer(),
                CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        mCharacteristicMap.put(LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION.getSupportNumer(),
                CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        mCharacteristicMap.put(LENS_INFO_HYPERFOCAL_DISTANCE.getSupportNumer(),
                CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE);
        mCharacteristicMap.put(LENS_INFO_MINIMUM_FOCUS_DISTANCE.getSupportNumer(),
                CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        mCharacteristicMap.put(LENS_INFO_FOCUS_DISTANCE_CALIBRATION.getSupportNumer(),
                CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
        // LENS_FACING 是否前置
        mCharacteristicMap.put(LENS_FACING.getSupportNumer(),
                CameraCharacteristics.LENS_FACING);
        // 降噪
        mCharacteristicMap.put(NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES.getSupportNumer(),
                CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
        // 请求参数
        mCharacteristicMap.put(REQUEST_MAX_NUM_OUTPUT_RAW.getSupportNumer(),
                CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW);
        // Each PG key needs its own entry. get looks keys up only in this map, so apart from the
        // torch key, which get answers itself, a PG key left out here has no platform key to read.
        mCharacteristicMap.put(REQUEST_MAX_NUM_OUTPUT_PROC.getSupportNumer(),
                CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC);
        mCharacteristicMap.put(REQUEST_MAX_NUM_OUTPUT_PROC_STALLING.getSupportNumer(),
                CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
        mCharacteristicMap.put(REQUEST_PIPELINE_MAX_DEPTH.getSupportNumer(),
                CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH);
        mCharacteristicMap.put(REQUEST_PARTIAL_RESULT_COUNT.getSupportNumer(),
                CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT);
        // 获取最大的硬件功能 很重要
        mCharacteristicMap.put(REQUEST_AVAILABLE_CAPABILITIES.getSupportNumer(),
                CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
        // 最大缩放
        mCharacteristicMap.put(SCALER_AVAILABLE_MAX_DIGITAL_ZOOM.getSupportNumer(),
                CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // 输出分辨率
        mCharacteristicMap.put(SCALER_STREAM_CONFIGURATION_MAP.getSupportNumer(),
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // 裁剪的方式
        mCharacteristicMap.put(SCALER_CROPPING_TYPE.getSupportNumer(),
                CameraCharacteristics.SCALER_CROPPING_TYPE);
        // 处理成像的大小
        mCharacteristicMap.put(SENSOR_INFO_ACTIVE_ARRAY_SIZE.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        // The platform reports the sensitivity range as a single Range rather than an array. With
        // a PGRange-typed key it goes through the single PGRange branch in get, not the PGRange[]
        // one.
        mCharacteristicMap.put(SENSOR_INFO_SENSITIVITY_RANGE.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        mCharacteristicMap.put(SENSOR_INFO_COLOR_FILTER_ARRANGEMENT.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        mCharacteristicMap.put(SENSOR_INFO_EXPOSURE_TIME_RANGE.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE);
        mCharacteristicMap.put(SENSOR_INFO_MAX_FRAME_DURATION.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION);
        // 能够从 传感器中获取的大小
        mCharacteristicMap.put(SENSOR_INFO_PHYSICAL_SIZE.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
        // The platform reports the pixel array size as a Size. The PGSize branch in get converts
        // it when the PG key is declared as PGSize.
        mCharacteristicMap.put(SENSOR_INFO_PIXEL_ARRAY_SIZE.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        mCharacteristicMap.put(SENSOR_INFO_WHITE_LEVEL.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
        mCharacteristicMap.put(SENSOR_INFO_TIMESTAMP_SOURCE.getSupportNumer(),
                CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
        // 参考配置
        mCharacteristicMap.put(SENSOR_REFERENCE_ILLUMINANT1.getSupportNumer(),
                CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
        mCharacteristicMap.put(SENSOR_REFERENCE_ILLUMINANT2.getSupportNumer(),
                CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
        // 矩阵
        mCharacteristicMap.put(SENSOR_CALIBRATION_TRANSFORM1.getSupportNumer(),
                CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1);
        mCharacteristicMap.put(SENSOR_CALIBRATION_TRANSFORM2.getSupportNumer(),
                CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2);
        // The platform reports color transforms as 3x3 ColorSpaceTransform matrices. These reach
        // the PGColorSpaceTransform branch in get when their PG keys carry that type.
        mCharacteristicMap.put(SENSOR_COLOR_TRANSFORM1.getSupportNumer(),
                CameraCharacteristics.SENSOR_COLOR_TRANSFORM1);
        mCharacteristicMap.put(SENSOR_COLOR_TRANSFORM2.getSupportNumer(),
                CameraCharacteristics.SENSOR_COLOR_TRANSFORM2);
        mCharacteristicMap.put(SENSOR_FORWARD_MATRIX1.getSupportNumer(),
                CameraCharacteristics.SENSOR_FORWARD_MATRIX1);
        mCharacteristicMap.put(SENSOR_FORWARD_MATRIX2.getSupportNumer(),
                CameraCharacteristics.SENSOR_FORWARD_MATRIX2);
        // 传感器模式
        mCharacteristicMap.put(SENSOR_BLACK_LEVEL_PATTERN.getSupportNumer(),
                CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
        // Integer-valued characteristics like this one, when their PG key is declared as Integer,
        // match none of get's conversion branches and come back through its final unconverted
        // return.
        mCharacteristicMap.put(SENSOR_MAX_ANALOG_SENSITIVITY.getSupportNumer(),
                CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY);
        // 传感器方向
        mCharacteristicMap.put(SENSOR_ORIENTATION.getSupportNumer(),
                CameraCharacteristics.SENSOR_ORIENTATION);
        // 传感器模式
        mCharacteristicMap.put(SENSOR_AVAILABLE_TEST_PATTERN_MODES.getSupportNumer(),
                CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES);
        // 统计相关
        mCharacteristicMap.put(STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES.getSupportNumer(),
                CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
        mCharacteristicMap.put(STATISTICS_INFO_MAX_FACE_COUNT.getSupportNumer(),
                CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
        mCharacteristicMap.put(STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES.getSupportNumer(),
                CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);
        // 映射信息
        mCharacteristicMap.put(TONEMAP_MAX_CURVE_POINTS.getSupportNumer(),
                CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS);
        mCharacteristicMap.put(TONEMAP_AVAILABLE_TONE_MAP_MODES.getSupportNumer(),
                CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES);
        // 硬件级别
        mCharacteristicMap.put(INFO_SUPPORTED_HARDWARE_LEVEL.getSupportNumer(),
                CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
        // 同步
        mCharacteristicMap.put(SYNC_MAX_LATENCY.getSupportNumer(),
                CameraCharacteristics.SYNC_MAX_LATENCY);
    }

    /**
     * 映射字符串到对应的pgkey, 用于getkeys
     */
    private void mapGetSupportKeys() {
        // This table is keyed by the platform key's getName string because getKeys receives
        // platform key objects from CameraCharacteristics.getKeys and matches them by name. It
        // should list the same pairs as mapCharacteristic, or getKeys could report a key that get
        // cannot read, or hide one that it can.
        mSupportKeysMap.put(CameraCharacteristics.COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES.getName(),
                COLOR_CORRECTION_AVAILABLE_ABERRATION_MODES
        );

        // 自动曝光控制
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES.getName(),
                CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
        // If a platform name is missing here, getKeys skips that characteristic even when the
        // device reports it, though get can still read it through mCharacteristicMap.
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES.getName(),
                CONTROL_AE_AVAILABLE_MODES);
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES.getName(),
                CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE.getName(),
                CONTROL_AE_COMPENSATION_RANGE);
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP.getName(),
                CONTROL_AE_COMPENSATION_STEP);
        // 自动对焦控制
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES.getName(),
                CONTROL_AF_AVAILABLE_MODES);
        // 控制列表
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AVAILABLE_EFFECTS.getName(),
                CONTROL_AVAILABLE_EFFECTS);
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES.getName(),
                CONTROL_AVAILABLE_SCENE_MODES);
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES.getName(),
                CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES);
        // 自动白平衡控制
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES.getName(),
                CONTROL_AWB_AVAILABLE_MODES);
        // 控制区域
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_MAX_REGIONS_AE.getName(),
                CONTROL_MAX_REGIONS_AE);
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB.getName(),
                CONTROL_MAX_REGIONS_AWB);
        mSupportKeysMap.put(CameraCharacteristics.CONTROL_MAX_REGIONS_AF.getName(),
                CONTROL_MAX_REGIONS_AF);
        // 边缘控制
        mSupportKeysMap.put(CameraCharacteristics.EDGE_AVAILABLE_EDGE_MODES.getName(),
                EDGE_AVAILABLE_EDGE_MODES);
        // FLASH 信息
        mSupportKeysMap.put(CameraCharacteristics.FLASH_INFO_AVAILABLE.getName(),
                FLASH_INFO_AVAILABLE);
        // 找坏点
        mSupportKeysMap.put(CameraCharacteristics.HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES.getName(),
                HOT_PIXEL_AVAILABLE_HOT_PIXEL_MODES);
        // JPEG 缩略图参数
        mSupportKeysMap.put(CameraCharacteristics.JPEG_AVAILABLE_THUMBNAIL_SIZES.getName(),
                JPEG_AVAILABLE_THUMBNAIL_SIZES);
        // 镜头参数
        mSupportKeysMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES.getName(),
                LENS_INFO_AVAILABLE_APERTURES);
        mSupportKeysMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_FILTER_DENSITIES.getName(),
                LENS_INFO_AVAILABLE_FILTER_DENSITIES);
        mSupportKeysMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS.getName(),
                LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        mSupportKeysMap.put(CameraCharacteristics.LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION.getName(),
                LENS_INFO_AVAILABLE_OPTICAL_STABILIZATION);
        mSupportKeysMap.put(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE.getName(),
                LENS_INFO_HYPERFOCAL_DISTANCE);
        mSupportKeysMap.put(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE.getName(),
                LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        mSupportKeysMap.put(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION.getName(),
                LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
        // LENS_FACING 是否前置
        mSupportKeysMap.put(CameraCharacteristics.LENS_FACING.getName(),
                LENS_FACING);
        // 降噪
        mSupportKeysMap.put(CameraCharacteristics.NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES.getName(),
                NOISE_REDUCTION_AVAILABLE_NOISE_REDUCTION_MODES);
        // 请求参数
        mSupportKeysMap.put(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_RAW.getName(),
                REQUEST_MAX_NUM_OUTPUT_RAW);
        mSupportKeysMap.put(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC.getName(),
                REQUEST_MAX_NUM_OUTPUT_PROC);
        mSupportKeysMap.put(CameraCharacteristics.REQUEST_MAX_NUM_OUTPUT_PROC_STALLING.getName(),
                REQUEST_MAX_NUM_OUTPUT_PROC_STALLING);
        mSupportKeysMap.put(CameraCharacteristics.REQUEST_PIPELINE_MAX_DEPTH.getName(),
                REQUEST_PIPELINE_MAX_DEPTH);
        mSupportKeysMap.put(CameraCharacteristics.REQUEST_PARTIAL_RESULT_COUNT.getName(),
                REQUEST_PARTIAL_RESULT_COUNT);
        // 获取最大的硬件功能 很重要
        mSupportKeysMap.put(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES.getName(),
                REQUEST_AVAILABLE_CAPABILITIES);
        // 最大缩放
        mSupportKeysMap.put(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM.getName(),
                SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        // 输出分辨率
        mSupportKeysMap.put(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP.getName(),
                SCALER_STREAM_CONFIGURATION_MAP);
        // 裁剪的方式
        mSupportKeysMap.put(CameraCharacteristics.SCALER_CROPPING_TYPE.getName(),
                SCALER_CROPPING_TYPE);
        // 处理成像的大小
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE.getName(),
                SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE.getName(),
                SENSOR_INFO_SENSITIVITY_RANGE);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_COLOR_FILTER_ARRANGEMENT.getName(),
                SENSOR_INFO_COLOR_FILTER_ARRANGEMENT);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_EXPOSURE_TIME_RANGE.getName(),
                SENSOR_INFO_EXPOSURE_TIME_RANGE);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_MAX_FRAME_DURATION.getName(),
                SENSOR_INFO_MAX_FRAME_DURATION);
        // 能够从 传感器中获取的大小
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE.getName(),
                SENSOR_INFO_PHYSICAL_SIZE);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE.getName(),
                SENSOR_INFO_PIXEL_ARRAY_SIZE);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL.getName(),
                SENSOR_INFO_WHITE_LEVEL);
        // get never reads this table. Entries here change only what getKeys lists, not which
        // values can be read.
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE.getName(),
                SENSOR_INFO_TIMESTAMP_SOURCE);
        // 参考配置
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1.getName(),
                SENSOR_REFERENCE_ILLUMINANT1);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2.getName(),
                SENSOR_REFERENCE_ILLUMINANT2);
        // 矩阵
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1.getName(),
                SENSOR_CALIBRATION_TRANSFORM1);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2.getName(),
                SENSOR_CALIBRATION_TRANSFORM2);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1.getName(),
                SENSOR_COLOR_TRANSFORM1);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2.getName(),
                SENSOR_COLOR_TRANSFORM2);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_FORWARD_MATRIX1.getName(),
                SENSOR_FORWARD_MATRIX1);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_FORWARD_MATRIX2.getName(),
                SENSOR_FORWARD_MATRIX2);
        // 传感器模式
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN.getName(),
                SENSOR_BLACK_LEVEL_PATTERN);
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_MAX_ANALOG_SENSITIVITY.getName(),
                SENSOR_MAX_ANALOG_SENSITIVITY);
        // 传感器方向
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_ORIENTATION.getName(),
                SENSOR_ORIENTATION);
        // 传感器模式
        mSupportKeysMap.put(CameraCharacteristics.SENSOR_AVAILABLE_TEST_PATTERN_MODES.getName(),
                SENSOR_AVAILABLE_TEST_PATTERN_MODES);
        // 统计相关
        mSupportKeysMap.put(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES.getName(),
                STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
        mSupportKeysMap.put(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT.getName(),
                STATISTICS_INFO_MAX_FACE_COUNT);
        mSupportKeysMap.put(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES.getName(),
                STATISTICS_INFO_AVAILABLE_HOT_PIXEL_MAP_MODES);
        // 映射信息
        mSupportKeysMap.put(CameraCharacteristics.TONEMAP_MAX_CURVE_POINTS.getName(),
                TONEMAP_MAX_CURVE_POINTS);
        mSupportKeysMap.put(CameraCharacteristics.TONEMAP_AVAILABLE_TONE_MAP_MODES.getName(),
                TONEMAP_AVAILABLE_TONE_MAP_MODES);
        // 硬件级别
        mSupportKeysMap.put(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL.getName(),
                INFO_SUPPORTED_HARDWARE_LEVEL);
        // 同步
        mSupportKeysMap.put(CameraCharacteristics.SYNC_MAX_LATENCY.getName(),
                SYNC_MAX_LATENCY);
    }

    /**
     * Returns the value for a PG key in one of three ways. The torch key is answered without
     * reading the device. Keys whose declared type is one of nine SDK types are read and passed
     * through PGConvert.convert. All other keys return the platform value unconverted. The cast to
     * T is unchecked, so a PG key whose type disagrees with the stored value may surface as
     * ClassCastException in the caller rather than here.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(Key<T> key) {
        // The comparison is by reference, so only the FLASH_INFO_TORCH_AVAILABLE instance itself
        // takes this path. It gets Boolean true for every camera without consulting
        // mCameraCharacteristics or the key table. A null key passes this check and then throws
        // NullPointerException at getType.
        if (key == FLASH_INFO_TORCH_AVAILABLE) {// 手电筒始终视为可用
            return (T) Boolean.valueOf(true);
        } else if (key.getType().isAssignableFrom(PGSize.class)) {
            // isAssignableFrom asks whether the key's declared type can hold a PGSize. It matches
            // a PGSize key, but it would also match a key typed as a supertype such as Object,
            // which would then go through this first branch. Example: a PGSize key for
            // SENSOR_INFO_PIXEL_ARRAY_SIZE reads the platform Size and hands it to
            // PGConvert.convert.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGSize[].class)) {
            // Array and element types are unrelated classes, so a PGSize[] key fails the PGSize
            // test above and lands here. The order of these branches therefore matters only for
            // keys declared with a shared supertype.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGStreamConfigurationMap.class)) {
            // Every converting branch repeats the same three steps: support number to platform key
            // through mCharacteristicMap, platform key to value through mCameraCharacteristics,
            // then PGConvert.convert. What the conversion produces is decided inside PGConvert,
            // not by the branch.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGColorSpaceTransform.class)) {
            // Matrix characteristics such as SENSOR_COLOR_TRANSFORM1 and SENSOR_FORWARD_MATRIX1
            // are read here when their PG keys are declared as PGColorSpaceTransform.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGBlackLevelPattern.class)) {
            // SENSOR_BLACK_LEVEL_PATTERN is read here when its PG key is declared as
            // PGBlackLevelPattern.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGSizeF.class)){
            // Float sizes, such as SENSOR_INFO_PHYSICAL_SIZE, are read here when their PG key is
            // declared as PGSizeF. They fail the PGSize test above because PGSizeF and PGSize are
            // distinct types.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGRational.class)){
            // A PGRational key such as CONTROL_AE_COMPENSATION_STEP is read here.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGRange[].class)){
            // This test comes before the single PGRange branch, but the two cannot overlap for
            // exactly typed keys. CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES would reach this branch
            // with a PGRange[] key.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        } else if (key.getType().isAssignableFrom(PGRange.class)){
            // Single ranges such as SENSOR_INFO_EXPOSURE_TIME_RANGE or
            // SENSOR_INFO_SENSITIVITY_RANGE reach this branch when declared as PGRange.
            return (T) PGConvert.convert(mCameraCharacteristics.get(mCharacteristicMap.get(key
                    .getSupportNumer())));
        }
        // This is the fall-through for every other declared type, for example Integer, Boolean,
        // Float, int[] or float[]. These values are returned exactly as CameraCharacteristics.get
        // produced them, after the same lookup through mCharacteristicMap.
        return (T) mCameraCharacteristics.get(mCharacteristicMap.get(key.getSupportNumer()));
    }

    /**
     * Lists the PG keys whose platform counterparts this device reports, computing the set once
     * and handing out copies afterwards. The list follows HashSet iteration order, so it does not
     * follow the order of the platform's key list.
     */
    @Override
    public List<Key<?>> getKeys() {
        // An empty set means not computed yet. It also stays empty when none of the device's keys
        // appear in mSupportKeysMap, and in that case every call repeats the scan below.
        if (mKeys != null && mKeys.size() > 0) {
            // A fresh ArrayList is returned each time, so a caller can sort or edit its list
            // without changing the cached set.
            return new ArrayList<Key<?>>(mKeys);
        }
        // 需要查询全部的字段
        for (CameraCharacteristics.Key key : mCameraCharacteristics.getKeys()) {
            // Platform keys are matched by name rather than by object identity, which is why
            // mSupportKeysMap is keyed by getName.
            Key<?> pgKey = mSupportKeysMap.get(key.getName());
            if (pgKey == null) {
                // A key the device reports that has no entry in mSupportKeysMap, such as one
                // added to the platform but not to mapGetSupportKeys, is skipped.
                continue;
            }
            // This lookup returns the same PG key already held in pgKey. Because mKeys is a
            // HashSet, a name reported twice still yields a single entry.
            mKeys.add(mSupportKeysMap.get(key.getName()));
        }
        // Returns a copy of the newly filled set. Once at least one key has matched, later calls
        // take the early return above instead of scanning the platform keys again.
        return new ArrayList<Key<?>>(mKeys);
    }
}
