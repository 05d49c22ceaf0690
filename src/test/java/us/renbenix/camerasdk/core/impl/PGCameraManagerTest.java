/*
 * Checks that the camera manager singleton chooses its backend at init: camera2 by default, and
 * the legacy camera API once camera2 is switched off. setUp registers one camera2 camera and two
 * legacy cameras on the Robolectric host, so each backend lists a different set of ids, and the id
 * list and characteristics show which backend was chosen. tearDown destroys the instance and turns
 * camera2 back on, so no test inherits another's backend or switch.
 */
package us.renbenix.camerasdk.core.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class PGCameraManagerTest {

    @Before
    public void setUp() throws Exception {
        // The reset must come before the cameras are added, so that the init call in each test
        // builds a fresh instance against them.
        PGCameraManager.destroy(); // the app's start has already picked a backend
        // The host offers camera "7" through camera2 and two legacy cameras 0 (back) and 1 (front).
        TestCameras.addCamera2("7", CameraCharacteristics.LENS_FACING_FRONT, 270);
        TestCameras.addLegacyCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        TestCameras.addLegacyCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
    }

    @After
    public void tearDown() {
        PGCameraManager.destroy();
        // The switch is set through a static setter rather than on the instance, so it is restored
        // here; otherwise the legacy test would leave later tests on the legacy backend.
        PGCameraManager.setUseCamera2(true);
    }

    @Test
    public void initPicksCamera2ByDefault() throws Exception {
        PGCameraManager.getInstance().init(TestCameras.app());

        assertArrayEquals(new String[]{"7"}, PGCameraManager.getInstance().getCameraIdList());
        PGCameraCharacteristics c = PGCameraManager.getInstance().getCameraCharacteristics("7");
        // A front camera2 camera reads 0 here, which is camera2's own LENS_FACING_FRONT value,
        // passed through unchanged.
        assertEquals(0, (int) c.get(PGCameraCharacteristics.LENS_FACING));
        assertEquals(270, (int) c.get(PGCameraCharacteristics.SENSOR_ORIENTATION));
    }

    @Test
    public void disabledCamera2PicksLegacyBackend() throws Exception {
        PGCameraManager.setUseCamera2(false);
        PGCameraManager.getInstance().init(TestCameras.app());

        assertArrayEquals(new String[]{"0", "1"}, PGCameraManager.getInstance().getCameraIdList());
        PGCameraCharacteristics back = PGCameraManager.getInstance().getCameraCharacteristics("0");
        // The legacy back camera was added with CAMERA_FACING_BACK (0) but reads 1, camera2's
        // LENS_FACING_BACK, so legacy facing values are reported in camera2 numbering.
        assertEquals(1, (int) back.get(PGCameraCharacteristics.LENS_FACING));
        assertEquals(90, (int) back.get(PGCameraCharacteristics.SENSOR_ORIENTATION));
    }
}
