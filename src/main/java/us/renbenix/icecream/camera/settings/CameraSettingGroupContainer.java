package us.renbenix.icecream.camera.settings;

import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.camera.settings.business.ExposureCompensationSettingGroup;
import us.renbenix.camera.settings.business.IsoSettingGroup;
import us.renbenix.camera.settings.business.ZoomSettingModel;
import us.renbenix.common.debug.PerfTracer;

/**
 * Holds one setting group per camera control. Field names and group types do not match, so check
 * the type before changing a field.
 */
public class CameraSettingGroupContainer {
    public final FlashModeSettingGroup modeGroup = new FlashModeSettingGroup();
    public final ExposureCompensationSettingGroup focusGroup = new ExposureCompensationSettingGroup();
    public final IsoSettingGroup exposureGroup = new IsoSettingGroup();
    public final TimerTakePictureSettingGroup flashGroup = new TimerTakePictureSettingGroup();

    public final CustomizedCameraSettingGroup timerGroup = new TouchTakePictureSettingGroup();
    public final CustomizedCameraSettingGroup ratioGroup = new SnapModeSettingGroup();
    public final CameraFrameSettingGroup frameGroup = new CameraFrameSettingGroup();
    public final CustomizedCameraSettingGroup filterGroup = new MoreSettingGroup();

    public final ZoomSettingModel resolutionGroup = new ZoomSettingModel();


    /**
     * Each group must be initialised for this camera id before it is read; the zoom controller
     * uses its own init call.
     */
    public void initSettings(String stringCameraID) {
        //初始化各类参数
        PerfTracer perfTracer = new PerfTracer("CameraSettingGroupContainer-init");
        perfTracer.start();
        modeGroup.init(stringCameraID);
        focusGroup.init(stringCameraID);
        exposureGroup.init(stringCameraID);
        flashGroup.init(stringCameraID);
        timerGroup.init(stringCameraID);
        ratioGroup.init(stringCameraID);
        frameGroup.init(stringCameraID);
        filterGroup.init(stringCameraID);
        resolutionGroup.init(stringCameraID);
        perfTracer.stop();
    }

    /**
     * Only the first three groups are loaded from the accessor; the other groups keep the values
     * set up in initSettings.
     */
    public void readSettings(ICameraSetting settingsAccessor) {
        PerfTracer perfTracer = new PerfTracer("CameraSettingGroupContainer-readSetting");
        perfTracer.start();
        modeGroup.readCurFromCameraSetting(settingsAccessor);
        focusGroup.readCurFromCameraSetting(settingsAccessor);
        exposureGroup.readCurFromCameraSetting(settingsAccessor);
        perfTracer.stop();
    }
}
