/*
 * Drives CameraOps and related camera classes against the Robolectric cameras from TestCameras. It
 * covers opening, session setup, reading and writing request keys, building and sending requests
 * and closing; a failed open when camera permission is denied; a shot taken with no focus mode;
 * and cancelling the countdown timer after its last tick. Callbacks are posted to the main looper,
 * so each step idles the looper before its result is asserted.
 */
package us.renbenix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Handler;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import us.renbenix.camerasdk.ShadowTemplateCameraDevice;
import us.renbenix.camerasdk.TestCameras;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.camerasdk.core.support.PGImageFormat;
import us.renbenix.camerasdk.core.support.PGImageReader;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.camera.focus.FocusManager;
import us.renbenix.camera.focus.IFocusProcessor;

/**
 * ShadowTemplateCameraDevice fills request templates with an antibanding mode, which Robolectric's
 * own templates lack.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTemplateCameraDevice.class)
public class CameraOpsTest {

    @After
    public void tearDown() {
        // Destroying the manager singleton lets the next test initialise it with its own cameras.
        PGCameraManager.destroy();
    }

    @Test
    public void opensConfiguresRequestsSetsKeysAndCloses() throws Exception {
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        TestCameras.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        PGCameraManager.getInstance().init(TestCameras.app());
        // Without this, CameraHelper would keep the cameras it scanned in an earlier test.
        TestCameras.forgetCameraHelperScan();
        assertTrue(CameraHelper.init());
        // With a main-looper handler, camera callbacks run only when the test idles the looper.
        CameraOps ops = new CameraOps(TestCameras.app(), new Handler(Looper.getMainLooper()));

        open(ops);
        // The settings manager preset continuous-picture focus and zero exposure compensation.
        assertEquals(4, (int) ops.get(PGCaptureRequest.CONTROL_AF_MODE));
        assertEquals(0, (int) ops.get(PGCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));

        // 1280x720 is one of the preview sizes and 3200x2400 one of the JPEG sizes that
        // TestCameras registers.
        PGSurface preview = new PGSurface(new SurfaceTexture(0), 1280, 720);
        PGSurface picture = PGImageReader.newInstance(3200, 2400, PGImageFormat.JPEG, 4).getSurface();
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
        // This runs the session callback; session stays null if onError fired instead.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(session.get());

        assertTrue(ops.set(PGCaptureRequest.FLASH_MODE, 2));
        assertTrue(ops.set(PGCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 3));
        assertTrue(ops.set(PGCaptureRequest.SENSOR_SENSITIVITY, 400));
        // A 1600x1200 crop centred in the 3200x2400 active array, half its width and half its
        // height.
        assertTrue(ops.set(PGCaptureRequest.SCALER_CROP_REGION, new Rect(800, 600, 2400, 1800)));
        assertEquals(2, (int) ops.get(PGCaptureRequest.FLASH_MODE));
        assertEquals(3, (int) ops.get(PGCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));
        assertEquals(400, (int) ops.get(PGCaptureRequest.SENSOR_SENSITIVITY));
        assertEquals(new Rect(800, 600, 2400, 1800), ops.get(PGCaptureRequest.SCALER_CROP_REGION));

        PGCaptureRequest previewRequest = ops.createPreviewRequest(preview);
        PGCaptureRequest pictureRequest = ops.createPictureRequest(picture);
        assertTrue(previewRequest.getTarget().contains(preview));
        assertTrue(pictureRequest.getTarget().contains(picture));
        ops.setRepeatingRequest(previewRequest, null);
        ops.setOnceRequest(pictureRequest, null);

        ops.closeSession();
        ops.closeCamera();
        shadowOf(Looper.getMainLooper()).idle();

        // The flash mode was kept for this camera and comes back on the next open.
        open(ops);
        assertEquals(2, (int) ops.get(PGCaptureRequest.FLASH_MODE));
        ops.closeCamera();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void refusedPermissionReportsErrorAndAllowsAnotherOpen() throws Exception {
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        TestCameras.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        Application app = TestCameras.app();
        PGCameraManager.getInstance().init(app);
        TestCameras.forgetCameraHelperScan();
        assertTrue(CameraHelper.init());
        // app() has just granted CAMERA, so the permission is denied only now, after the cameras
        // are set up.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        CameraOps ops = new CameraOps(app, new Handler(Looper.getMainLooper()));

        final boolean[] failed = new boolean[1];
        ops.openCamera("0", new CameraOps.CameraOpsCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                failed[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(failed[0]);

        // Granting again and then opening successfully shows that the failed open left ops able to
        // open once more.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        open(ops);
        ops.closeCamera();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aShotBeforeAnyFocusModeIsTaken() throws Exception {
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        PGCameraManager.getInstance().init(TestCameras.app());
        TestCameras.forgetCameraHelperScan();
        assertTrue(CameraHelper.init());
        List<String> calls = new ArrayList<>();
        FocusManager focusManager = new FocusManager(null);
        focusManager.initOnCameraOpened(new PGSize(1280, 720), "0", recorder(IFocusProcessor.class, calls));
        focusManager.takePicture();
        // The processor sees only the capture call, with no focus call before it.
        assertEquals("[capture]", calls.toString());
    }

    @Test
    public void cancelAfterTheLastTickStopsTheShot() throws Exception {
        List<String> calls = new ArrayList<>();
        TakePictureTimer timer = new TakePictureTimer();
        timer.addOnCountDownListener(recorder(TakePictureTimer.OnCountDownListener.class, calls));
        timer.start(1);
        // the tick has posted its count and finish notices; the user cancels before they run
        Thread.sleep(1500);
        timer.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the start and cancel notices are recorded; the notices the tick posted do not reach
        // the listener once cancel has run.
        assertEquals("[onTimerStart, onTimerCanceled]", calls.toString());
    }

    /** An implementation of the interface that records the names of the methods called. */
    private static <T> T recorder(Class<T> type, final List<String> calls) {
        // A dynamic proxy stands in for the interface, so the tests need no hand-written listener.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Exception {
                // Methods of Object, such as toString, equals and hashCode, run on the handler
                // itself, so the proxy can be printed or compared without being recorded.
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(this, args);
                }
                calls.add(method.getName());
                // Returning null suits only methods with void or object results; a primitive
                // result would make the proxy throw.
                return null;
            }
        }));
    }

    /**
     * Opens camera 0, runs the posted callbacks and fails the test unless onSuccess was called.
     */
    private static void open(CameraOps ops) {
        // One-element arrays let the anonymous callbacks set a flag that the enclosing method
        // reads.
        final boolean[] opened = new boolean[1];
        ops.openCamera("0", new CameraOps.CameraOpsCallback() {
            @Override
            public void onSuccess() {
                opened[0] = true;
            }

            @Override
            public void onError() {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(opened[0]);
    }
}
