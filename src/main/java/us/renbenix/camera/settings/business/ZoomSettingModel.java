/*
 * Keeps a camera's digital zoom limits and turns a zoom fraction into a centered crop rectangle
 * written to a capture setting. init has to run first: it reads the maximum zoom and the active
 * array rectangle, and writeToCameraSetting writes nothing while that rectangle is null. Zoom
 * counts as enabled only when the maximum exceeds 1.0 and ApiAdapter does not report zoom as
 * unsupported.
 */
package us.renbenix.camera.settings.business;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.common.log.L;
import us.renbenix.common.util.ApiAdapter;

public class ZoomSettingModel {

    boolean mEnabled;
    private float mMaxDigitalZoom;
    private float mMinDigitalZoom;
    private Rect mActiveArrayRect;


    public void init(String cameraId) {

        PGCameraCharacteristics characteristics = CameraHelper.getCharacteristics(cameraId);

        // The minimum is fixed at 1.0, the ratio at which the crop covers the whole active array.
        mMinDigitalZoom = 1.0f;
        // With no characteristics, mEnabled and mActiveArrayRect keep their prior values, which
        // are false and null on a new instance.
        if (characteristics != null) {
            mMaxDigitalZoom = characteristics.get(PGCameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
            mEnabled = mMaxDigitalZoom > mMinDigitalZoom;
            mActiveArrayRect = characteristics.get(PGCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
            if (ApiAdapter.isNotSupportZoom()) {
                mEnabled = false;
            }
        }
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void writeToCameraSetting(float percent, ICameraSetting setting) {
        if (null != mActiveArrayRect) {
            L.it("fucking", "percent:" + percent);
            // Clamps percent to 0..1 so the ratio stays between the minimum and maximum zoom.
            percent = Math.max(Math.min(percent, 1.0f), 0.0f);
            L.it("fucking", "percent after:" + percent);

            // Linear mapping: a maximum of 4.0 and a percent of 0.5 give 1.0 + 3.0 × 0.5 = 2.5.
            float zoomRatio = (mMaxDigitalZoom - mMinDigitalZoom) * percent + mMinDigitalZoom;

            // Rounds to two decimals, so 2.537 becomes 254 / 100 = 2.54.
            zoomRatio = (float) Math.round(zoomRatio * 100) / 100;
            L.it("fucking", "scale:" + zoomRatio);

            // A larger ratio gives a smaller crop. A 4000x3000 array at 2.0 gives 2000x1500,
            // centered at left 1000, top 750, right 3000, bottom 2250.
            float cropWidth = (mActiveArrayRect.width() / zoomRatio);
            float cropHeight = (mActiveArrayRect.height() / zoomRatio);

            int left = (int) ((mActiveArrayRect.width() - cropWidth) / 2);
            int top = (int) ((mActiveArrayRect.height() - cropHeight) / 2);
            int right = (int) ((mActiveArrayRect.width() + cropWidth) / 2);
            int bottom = (int) ((mActiveArrayRect.height() + cropHeight) / 2);

            Rect rect = new Rect(left, top, right, bottom);
            setting.set(PGCaptureRequest.SCALER_CROP_REGION, rect);
            // Each zoom write also sets the autofocus trigger to idle in the same setting.
            setting.set(PGCaptureRequest.CONTROL_AF_TRIGGER,CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        }
    }
}
