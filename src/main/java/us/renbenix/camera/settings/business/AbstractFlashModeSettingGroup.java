package us.renbenix.camera.settings.business;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.common.debug.PerfTracer;

public abstract class AbstractFlashModeSettingGroup extends CameraRelateSettingGroup {

    @Override
    public void readCurFromCameraSettingInternal(ICameraSetting cameraSetting) {
        // A null flash mode maps to "off". A null AE mode while flash mode is 0 keeps the current
        // item.
        Integer cameraParam = cameraSetting.get(PGCaptureRequest.FLASH_MODE);
        if (cameraParam == null) {
            setCurItem(getCurItemByName("off"));
        } else if (cameraParam == 2) { // 手电筒模式
            setCurItem(getCurItemByName("torch"));
        } else if (cameraParam == 0) {
            Integer autoParam = cameraSetting.get(PGCaptureRequest.CONTROL_AE_MODE);
            if (autoParam == null) {
                return;
            } else if (autoParam == 3) {
                setCurItem(getCurItemByName("on"));
            } else if (autoParam == 1) {
                setCurItem(getCurItemByName("off"));
            } else if (autoParam == 2) {
                setCurItem(getCurItemByName("auto"));
            }
        }
    }

    @Override
    public void writeCurToCameraSettingInternal(ICameraSetting cameraSetting) {
        // Every item writes both keys, so flash mode and AE mode always change together. This
        // mirrors the mapping in readCurFromCameraSettingInternal.
        if (getCurItem() != null) {
            if (getCurItem().name.equals("auto")) {
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, 0);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, 2);
            } else if (getCurItem().name.equals("on")) {
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, 0);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, 3);
            } else if (getCurItem().name.equals("off")) {
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, 0);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, 1);
            } else if (getCurItem().name.equals("torch")) { // 手电筒模式
                cameraSetting.set(PGCaptureRequest.FLASH_MODE, 2);
                cameraSetting.set(PGCaptureRequest.CONTROL_AE_MODE, 1);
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
        // A null value here throws on unboxing. init() catches that and disables the group.
        Boolean flashAvailable = cameraChar.get(PGCameraCharacteristics.FLASH_INFO_AVAILABLE);
        // Without a flash, the list is empty and the group is disabled.
        if (flashAvailable) {
            for (CameraSettingItem item : items) {
                if (item.name.equals("torch")) {
                    // 即使有闪光灯，FLASH_INFO_TORCH_AVAILABLE也不一定为true；LENS_FACING为0时不提供手电筒模式
                    if (cameraChar.get(PGCameraCharacteristics.FLASH_INFO_TORCH_AVAILABLE) && cameraChar.get(PGCameraCharacteristics.LENS_FACING) != 0) {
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
