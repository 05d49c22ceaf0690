package us.renbenix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraCharacteristics;
import android.view.Surface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.camerasdk.core.util.PGSize;

@RunWith(RobolectricTestRunner.class)
public class CameraHelperTest {

    @After
    public void tearDown() {
        PGCameraManager.destroy();
    }

    @Test
    public void listsCamerasAndChoosesRotationAndSizes() throws Exception {
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        TestCameras.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        PGCameraManager.getInstance().init(TestCameras.app());

        TestCameras.forgetCameraHelperScan();
        assertTrue(CameraHelper.init());
        assertEquals(2, CameraHelper.getCameraNumber());
        assertEquals("0", CameraHelper.getDefaultBackCameraId());
        assertEquals("1", CameraHelper.getDefaultFrontCameraId());
        assertTrue(CameraHelper.isFrontCamera("1"));
        assertFalse(CameraHelper.isFrontCamera("0"));
        assertEquals("1", CameraHelper.getNextCamera("0"));
        assertEquals("0", CameraHelper.getNextCamera("1"));

        // The display turned 90 is the device turned 270 (the angle a device reports): the back
        // sensor at 90 adds it, the front sensor at 270 subtracts it.
        assertEquals(0, CameraHelper.getOutputRotationFromWindow("0", Surface.ROTATION_90));
        assertEquals(0, CameraHelper.getOutputRotationFromWindow("1", Surface.ROTATION_90));
        assertEquals(0, CameraHelper.getOutputRotationFromDevice("0", 270));
        assertEquals(0, CameraHelper.getOutputRotationFromDevice("1", 260));
        assertEquals(360, CameraHelper.getFormattedDeviceOrientation(350));

        // Preview: the size of the screen's ratio nearest to its short side; picture: the 4:3 size
        // within the tolerated share of the largest (16:9) one.
        assertEquals(new PGSize(1920, 1080), CameraInitializer.getInitialPreviewSize("0", 16 / 9f, 1080, 1920));
        assertEquals(new PGSize(640, 480), CameraInitializer.getInitialPreviewSize("0", 4 / 3f, 1080, 1920));
        assertEquals(new PGSize(3200, 2400), CameraInitializer.getInitialPictureSize("0"));

        // camera2 range and rational values arrive as the SDK's own types.
        PGCameraCharacteristics back = CameraHelper.getCharacteristics("0");
        assertEquals(-6, (int) back.get(PGCameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE).getLower());
        assertEquals(0.5f, back.get(PGCameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue(), 0f);
    }
}
