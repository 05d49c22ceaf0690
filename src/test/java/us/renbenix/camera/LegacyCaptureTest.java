/*
 * Tests CameraOps on the legacy android.hardware.Camera backend under Robolectric. setUp registers
 * a back and a front camera, turns camera2 off, initialises the manager and rescans CameraHelper.
 * Each test then opens a camera, builds a session on its surfaces, issues requests and idles the
 * main looper after every asynchronous step. One test checks that a still capture's bytes reach an
 * image reader listener; the others check that capture request keys end up as legacy
 * Camera.Parameters values, including each camera's own ISO strings.
 */
package us.renbenix.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import us.renbenix.camerasdk.ShadowJpegCamera;
import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.camerasdk.core.support.PGImage;
import us.renbenix.camerasdk.core.support.PGImageFormat;
import us.renbenix.camerasdk.core.support.PGImageReader;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.core.util.PGRange;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJpegCamera.class)
public class LegacyCaptureTest {

    /**
     * The manager's state is static, so the instance is destroyed and camera2 is switched back on;
     * leaving the flag false would put every later test on the legacy backend.
     */
    @After
    public void tearDown() {
        PGCameraManager.destroy();
        PGCameraManager.setUseCamera2(true);
    }

    @Before
    public void setUp() throws Exception {
        PGCameraManager.destroy(); // the app's start has already picked a backend
        TestCameras.addLegacyCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        TestCameras.addLegacyCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        // The flag is set before init, so the instance built from the app uses the legacy cameras
        // registered just above.
        PGCameraManager.setUseCamera2(false);
        PGCameraManager.getInstance().init(TestCameras.app());
        // The earlier scan is dropped so that CameraHelper.init() lists the two legacy cameras
        // instead of whatever a previous scan found.
        TestCameras.forgetCameraHelperScan();
        assertTrue(CameraHelper.init());
    }

    @Test
    public void stillCaptureHandsTheJpegBytesToTheImageCallback() throws Exception {
        // ShadowJpegCamera hands this array out as the captured picture, and the test expects
        // exactly these bytes back from the reader.
        ShadowJpegCamera.jpeg = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

        Handler main = new Handler(Looper.getMainLooper());
        CameraOps ops = new CameraOps(TestCameras.app(), main);
        ops.openCamera("0", null);
        // The open completes on the main looper, so it is idled before a session is created on the
        // camera.
        shadowOf(Looper.getMainLooper()).idle();

        PGImageReader reader = PGImageReader.newInstance(640, 480, PGImageFormat.JPEG, 4);
        final AtomicReference<byte[]> delivered = new AtomicReference<>();
        reader.setOnImageAvailableListener(new PGImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(PGImageReader r) {
                // The bytes are copied out before close(), so the reference still holds them once
                // the image goes back to the reader.
                PGImage image = r.acquireNextImage();
                delivered.set(image.getBytes());
                image.close();
            }
        }, main);
        PGSurface preview = new PGSurface(new SurfaceTexture(0), 640, 480);
        PGSurface picture = reader.getSurface();
        final AtomicReference<PGCameraSession> session = new AtomicReference<>();
        ops.createCameraSession(new CameraOps.CameraSessionCallback() {
            @Override
            public void onSuccess(PGCameraSession cameraSession) {
                session.set(cameraSession);
            }

            @Override
            public void onError() {
            }
        }, preview, picture);
        shadowOf(Looper.getMainLooper()).idle();

        // The repeating preview runs first and the one-shot picture request follows; a single idle
        // lets both run and the listener fire before the assertion.
        ops.setRepeatingRequest(ops.createPreviewRequest(preview), null);
        ops.setOnceRequest(ops.createPictureRequest(picture), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(ShadowJpegCamera.jpeg, delivered.get());
        // The session is closed before the camera, and the idle lets that queued work finish
        // before tearDown destroys the manager.
        ops.closeSession();
        ops.closeCamera();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void requestKeysReachTheLegacyParameters() throws Exception {
        CameraOps ops = new CameraOps(TestCameras.app(), new Handler(Looper.getMainLooper()));
        ops.openCamera("0", null);
        shadowOf(Looper.getMainLooper()).idle();
        PGSurface preview = new PGSurface(new SurfaceTexture(0), 640, 480);
        ops.createCameraSession(null, preview);
        shadowOf(Looper.getMainLooper()).idle();

        // The crop is built from the camera's active array. Quarter insets on each side leave a
        // centred region of half the width and height, which is a 2x zoom.
        Rect active = CameraHelper.getCharacteristics("0").get(PGCameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        ops.set(PGCaptureRequest.FLASH_MODE, 2); // torch
        ops.set(PGCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 2);
        ops.set(PGCaptureRequest.CONTROL_AF_MODE, 4); // continuous picture
        ops.set(PGCaptureRequest.CONTROL_MODE, 0); // manual, so the ISO applies
        ops.set(PGCaptureRequest.SENSOR_SENSITIVITY, 300); // the next listed ISO up
        ops.set(PGCaptureRequest.SCALER_CROP_REGION, new Rect(active.width() / 4, active.height() / 4,
                active.width() * 3 / 4, active.height() * 3 / 4)); // 2x
        ops.setRepeatingRequest(ops.createPreviewRequest(preview), null);
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh Camera.open(0) reads back the device parameters, so the values written by
        // setRepeatingRequest show up here.
        Camera.Parameters device = Camera.open(0).getParameters();
        assertEquals("torch", device.getFlashMode());
        assertEquals(2, device.getExposureCompensation());
        assertEquals("continuous-picture", device.getFocusMode());
        // 2x is ratio 200, the second entry, index 1.
        assertEquals(1, device.getZoom()); // zoom-ratios 100,200,400
        assertEquals("ISO400", device.get("iso"));
        // The sensitivity range comes from the back camera's listed ISO values, 100 to 800.
        PGRange<Integer> isoRange = CameraHelper.getCharacteristics("0").get(PGCameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE);
        assertEquals(100, (int) isoRange.getLower());
        assertEquals(800, (int) isoRange.getUpper());
        ops.closeSession();
        ops.closeCamera();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachCameraGetsItsOwnIsoStrings() throws Exception {
        // Only the front camera's list is replaced, through its own open and release before
        // CameraOps is used; the back camera keeps its list.
        Camera front = Camera.open(1);
        Camera.Parameters listed = front.getParameters();
        listed.set("iso-values", "auto,ISO100,ISO1600");
        front.setParameters(listed);
        front.release();
        CameraOps ops = new CameraOps(TestCameras.app(), new Handler(Looper.getMainLooper()));
        // the back camera first, then the front one, both asked for ISO 1000
        for (String id : new String[]{"0", "1"}) {
            ops.openCamera(id, null);
            shadowOf(Looper.getMainLooper()).idle();
            PGSurface preview = new PGSurface(new SurfaceTexture(0), 640, 480);
            ops.createCameraSession(null, preview);
            shadowOf(Looper.getMainLooper()).idle();
            // CONTROL_MODE 0 is manual, which the sensitivity needs in order to apply, as in the
            // test above.
            ops.set(PGCaptureRequest.CONTROL_MODE, 0);
            ops.set(PGCaptureRequest.SENSOR_SENSITIVITY, 1000);
            ops.setRepeatingRequest(ops.createPreviewRequest(preview), null);
            shadowOf(Looper.getMainLooper()).idle();
            ops.closeSession();
            ops.closeCamera();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // 1000 is above the back camera's top value, so it settles on ISO800. The front camera's
        // own list takes it up to ISO1600, so each camera's strings were read separately.
        assertEquals("ISO800", Camera.open(0).getParameters().get("iso"));
        assertEquals("ISO1600", Camera.open(1).getParameters().get("iso"));
    }
}
