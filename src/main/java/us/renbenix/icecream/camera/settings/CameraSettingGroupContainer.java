/*
 * Bundles one settings object per camera control and drives them as a set. initSettings prepares
 * every group for a camera id inside a timed trace. readSettings then copies current values from
 * an ICameraSetting into the flash, exposure compensation and ISO groups only; no other group is
 * read there.
 */
package us.renbenix.icecream.camera.settings;

import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.camera.settings.business.ExposureCompensationSettingGroup;
import us.renbenix.camera.settings.business.IsoSettingGroup;
import us.renbenix.camera.settings.business.ZoomSettingModel;
import us.renbenix.common.debug.PerfTracer;

/**
 * Holds one setting group per camera control.
 */
public class CameraSettingGroupContainer {
    public final FlashModeSettingGroup flashModeGroup = new FlashModeSettingGroup();
    public final ExposureCompensationSettingGroup exposureCompensationGroup = new ExposureCompensationSettingGroup();
    public final IsoSettingGroup isoGroup = new IsoSettingGroup();
    public final TimerTakePictureSettingGroup timerGroup = new TimerTakePictureSettingGroup();

    public final CustomizedCameraSettingGroup touchTakePictureGroup = new TouchTakePictureSettingGroup();
    public final CustomizedCameraSettingGroup snapModeGroup = new SnapModeSettingGroup();
    /**
     * Typed as CameraFrameSettingGroup rather than the base type, which lets callers reach
     * setFrames on it.
     */
    public final CameraFrameSettingGroup frameGroup = new CameraFrameSettingGroup();
    public final CustomizedCameraSettingGroup moreSettingGroup = new MoreSettingGroup();

    public final ZoomSettingModel zoomGroup = new ZoomSettingModel();


    /**
     * Each group must be initialised for this camera id before it is read; the zoom controller
     * uses its own init call.
     */
    public void initSettings(String stringCameraID) {
        //初始化各类参数
        PerfTracer perfTracer = new PerfTracer("CameraSettingGroupContainer-init");
        // The trace spans every init call, so its timing is the total for all nine controls, zoom
        // included.
        perfTracer.start();
        flashModeGroup.init(stringCameraID);
        exposureCompensationGroup.init(stringCameraID);
        isoGroup.init(stringCameraID);
        timerGroup.init(stringCameraID);
        touchTakePictureGroup.init(stringCameraID);
        snapModeGroup.init(stringCameraID);
        frameGroup.init(stringCameraID);
        moreSettingGroup.init(stringCameraID);
        zoomGroup.init(stringCameraID);
        perfTracer.stop();
    }

    /**
     * Call after initSettings. It reads through settingsAccessor for the first three groups only,
     * and the trace times those three reads together.
     */
    public void readSettings(ICameraSetting settingsAccessor) {
        PerfTracer perfTracer = new PerfTracer("CameraSettingGroupContainer-readSetting");
        perfTracer.start();
        flashModeGroup.readCurFromCameraSetting(settingsAccessor);
        exposureCompensationGroup.readCurFromCameraSetting(settingsAccessor);
        isoGroup.readCurFromCameraSetting(settingsAccessor);
        perfTracer.stop();
    }
}
