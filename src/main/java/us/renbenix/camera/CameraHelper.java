/*
 * Caches the characteristics of every camera the PGCameraManager reports, keyed by id, when the
 * class loads. It also records the first id and the lowest-indexed front and back cameras as
 * defaults. The other queries read that static cache, so they return data only after the static
 * block or a later init() call has filled it; init() rescans only when the cache is null or empty.
 * The orientation helpers combine a camera's sensor orientation, or an ApiAdapter override, with
 * the display or device rotation and reduce the sum modulo 360. getNextCamera toggles between
 * front and back and otherwise steps through the list order.
 */
package us.renbenix.camera;

import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraValue;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.common.Preconditions;
import us.renbenix.common.log.L;
import us.renbenix.common.util.ApiAdapter;

/**
 * 相机能力查询类，负责单个相机的能力查询
 */

public final class CameraHelper {


    /**
     * Returned by getFrontCameraOrientation and getBackCameraOrientation when the scan recorded no
     * camera of that facing.
     */
    private static final int DEFAULT_FRONT_CAMERA_ORIENTATION = 270;
    private static final int DEFAULT_BACK_CAMERA_ORIENTATION = 90;
    private static String sDefaultFrontCameraId;
    private static String sDefaultBackCameraId;
    private static String sDefaultCameraId;
    /**
     * Characteristics keyed by camera id and filled by initInner; null after a failed scan, empty
     * when no camera is reported.
     */
    private static Map<String, PGCameraCharacteristics> sAllCharacteristics;
    private static String[] sCameraIds;

    static {
        // Runs the scan once when the class is first loaded, so the getters work without an
        // explicit init() call.
        initInner();
    }

    public static boolean init() {
        // Rescans only when the earlier scan failed (null map) or found nothing; a populated cache
        // is kept as it is.
        if (sAllCharacteristics == null || sAllCharacteristics.size() == 0) {
            initInner();
        }
        return sAllCharacteristics != null && sAllCharacteristics.size() != 0;
    }

    private static void initInner() {
        L.d("CameraHelper init start");
        // A fresh map replaces the old one, so a rescan never mixes entries from two scans.
        sAllCharacteristics = new HashMap<>();
        try {
            sCameraIds = PGCameraManager.getInstance().getCameraIdList();
            if (sCameraIds == null || sCameraIds.length <= 0) {
                L.et("CameraHelper", "No camera detected!");
            } else {
                // The default camera is the first id in manager order, whatever its facing.
                sDefaultCameraId = sCameraIds[0];

                // Walking from the last id to the first lets each match overwrite the previous
                // one, so each default ends up as the lowest-indexed camera of that facing; e.g.
                // ids "0", "1", "2" with "0" and "2" both back leave sDefaultBackCameraId as "0".
                for (int index = sCameraIds.length - 1; index >= 0; --index) {
                    String cameraId = sCameraIds[index];
                    PGCameraCharacteristics characteristics = PGCameraManager.getInstance().getCameraCharacteristics(cameraId);
                    sAllCharacteristics.put(cameraId, characteristics);

                    // A facing other than front or back sets neither default.
                    if (characteristics.get(PGCameraCharacteristics.LENS_FACING) == PGCameraValue.LENS_FACING_FRONT) {
                        sDefaultFrontCameraId = cameraId;
                    } else if (PGCameraValue.LENS_FACING_BACK == characteristics.get(PGCameraCharacteristics.LENS_FACING)) {
                        sDefaultBackCameraId = cameraId;
                    }
                }
            }

            L.d("CameraHelper init finish, sAllCharacteristics has " + sAllCharacteristics.size());

        } catch (Exception e) {
            L.e("CameraHelper init fail!");
            e.printStackTrace();
            // Clearing the map marks the scan as failed, so the next init() call retries it.
            sAllCharacteristics = null;
        }

    }

    private CameraHelper() {
        throw new UnsupportedOperationException();
    }

    public static int getCameraNumber() {
        return sCameraIds.length;
    }

    /**
     * 尝试去获取相机能力对象
     *
     * @param cameraId camera id.
     * @return 获取的结果
     */
    public static PGCameraCharacteristics getCharacteristics(@NonNull String cameraId) {
        Preconditions.checkNotNull(cameraId);
        // An id that is not in the cache yields null from the map lookup.
        return sAllCharacteristics.get(cameraId);
    }

    /**
     * 获取前置摄像头
     *
     * @return front camera id
     */
    public static String getDefaultFrontCameraId() {
        return sDefaultFrontCameraId;
    }

    /**
     * 获取后置摄像头
     *
     * @return back camera id
     */
    public static String getDefaultBackCameraId() {
        return sDefaultBackCameraId;
    }

    public static String getDefaultCameraId() {
        return sDefaultCameraId;
    }

    /**
     * 获取前置摄像头预览orientation
     *
     * @return orientation
     */
    public static int getFrontCameraOrientation() {
        String cameraId = getDefaultFrontCameraId();
        // TextUtils.isEmpty covers both a null id, meaning no front camera was recorded, and an
        // empty one.
        if (TextUtils.isEmpty(cameraId)) {
            return DEFAULT_FRONT_CAMERA_ORIENTATION;
        } else {
            return getCharacteristics(cameraId).get(PGCameraCharacteristics.SENSOR_ORIENTATION);
        }
    }

    /**
     * 获取后置摄像头预览orientation
     *
     * @return orientation
     */
    public static int getBackCameraOrientation() {
        String cameraId = getDefaultBackCameraId();
        if (TextUtils.isEmpty(cameraId)) {
            return DEFAULT_BACK_CAMERA_ORIENTATION;
        } else {
            return getCharacteristics(cameraId).get(PGCameraCharacteristics.SENSOR_ORIENTATION);
        }
    }

    public static int getCameraOrientation(String cameraId) {
        // Any value other than -1 from ApiAdapter for this facing overrides the sensor orientation
        // the camera reports.
        return ApiAdapter.getCameraOrientation(isFrontCamera(cameraId)) != -1
                ? ApiAdapter.getCameraOrientation(isFrontCamera(cameraId))
                : getCharacteristics(cameraId).get(PGCameraCharacteristics.SENSOR_ORIENTATION);
    }

    /**
     * 获取相机下一个摄像头
     *
     * @param current 当前相机id
     * @return 下一个相机的id, 如果只有一个则返回null
     */
    @Nullable
    public static String getNextCamera(@NonNull String current) {
        Preconditions.checkNotNull(current);
        try {
            // The facing of the current camera decides whether the first pass looks for a back or
            // a front camera.
            int facing = getCharacteristics(current).get(PGCameraCharacteristics.LENS_FACING);
            // Reads the id list from the manager again instead of using sCameraIds, but facings
            // are still looked up in the cache.
            String[] cameraIds = PGCameraManager.getInstance().getCameraIdList();

            if (cameraIds != null) {
                // First pass: the first camera in list order with the opposite facing is returned,
                // so calls toggle between front and back.
                for (int i = 0; i < cameraIds.length; i++) {
                    int otherFacing = getCharacteristics(cameraIds[i]).get(PGCameraCharacteristics.LENS_FACING);

                    if (facing == PGCameraValue.LENS_FACING_FRONT && otherFacing == PGCameraValue.LENS_FACING_BACK) {
                        return cameraIds[i];
                    } else if (facing == PGCameraValue.LENS_FACING_BACK && otherFacing == PGCameraValue.LENS_FACING_FRONT) {
                        return cameraIds[i];
                    }
                }

                // Second pass, reached when no camera has the opposite facing or the current
                // facing is neither: return the id after current and wrap around; e.g. three back
                // cameras "0", "1", "2" with current "2" give (2+1)%3 = 0, so "0".
                for (int i = 0; i < cameraIds.length; i++) {
                    if (cameraIds[i].equals(current)) {
                        String next = cameraIds[(i + 1) % cameraIds.length];
                        if (!next.equals(current)) {
                            return next;
                        }
                        // With a single camera the wrap lands back on current, so there is nothing
                        // to switch to.
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure during the lookup, such as an id missing from the cache, ends in a null
            // result.
            e.printStackTrace();
            return null;
        }
        return null;
    }

    public static boolean isFrontCamera(@NonNull String cameraId) {
        Preconditions.checkNotNull(cameraId);
        return getCharacteristics(cameraId).get(PGCameraCharacteristics.LENS_FACING) == PGCameraValue.LENS_FACING_FRONT;
    }

    /**
     * 获取waterMark/preview 图像角度 方法一
     *
     * @param cameraId        cameraId
     * @param displayRotation Display.getRotation
     * @return 输出图像角度
     */
    public static int getOutputRotationFromWindow(String cameraId, int displayRotation) {
        boolean isFrontCamera = isFrontCamera(cameraId);
        int deviceOrientation = 0;

        // Maps Surface.ROTATION_* constants to the device angle, which turns the other way: the
        // display turned 90 degrees is the device turned 270. ROTATION_0 and unknown values stay 0.
        switch (displayRotation) {
            case Surface.ROTATION_90:
                deviceOrientation = 270;
                break;
            case Surface.ROTATION_180:
                deviceOrientation = 180;
                break;
            case Surface.ROTATION_270:
                deviceOrientation = 90;
                break;
            default:
                break;
        }

        int cameraOrientation = getCameraOrientation(cameraId);

        // For front cameras the device angle is subtracted, not added; the extra 360 keeps the sum
        // non-negative before the modulo. E.g. a back camera at 90 with ROTATION_90 gives
        // (90+270+360)%360 = 0, and a front camera at 270 with the same rotation gives
        // (270-270+360)%360 = 0.
        return (cameraOrientation + (isFrontCamera ? -deviceOrientation : deviceOrientation)
                + 360) % 360;
    }

    /**
     * 获取waterMark/preview 图像角度 方法二
     *
     * @param cameraId          cameraId
     * @param deviceOrientation 设备方向角度
     * @return 输出图像角度
     */
    public static int getOutputRotationFromDevice(String cameraId, int deviceOrientation) {
        int cameraOrientation = getCameraOrientation(cameraId);
        // Snaps the raw sensor angle to a multiple of 90 before it is combined with the camera
        // orientation.
        deviceOrientation = getFormattedDeviceOrientation(deviceOrientation);

        return (cameraOrientation + (isFrontCamera(cameraId) ? -deviceOrientation : deviceOrientation) + 360) % 360;
    }

    public static int getFormattedDeviceOrientation(int deviceOrientation) {
        // ORIENTATION_UNKNOWN is treated as the upright position.
        if (deviceOrientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            deviceOrientation = 0;
        }

        int formattedDeviceOrientation = 0;

        // Adding 45 and then integer-dividing by 90 rounds to the nearest multiple of 90: 44 gives
        // 0, 50 gives 90, and 350 gives 360, which the % 360 in the rotation formulas turns into
        // 0.
        formattedDeviceOrientation = deviceOrientation + 45;
        formattedDeviceOrientation = formattedDeviceOrientation / 90 * 90;
        return formattedDeviceOrientation;
    }

    /**
     * 依靠接口判断能力
     *
     * @param target 目标数据
     * @param all    所有能力列表
     * @return 是不是支持
     */
    public static boolean isSupported(int target, int[] all) {
        // A null or empty list of capabilities means nothing is supported.
        if (all == null || all.length == 0) {
            return false;
        }

        for (int item : all) {
            if (item == target) {
                return true;
            }
        }
        return false;
    }
}
