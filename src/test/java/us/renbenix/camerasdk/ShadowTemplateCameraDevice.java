package us.renbenix.camerasdk;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.os.Handler;
import android.view.Surface;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

/**
 * A camera2 device whose request templates carry the antibanding mode a real device's templates
 * have (Robolectric's templates are empty). It also tells which cameras are open: a device counts
 * from its first request template (the SDK asks for one as soon as a camera opens) to its close;
 * and which of them have had a capture session set up.
 */
@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class ShadowTemplateCameraDevice extends ShadowCameraDeviceImpl {
    /**
     * Static and shared across tests. An id leaves only when its device closes, so an unclosed
     * device stays listed.
     */
    public static final Set<String> OPEN = new HashSet<>();
    public static final Set<String> WITH_SESSION = new HashSet<>();

    @RealObject
    private CameraDeviceImpl device;

    @Implementation
    @Override
    protected CaptureRequest.Builder createCaptureRequest(int templateType) {
        // Super first for Robolectric's empty template; every template type then gets the auto
        // antibanding mode.
        CaptureRequest.Builder builder = super.createCaptureRequest(templateType);
        builder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
        // Every template request adds the id again; the set keeps it once.
        OPEN.add(device.getId());
        return builder;
    }

    @Implementation
    @Override
    protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
            throws CameraAccessException {
        // Recorded before super, so the id is listed even if super throws.
        WITH_SESSION.add(device.getId());
        super.createCaptureSession(outputs, callback, handler);
    }

    @Implementation
    @Override
    protected void close() {
        // Cleared before super.close, so both sets drop the id even if close throws.
        OPEN.remove(device.getId());
        WITH_SESSION.remove(device.getId());
        super.close();
    }
}
