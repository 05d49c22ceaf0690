package us.renbenix.icecream.camera;

import android.content.Context;
import android.os.Handler;

import us.renbenix.camera.CameraOps;
import us.renbenix.camera.DeviceOrientationManager;
import us.renbenix.camera.TakePictureTimer;
import us.renbenix.camera.focus.FocusManager;
import us.renbenix.camera.focus.IFocusUiDrawer;
import us.renbenix.effect.LivePreviewManager;
import us.renbenix.icecream.camera.settings.CameraSettingGroupContainer;

/**
 * Factory methods that build each camera dependency in one place. Each call returns a new
 * instance, except the settings and the setting groups, which the camera and the settings page
 * share.
 */
public class Injection {
    private static CameraPersistence cameraPersistence;
    private static CameraSettingGroupContainer settingGroupContainer;

    /**
     * The handler is passed to CameraOps at construction.
     */
    public static CameraOps provideCameraOps(Context context, Handler handler) {
        return new CameraOps(context, handler);
    }

    public static synchronized CameraPersistence provideCameraPersistence() {
        if (cameraPersistence == null) {
            cameraPersistence = new CameraPersistence();
        }
        return cameraPersistence;
    }

    /**
     * Builds a new LivePreviewManager each call, so callers keep their own instance.
     */
    public static LivePreviewManager provideEffectEngine(Context context) {
        return new LivePreviewManager(context);
    }

    /**
     * The sensor rate (a SensorManager.SENSOR_DELAY_* value) is passed in at construction.
     */
    public static DeviceOrientationManager provideOrientationManager(Context context, int rate) {
        return new DeviceOrientationManager(context, rate);
    }

    public static synchronized CameraSettingGroupContainer provideCameraSettingGroupContainer() {
        if (settingGroupContainer == null) {
            settingGroupContainer = new CameraSettingGroupContainer();
        }
        return settingGroupContainer;
    }

    public static FocusManager provideFocusManager(IFocusUiDrawer iFocusUiDrawer) {
        return new FocusManager(iFocusUiDrawer);
    }

    public static CameraFrameController provideCameraFrameController() {
        return new CameraFrameController();
    }

    public static TakePictureTimer provideTakePictureTimer() {
        return new TakePictureTimer();
    }
}
