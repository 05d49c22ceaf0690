package us.renbenix.camerasdk;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * A legacy camera whose still capture delivers the JPEG bytes set in {@link #jpeg} (Robolectric's
 * camera delivers an empty array).
 */
@Implements(Camera.class)
public class ShadowJpegCamera extends ShadowCamera {
    /**
     * Static, so it is shared by every shadowed camera and kept between tests until reassigned.
     */
    public static byte[] jpeg = new byte[0];

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback jpegCallback) {
        // The raw callback is never called. Shutter then jpeg run synchronously on the caller's
        // thread.
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpegCallback != null) {
            jpegCallback.onPictureTaken(jpeg, camera);
        }
    }
}
