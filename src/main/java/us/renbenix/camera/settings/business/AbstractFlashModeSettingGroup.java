/*
 * Maps the flash items named "off", "auto", "on" and "torch" to pairs of FLASH_MODE and
 * CONTROL_AE_MODE values, in both directions. Subclasses supply the items. filteringUnsupported
 * drops all of them when the camera has no flash, which leaves the group disabled, and keeps torch
 * only when the camera reports torch support and is not front-facing. The write method sets both
 * keys through ICameraSetting, which also saves them through PersistenceKeys, and the read method
 * rebuilds the current item from them.
 */
package us.renbenix.camera.settings.business;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraValue;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.common.debug.PerfTracer;

public abstract class AbstractFlashModeSettingGroup extends CameraRelateSettingGroup {

    @Override
    public void readCurFromCameraSettingInternal(ICameraSetting cameraSetting) {
        // A null flash mode maps to "off". A null AE mode while the flash mode is off keeps the
        // current item.
        Integer flashMode = cameraSetting.get(PGCaptureRequest.FLASH_MODE);
        // If the matching item was filtered out, getCurItemByName gives null and setCurItem leaves
        // the current item unchanged.
        if (flashMode == null) {
            setCurItem(getCurItemByName("off"));
        } else if (flashMode == PGCameraValue.FLASH_MODE_TORCH) { // 手电筒模式
            setCurItem(getCurItemByName("torch"));
        } else if (flashMode == PGCameraValue.FLASH_MODE_OFF) {
            Integer aeMode = cameraSetting.get(PGCaptureRequest.CONTROL_AE_MODE);
            if (aeMode == null) {
                return;
            } else if (aeMode == PGCameraValue.CONTROL_AE_MODE_ON_ALWAYS_FLASH) {
                setCurItem(getCurItemByName("on"));
            } else if (aeMode == PGCameraValue.CONTROL_AE_MODE_ON) {
                setCurItem(getCurItemByName("off"));
            } else if (aeMode == PGCameraValue.CONTROL_AE_MODE_ON_AUTO_FLASH) {
                setCurItem(getCurItemByName("auto"));
            }
        }
    }

    @Override
    public void writeCurToCameraSettingInternal(ICameraSetting cameraSetting) {
        if (getCurItem() != null) {
            // Only torch drives FLASH_MODE directly; the other three leave it off and let the AE
            // mode fire the flash, which is the same pairing the read method decodes.
            if (getCurItem().name.equals("auto")) {
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, PGCameraValue.FLASH_MODE_OFF);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, PGCameraValue.CONTROL_AE_MODE_ON_AUTO_FLASH);
            } else if (getCurItem().name.equals("on")) {
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, PGCameraValue.FLASH_MODE_OFF);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, PGCameraValue.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
            } else if (getCurItem().name.equals("off")) {
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, PGCameraValue.FLASH_MODE_OFF);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, PGCameraValue.CONTROL_AE_MODE_ON);
            } else if (getCurItem().name.equals("torch")) { // 手电筒模式
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, PGCameraValue.FLASH_MODE_TORCH);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, PGCameraValue.CONTROL_AE_MODE_ON);
            }
        }
    }

    // off auto on torch
    @Override
    protected List<CameraSettingItem> filteringUnsupported(List<CameraSettingItem> items) {
        PerfTracer debugHelper = new PerfTracer("FlashModeSettingGroup-init");
        debugHelper.start();
        PGCameraCharacteristics cameraChar = CameraHelper.getCharacteristics(mCameraId);
        debugHelper.mark();
        List<CameraSettingItem> realItems = new ArrayList<>();
        // A null here throws on unboxing; init catches that and disables the group.
        Boolean flashAvailable = cameraChar.get(PGCameraCharacteristics.FLASH_INFO_AVAILABLE);
        // Without a flash the list stays empty, and init turns that into a disabled group.
        if (flashAvailable) {
            for (CameraSettingItem item : items) {
                if (item.name.equals("torch")) {
                    // 即使有闪光灯，FLASH_INFO_TORCH_AVAILABLE也不一定为true；LENS_FACING为0时不提供手电筒模式
                    if (cameraChar.get(PGCameraCharacteristics.FLASH_INFO_TORCH_AVAILABLE) && cameraChar.get(PGCameraCharacteristics.LENS_FACING) != PGCameraValue.LENS_FACING_FRONT) {
                        realItems.add(item);
                    }
                } else {
                    realItems.add(item);
                }
            }
        }
        debugHelper.markThenEnd();
        return realItems;
    }
}
