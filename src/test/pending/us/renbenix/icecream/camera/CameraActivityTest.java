package us.renbenix.icecream.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.renbenix.camera360lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.icecream.camera.guide.GuideFragment;
import us.renbenix.icecream.process.PictureProcessService;

/**
 * The launcher from the app's start: the guide for a new user, the camera screen once the
 * permissions are granted and the effects are ready, and at once for a returning user.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        TestCameras.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        TestCameras.forgetCameraHelperScan();
        PictureProcessService service = Robolectric.buildService(PictureProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() throws Exception {
        PGCameraManager.destroy();
    }

    @Test
    public void newUserGoesThroughTheGuideToTheCamera() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        idle();
        FragmentManager fm = activity.getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("GuideFragment") instanceof GuideFragment);
        assertNull(fm.findFragmentByTag("CameraFragment"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        activity.findViewById(R.id.guide_start_button).performClick();
        idle();

        assertTrue(fm.findFragmentByTag("CameraFragment") instanceof CameraFragment);
    }

    @Test
    public void returningUserWithPermissionsGetsTheCameraAtOnce() throws Exception {
        SettingsStore.getInstance().init(app);
        Robolectric.buildActivity(CameraActivity.class).setup().get().finish();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        idle();

        FragmentManager fm = controller.get().getSupportFragmentManager();
        assertNotNull(fm.findFragmentByTag("CameraFragment"));
        assertNull(fm.findFragmentByTag("GuideFragment"));
    }

    private static void idle() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
