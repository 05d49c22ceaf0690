package us.renbenix.icecream.camera;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.renbenix.camera360lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.icecream.camera.settings.SettingsBase;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;

/**
 * The camera screen as CameraActivity.launchCameraFragment joins it, in a host activity; the test
 * plays the GL thread (the host's GL does not call the renderer). Passed on a merge of all branches
 * with ICApplication in the build.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = us.renbenix.camerasdk.ShadowTemplateCameraDevice.class)
public class CameraScreenTest {
    public static class Host extends AbstractEventPosterActivity {
        Object lastEvent;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_camera);
        }
        @Override
        public void onPosterEvent(Object event) {
            lastEvent = event;
            post(event);
        }
    }

    @Test
    public void cameraOpensAndTheSettingsBarPostsMore() throws Exception {
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        TestCameras.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        PGCameraManager.getInstance().init(RuntimeEnvironment.getApplication());
        TestCameras.forgetCameraHelperScan();
        us.renbenix.camera.CameraHelper.init();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CameraFragment fragment = CameraFragment.newInstance();
        HandlerThread t = new HandlerThread("CameraThread");
        t.start();
        new CameraPresenter2(Injection.provideCameraOps(host, new Handler(t.getLooper())), Injection.provideCameraPersistence(),
                Injection.provideEffectEngine(host), Injection.provideCameraFrameController(), Injection.provideOrientaionManager(host, 2),
                Injection.provideCameraSettingGroupContainer(), Injection.provideFocusManager(fragment), Injection.provideTakePictureTimer(), host, fragment);
        host.registerFragment(fragment);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.contentFrame, fragment, "CameraFragment").commit();
        for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        fragment.onSurfaceCreated(null, null);
        fragment.onSurfaceChanged(null, 1080, 1440);
        fragment.onDrawFrame(null);
        for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        host.findViewById(R.id.camera_setting).performClick();
        for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        assertTrue(host.findViewById(R.id.setting_more_item) != null);
        host.findViewById(R.id.setting_more_item).performClick();
        for (int i = 0; i < 5; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100); }
        assertTrue(host.lastEvent instanceof SettingsBase);
    }
}
