/*
 * Declares an opened camera that builds capture requests from a template number and creates a
 * capture session for a list of output surfaces. The session outcome goes to a
 * PGSessionStateCallback on a Handler. PGCameraStateCallback reports the open or an error, and its
 * onOpened may itself throw PGCameraAccessException.
 */
package us.renbenix.camerasdk.core;

import android.os.Handler;

import java.util.List;

import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.exception.PGCameraAccessException;

public interface PGCameraDevice {

    /**
     * Template numbers for createCaptureRequest: preview is 1, still capture 2 and manual 6.
     */
    int TEMPLATE_MANUAL = 6;
    int TEMPLATE_PREVIEW = 1;
    int TEMPLATE_STILL_CAPTURE = 2;

    void close();

    void createCaptureSession(List<PGSurface> outputs, PGCameraSession.PGSessionStateCallback cb, Handler handler) throws PGCameraAccessException;

    PGCaptureRequest.Builder createCaptureRequest(int template);

    String getId();

    interface PGCameraStateCallback {
        void onError(PGCameraDevice cameraDevice, int error);

        void onOpened(PGCameraDevice cameraDevice) throws PGCameraAccessException;
    }
}
