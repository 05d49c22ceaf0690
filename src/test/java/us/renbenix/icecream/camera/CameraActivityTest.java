/*
 * Starts CameraActivity through the app's own launch intent on a device with two camera2 cameras,
 * with Launcher supplying the device, the user state and the waits. The tests cover the
 * guide-first route for a new user and the direct route on the next start, the camera opening and
 * closing with pause and resume, and the update dialog driven by a stored strategy value.
 * PGCameraManager is destroyed after each test so that the next test sets it up again.
 */
package us.renbenix.icecream.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import us.renbenix.advstrategy.StrategyManager;
import us.renbenix.camerasdk.ShadowTemplateCameraDevice;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.icecream.camera.guide.GuideFragment;
import us.renbenix.icecream.camera.preedit.ResultScreenTest;
import us.renbenix.lite.adv.AdvTags;

/**
 * The launcher from the app's start: the guide for a new user, the camera screen once the
 * permissions are granted and the effects are ready, and at once on the next start; the camera
 * is held while the screen is in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTemplateCameraDevice.class)
public class CameraActivityTest {
    /**
     * Resolved from the package manager in setUp and checked to target CameraActivity, so each
     * test starts the app the way a home screen would.
     */
    private Intent launcher;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Launcher.setUpDevice();
        launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CameraActivity.class.getName(), launcher.getComponent().getClassName());
    }

    @After
    public void tearDown() throws Exception {
        // Tears down the camera manager that the test's start used, so no camera state carries
        // into the next test.
        PGCameraManager.destroy();
    }

    @Test
    public void newUserGoesThroughTheGuideAndTheNextStartOpensTheCamera() throws Exception {
        // Resets the user type and the last launch version, which sends the first start to the
        // guide instead of the camera.
        Launcher.newUser();
        ActivityController<CameraActivity> first = Launcher.start(launcher);
        FragmentManager fm = first.get().getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("GuideFragment") instanceof GuideFragment);
        assertNull(fm.findFragmentByTag("CameraFragment"));

        // Grants the permissions and presses start, then waits until the camera fragment replaces
        // the guide.
        Launcher.passGuide(first.get());
        assertTrue(fm.findFragmentByTag("CameraFragment") instanceof CameraFragment);
        assertNull(fm.findFragmentByTag("GuideFragment"));
        // The first activity is fully destroyed before the second start, so the second start is a
        // fresh CameraActivity that finds the guide already passed.
        first.pause().stop().destroy();

        fm = Launcher.start(launcher).get().getSupportFragmentManager();
        assertNotNull(fm.findFragmentByTag("CameraFragment"));
        assertNull(fm.findFragmentByTag("GuideFragment"));
    }

    @Test
    public void theCameraAndItsPreviewSessionAreUpWhileTheScreenIsInFront() throws Exception {
        ActivityController<CameraActivity> controller = Launcher.start(launcher);
        Launcher.startCamera(controller);
        // the camera opens and closes on its own thread
        ResultScreenTest.waitFor(() -> ShadowTemplateCameraDevice.OPEN.contains("0")
                && ShadowTemplateCameraDevice.WITH_SESSION.contains("0"));

        // Pausing alone must close camera "0"; waitFor polls because the close finishes on the
        // camera's own thread.
        controller.pause();
        ResultScreenTest.waitFor(() -> !ShadowTemplateCameraDevice.OPEN.contains("0"));

        controller.resume();
        ResultScreenTest.waitFor(() -> ShadowTemplateCameraDevice.OPEN.contains("0"));
    }

    @Test
    public void theUpdateDialogShowsWhenTheStrategyAsks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes a strategy value under the global tag in StrategyManager's preferences, naming
        // this app's package, an update version, one message and a show count of one. commit
        // writes it synchronously, so the value is stored before the activity starts and reads it.
        app.getSharedPreferences(StrategyManager.PREFS, Context.MODE_PRIVATE).edit()
                .putString(AdvTags.globalTag + ".value", "{\"packageName\":\"" + app.getPackageName()
                        + "\",\"updateVersionCode\":11003075,\"updateVersionName\":\"9.9\",\"updateMessage\":[\"Faster\"],\"showCount\":1}")
                .commit();
        FragmentManager fm = Launcher.start(launcher).get().getSupportFragmentManager();
        // The strategy's update prompt is a DialogFragment tagged "update".
        assertTrue(fm.findFragmentByTag("update") instanceof DialogFragment);
    }
}
