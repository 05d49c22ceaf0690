package us.renbenix.camerasdk;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.impl.CameraDeviceImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraDeviceImpl;

/**
 * A camera2 device whose request templates carry the antibanding mode a real device's templates
 * have (Robolectric's templates are empty).
 */
@Implements(value = CameraDeviceImpl.class, isInAndroidSdk = false)
public class ShadowTemplateCameraDevice extends ShadowCameraDeviceImpl {

    @Implementation
    @Override
    protected CaptureRequest.Builder createCaptureRequest(int templateType) {
        CaptureRequest.Builder builder = super.createCaptureRequest(templateType);
        builder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO);
        return builder;
    }
}
