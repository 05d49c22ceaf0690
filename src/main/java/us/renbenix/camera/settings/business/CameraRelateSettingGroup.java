/*
 * Adds reading and writing of the current item through ICameraSetting to a setting group; both
 * calls do nothing while the group is disabled. Subclasses implement the two Internal methods and
 * run only after init has found at least one supported item.
 */
package us.renbenix.camera.settings.business;

import us.renbenix.camera.settings.ICameraSetting;

/**
 * 与 Camera 参数关联的设置项封装类，通过 ICameraSetting 读写当前的设定值。
 */
public abstract class CameraRelateSettingGroup extends CameraSettingGroup {

    public void readCurFromCameraSetting(ICameraSetting cameraSetting) {
        if (!mEnabled) return;
        readCurFromCameraSettingInternal(cameraSetting);
    }


    public void writeCurToCameraSetting(ICameraSetting cameraSetting) {
        if (!mEnabled) return;
        writeCurToCameraSettingInternal(cameraSetting);
    }

    protected abstract void writeCurToCameraSettingInternal(ICameraSetting cameraSetting);

    /**
     * 从 cameraSetting 中读取 Setting 的对应值，作为当前设置项的依据
     */
    protected abstract void readCurFromCameraSettingInternal(ICameraSetting cameraSetting);
}
