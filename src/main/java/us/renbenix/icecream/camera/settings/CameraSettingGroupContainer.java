package us.renbenix.icecream.camera.settings;

import us.renbenix.camera.settings.SettingsAccessor;
import us.renbenix.camera.setting.ExposureSettingGroup;
import us.renbenix.camera.setting.IsoSettingGroup;
import us.renbenix.camera.setting.PersistentSettingGroup;
import us.renbenix.camera.setting.ZoomController;
import us.renbenix.common.debug.PerfTracer;

/**
 * Holds one setting group per camera control. Field names and group types do not match, so check
 * the type before changing a field.
 */
public class CameraSettingGroupContainer {
    public final FlashSettingItems modeGroup = new FlashSettingItems();
    public final ExposureSettingGroup focusGroup = new ExposureSettingGroup();
    public final IsoSettingGroup exposureGroup = new IsoSettingGroup();
    public final TimerSettings flashGroup = new TimerSettings();

    public final PersistentSettingGroup timerGroup = new TouchSnapSettings();
    public final PersistentSettingGroup ratioGroup = new SnapModeSettings();
    public final CameraFrameSettingGroup frameGroup = new CameraFrameSettingGroup();
    public final PersistentSettingGroup filterGroup = new MoreSettingItems();

    public final ZoomController resolutionGroup = new ZoomController();


    /**
     * Each group must be initialised for this camera id before it is read; the zoom controller
     * uses its own initForCamera call.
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
        resolutionGroup.initForCamera(stringCameraID);
        perfTracer.stop();
    }

    /**
     * Only the first three groups are loaded from the accessor; the other groups keep the values
     * set up in initSettings.
     */
    public void readSettings(SettingsAccessor settingsAccessor) {
        PerfTracer perfTracer = new PerfTracer("CameraSettingGroupContainer-readSetting");
        perfTracer.start();
        modeGroup.loadFromCamera(settingsAccessor);
        focusGroup.loadFromCamera(settingsAccessor);
        exposureGroup.loadFromCamera(settingsAccessor);
        perfTracer.stop();
    }
}
