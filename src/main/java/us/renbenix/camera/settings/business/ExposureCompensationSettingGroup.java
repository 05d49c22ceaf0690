/*
 * Builds exposure-compensation items from the camera's reported range and step rather than from a
 * fixed list, and writes the chosen item as CONTROL_AE_EXPOSURE_COMPENSATION. The read method does
 * nothing, so after init the current item is the lowest offset until something changes it.
 */
package us.renbenix.camera.settings.business;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.common.debug.PerfTracer;

public class ExposureCompensationSettingGroup extends CameraRelateSettingGroup {

    @Override
    protected void writeCurToCameraSettingInternal(ICameraSetting cameraSetting) {
        if (getCurItem() != null) {
            // value holds the step index, not the EV amount, because the request key is measured
            // in compensation steps.
            cameraSetting.set(PGCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, Integer.valueOf(getCurItem().value));
        }
    }

    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        return new ArrayList<>();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<CameraSettingItem> filteringUnsupported(List<CameraSettingItem> items) {

        PerfTracer debugHelper = new PerfTracer("ExposureSettingGroup-init");
        debugHelper.start();
        PGCameraCharacteristics cameraChar = CameraHelper.getCharacteristics(mCameraId);

        PGRange<Integer> range = cameraChar.get(PGCameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);

        int endExposureOffset = range.getUpper();
        int startExposureOffset = range.getLower();
        if (endExposureOffset == 0 && startExposureOffset == 0) {
            // A 0..0 range means no compensation is possible; returning null makes init disable
            // the group.
            return null;
        }
        float factor = cameraChar.get(PGCameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue();

        float endExposure = 1f * endExposureOffset * factor;
        float startExposure = 1f * startExposureOffset * factor;

        List<CameraSettingItem> realItems = new ArrayList<>();
        // Example: a range of [-2, 2] with a step of 0.5 gives EV -1.0 to 1.0 in steps of 0.5,
        // named "+-1.0", "+-0.5", "+0.0", "+0.5", "+1.0", with values "-2" through "2".
        for (float exposure = startExposure; exposure <= endExposure; exposure += factor) {
            realItems.add(new CameraSettingItem("+" + exposure, String.valueOf(Math.round(exposure / factor))));
        }
        debugHelper.end();
        return realItems;
    }


    @Override
    protected void readCurFromCameraSettingInternal(ICameraSetting cameraSetting) {
        // Do nothing
    }
}
