/*
 * Declares a capture session that runs single captures or a repeating request, each reporting to a
 * CaptureCallback on the given Handler. A session reaches callers through
 * PGSessionStateCallback.onConfigured after PGCameraDevice.createCaptureSession, and
 * getCameraDevice leads back to that device.
 */
package us.renbenix.camerasdk.core;

import android.os.Handler;

import us.renbenix.camerasdk.exception.PGCameraAccessException;

public interface PGCameraSession {
    void capture(PGCaptureRequest captureRequest, CaptureCallback captureCb, Handler handler) throws PGCameraAccessException;

    void close();

    PGCameraDevice getCameraDevice();

    /**
     * Keeps issuing the request until stopRepeating is called; both calls may throw
     * PGCameraAccessException.
     */
    void setRepeatingRequest(PGCaptureRequest captureRequest, CaptureCallback captureCb, Handler handler) throws PGCameraAccessException;

    void stopRepeating() throws PGCameraAccessException;

    boolean enableShutterSound(boolean enabled);

    /**
     * Every method has an empty body, so a subclass overrides only the events it needs.
     * onCaptureStarted gets a timestamp and frame number, and onCaptureProgressed gets a partial
     * result before completion.
     */
    abstract class CaptureCallback {
        public void onCaptureCompleted(PGCameraSession session, PGCaptureRequest request, PGCaptureResult result) {
        }

        public void onCaptureFailed(PGCameraSession session, PGCaptureRequest request, PGCaptureFailure failure) {
        }

        public void onCaptureProgressed(PGCameraSession session, PGCaptureRequest request, PGCaptureResult partialResult) {
        }

        public void onCaptureStarted(PGCameraSession session, PGCaptureRequest request, long timestamp, long frameNumber) {
        }
    }

    interface PGSessionStateCallback {
        void onConfigureFailed(PGCameraSession session);

        void onConfigured(PGCameraSession session);
    }
}
