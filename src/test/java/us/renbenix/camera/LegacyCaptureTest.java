package us.renbenix.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import us.renbenix.camerasdk.ShadowJpegCamera;
import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.camerasdk.core.support.PGImage;
import us.renbenix.camerasdk.core.support.PGImageFormat;
import us.renbenix.camerasdk.core.support.PGImageReader;
import us.renbenix.camerasdk.core.support.PGSurface;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, // until ICApplication is in the build
        shadows = ShadowJpegCamera.class)
public class LegacyCaptureTest {

    @After
    public void tearDown() {
        PGCameraManager.destroy();
        PGCameraManager.setUseCamera2(true);
    }

    @Test
    public void stillCaptureHandsTheJpegBytesToTheImageCallback() throws Exception {
        TestCameras.addLegacyCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
        TestCameras.addLegacyCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
        PGCameraManager.setUseCamera2(false);
        PGCameraManager.getInstance().init(TestCameras.app());
        TestCameras.forgetCameraHelperScan();
        assertTrue(CameraHelper.init());
        ShadowJpegCamera.jpeg = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};

        Handler main = new Handler(Looper.getMainLooper());
        CameraOps ops = new CameraOps(TestCameras.app(), main);
        ops.openCamera("0", null);
        shadowOf(Looper.getMainLooper()).idle();

        PGImageReader reader = PGImageReader.newInstance(640, 480, PGImageFormat.JPEG, 4);
        final AtomicReference<byte[]> delivered = new AtomicReference<>();
        reader.setOnImageAvailableListener(new PGImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(PGImageReader r) {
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

        ops.setRepeatingRequest(ops.createPreviewRequest(preview), null);
        ops.setOnceRequest(ops.createPictureRequest(picture), null);
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(ShadowJpegCamera.jpeg, delivered.get());
        ops.closeSession();
        ops.closeCamera();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
