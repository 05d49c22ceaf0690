package us.renbenix.icecream.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.renbenix.camera360lite.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camerasdk.ShadowTemplateCameraDevice;
import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.icecream.UserLaunchState;
import us.renbenix.icecream.process.PictureProcessService;

/**
 * The device and the user for tests that start the app from its launcher: a back and a front
 * camera2 camera (run with ShadowTemplateCameraDevice) or legacy one, the save service started and
 * bound as the system does it, the guide passed as a user passes it, and the GL thread's calls to the preview.
 */
public final class Launcher {

    private Launcher() {
    }

    /**
     * Cameras must be added before the scan, because scanAndStartService runs CameraHelper.init,
     * which sees only cameras present at that point. Camera "0" faces back and "1" faces front,
     * with orientations 90 and 270.
     */
    public static void setUpDevice() throws Exception {
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        TestCameras.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        scanAndStartService(PictureProcessService.class);
    }

    /**
     * Legacy cameras on a device where ICApplication takes the Camera API
     * (DeviceInfo.needsCompatMode); the caller's tear-down sets camera2 back after destroy.
     */
    public static void setUpLegacyDevice(Class<? extends PictureProcessService> serviceClass) throws Exception {
        // Legacy cameras are numbered from 0 in the same back/front order and orientations as the
        // camera2 set.
        TestCameras.addLegacyCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        TestCameras.addLegacyCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // The manager must be destroyed before camera2 is turned off, so that init builds it again
        // on the Camera API.
        PGCameraManager.destroy(); // ICApplication has set it up with camera2
        PGCameraManager.setUseCamera2(false);
        PGCameraManager.getInstance().init(RuntimeEnvironment.getApplication());
        scanAndStartService(serviceClass);
    }

    /**
     * Clears the previous scan and the shadow's open and session records, so each setup scans
     * afresh. Then it creates and starts the service and hands its binder to any bind for
     * PictureProcessService.
     */
    private static void scanAndStartService(Class<? extends PictureProcessService> serviceClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestCameras.forgetCameraHelperScan();
        ShadowTemplateCameraDevice.OPEN.clear();
        ShadowTemplateCameraDevice.WITH_SESSION.clear();
        CameraHelper.init(); // the scan CameraHelper makes when it loads on the device
        PictureProcessService service = Robolectric.buildService(serviceClass).create().startCommand(0, 1).get();
        // The intent and component always name PictureProcessService, even when serviceClass is a
        // subclass. This lets the app's own bind reach the built instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PictureProcessService.class),
                new ComponentName(app, PictureProcessService.class), service.onBind(new Intent()));
    }

    /** A first start after install (the settings store outlives each test's application). */
    public static void newUser() {
        UserLaunchState.consumeUserType();
        SettingsStore.getInstance().putInt("KEY_LAST_LAUNCH_VERSION", -1);
    }

    public static ActivityController<CameraActivity> start(Intent intent) throws Exception {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Starts the launcher and, if the guide shows, passes it; then draws the first preview frame. */
    public static CameraFragment startCamera(ActivityController<CameraActivity> controller) throws Exception {
        CameraActivity activity = controller.get();
        if (activity.getSupportFragmentManager().findFragmentByTag("GuideFragment") != null) {
            passGuide(activity);
        }
        CameraFragment fragment = (CameraFragment) activity.getSupportFragmentManager().findFragmentByTag("CameraFragment");
        // The GL callbacks are called directly with null GL objects on a 1080x1440 surface. One
        // drawn frame is enough to deliver the first preview.
        fragment.onSurfaceCreated(null, null);
        fragment.onSurfaceChanged(null, 1080, 1440);
        fragment.onDrawFrame(null);
        idle();
        return fragment;
    }

    /** Grants the permissions, presses start and waits while the guide prepares the effects. */
    public static void passGuide(CameraActivity activity) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.guide_start_button).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Runs at most 600 rounds of idle(), each sleeping about 0.5 s, so up to about 5 minutes.
        // It stops as soon as CameraFragment exists and does not fail if it never appears.
        for (int i = 0; i < 600 && fm.findFragmentByTag("CameraFragment") == null; i++) {
            idle();
        }
    }

    /**
     * Five rounds of running the main looper, each followed by 100 ms of sleep (about 0.5 s in
     * all). This gives background threads time to post back to the main thread.
     */
    public static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
