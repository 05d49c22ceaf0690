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
 * Factory methods that build each camera dependency in one place, so each call returns a new
 * instance.
 */
public class Injection {

    /**
     * The handler is passed to CameraOps at construction.
     */
    public static CameraOps provideCameraOps(Context context, Handler handler) {
        return new CameraOps(context, handler);
    }

    public static CameraPersistence provideCameraPersistence() {
        return new CameraPersistence();
    }

    /**
     * Builds a new LivePreviewManager each call, so callers keep their own instance.
     */
    public static LivePreviewManager provideEffectEngine(Context context) {
        return new LivePreviewManager(context);
    }

    /**
     * The starting orientation is passed in at construction.
     */
    public static DeviceOrientationManager provideOrientaionManager(Context context, int orientation) {
        return new DeviceOrientationManager(context, orientation);
    }

    public static CameraSettingGroupContainer provideCameraSettingGroupContainer() {
        return new CameraSettingGroupContainer();
    }

    public static FocusManager provideFocusManager(IFocusUiDrawer iFocusUiDrawer) {
        return new FocusManager(iFocusUiDrawer);
    }

    public static CameraFrameManager provideCameraFrameManager() {
        return new CameraFrameManager();
    }

    public static TakePictureTimer provideTakePictureTimer() {
        return new TakePictureTimer();
    }
}
