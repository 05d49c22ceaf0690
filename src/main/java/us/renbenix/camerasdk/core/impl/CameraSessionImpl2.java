/*
 * Adapts an Android camera2 CameraCaptureSession to the SDK's PGCameraSession interface, wrapping
 * requests, results and failures in the SDK's own types. The constructor unwraps each PGSurface to
 * its raw Surface and asks the camera device to build a session asynchronously, so the raw session
 * field is only set once the state callback runs on the given handler. capture and
 * setRepeatingRequest pass a CaptureRequestImpl2's raw request to camera2 and forward each camera2
 * event to the SDK callback, refreshing the stored session and the request's raw object each time.
 * close releases the session and clears the field, so the capture methods work only between
 * onConfigured and close.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.exception.PGCameraAccessException;

/**
 * Camera2 classes exist only from Lollipop on; the annotation tells lint that this class targets
 * that API level.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class CameraSessionImpl2 implements PGCameraSession {

    /**
     * Null until the session state callback runs, and null again after close; capture,
     * setRepeatingRequest and stopRepeating dereference it without a check.
     */
    private CameraCaptureSession mRawSession;
    private PGSurface mPictureSurface;
    private PGSurface mPreviewSurface;
    /**
     * Filled by casting the device passed to the constructor, so a device of any other
     * PGCameraDevice implementation fails there with ClassCastException.
     */
    private CameraDeviceImpl2 mCamera;

    protected CameraSessionImpl2(List<PGSurface> outputs,
                                 PGCameraDevice cameraDevice,
                                 final PGSessionStateCallback callback,
                                 Handler handler) throws PGCameraAccessException {
        mCamera = (CameraDeviceImpl2) cameraDevice;

        // Surfaces keep the order of the outputs list; camera2 needs every surface a request will
        // target to be configured here.
        List<Surface> surfaces = new ArrayList<Surface>();
        for (PGSurface pgSurface : outputs) {
            surfaces.add(pgSurface.getRawSurface());
        }

        try {
            // The call returns before configuration finishes; the result arrives later through the
            // state callback, on the thread of the supplied handler.
            mCamera.getRaw().createCaptureSession(
                    surfaces,
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            mRawSession = session;
                            callback.onConfigured(CameraSessionImpl2.this);
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            // The session is stored even when configuration fails, so a later
                            // close can still release it.
                            mRawSession = session;
                            callback.onConfigureFailed(CameraSessionImpl2.this);
                        }
                    }, handler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
            // The camera2 reason code and message are carried into the SDK exception, and the
            // constructor aborts, so no half-built session reaches the caller.
            throw new PGCameraAccessException(e.getReason(), e.getMessage());

        }
    }

    /**
     * Synchronized and clearing the field so that a second close, or a close racing another close,
     * finds null and does nothing.
     */
    @Override
    public synchronized void close() {
        if (mRawSession != null) {
            mRawSession.close();
            mRawSession = null;
        }
    }

    @Override
    public PGCameraDevice getCameraDevice() {
        return mCamera;
    }

    @Override
    public void capture(PGCaptureRequest request,
                        final CaptureCallback callback, Handler handler) throws PGCameraAccessException {
        // Only requests built by the camera2 implementation carry a raw CaptureRequest; any other
        // PGCaptureRequest throws ClassCastException here.
        final CaptureRequestImpl2 requestImpl = (CaptureRequestImpl2) request;
        try {
            mRawSession.capture(requestImpl.getRaw(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession session, final CaptureRequest request, final long timestamp, final long frameNumber) {
                    // With a null callback the event is dropped and neither the stored session nor
                    // the request's raw object is refreshed.
                    if (callback != null) {
                        mRawSession = session;
                        // Points the same wrapper at the request camera2 reports, so the SDK
                        // callback receives the caller's requestImpl object rather than a new
                        // wrapper.
                        requestImpl.setRaw(request);
                        callback.onCaptureStarted(CameraSessionImpl2.this, requestImpl, timestamp, frameNumber);
                    }
                }

                @Override
                public void onCaptureProgressed(CameraCaptureSession session, final CaptureRequest request, final CaptureResult partialResult) {
                    if (callback != null) {
                        mRawSession = session;
                        requestImpl.setRaw(request);
                        // Partial results are wrapped with the same requestImpl, so callers can
                        // match them to their request by identity.
                        callback.onCaptureProgressed(CameraSessionImpl2.this, requestImpl, new CaptureResultImpl2(requestImpl, partialResult));
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession session, final CaptureRequest request, final CaptureFailure failure) {
                    if (callback != null) {
                        mRawSession = session;
                        requestImpl.setRaw(request);
                        callback.onCaptureFailed(CameraSessionImpl2.this, requestImpl, new CaptureFailureImpl2(requestImpl, failure));
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, final CaptureRequest request, final TotalCaptureResult result) {
                    if (callback != null) {
                        mRawSession = session;
                        requestImpl.setRaw(request);
                        callback.onCaptureCompleted(CameraSessionImpl2.this, requestImpl, new CaptureResultImpl2(requestImpl, result));
                    }
                }
            }, handler);
        } catch (CameraAccessException e) {
            // Unlike the constructor, this passes the exception's cause rather than its message.
            throw new PGCameraAccessException(e.getReason(), e.getCause());
        }

    }

    @Override
    public void setRepeatingRequest(PGCaptureRequest request,
                                    final CaptureCallback callback, Handler handler) throws PGCameraAccessException {
        final CaptureRequestImpl2 requestImpl = (CaptureRequestImpl2) request;
        try {
            // The callback keeps firing for every frame until stopRepeating or another repeating
            // request replaces it, and each frame overwrites the raw request held by the one
            // shared requestImpl.
            mRawSession.setRepeatingRequest(requestImpl.getRaw(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureStarted(CameraCaptureSession session, final CaptureRequest request, final long timestamp, final long frameNumber) {
                    if (callback != null) {
                        mRawSession = session;
                        requestImpl.setRaw(request);
                        callback.onCaptureStarted(CameraSessionImpl2.this, requestImpl, timestamp, frameNumber);
                    }
                }

                @Override
                public void onCaptureProgressed(CameraCaptureSession session, final CaptureRequest request, final CaptureResult partialResult) {
                    if (callback != null) {
                        mRawSession = session;
                        requestImpl.setRaw(request);
                        callback.onCaptureProgressed(CameraSessionImpl2.this, requestImpl, new CaptureResultImpl2(requestImpl, partialResult));
                    }
                }

                @Override
                public void onCaptureCompleted(CameraCaptureSession session, final CaptureRequest request, final TotalCaptureResult result) {
                    if (callback != null) {
                        mRawSession = session;
                        requestImpl.setRaw(request);
                        callback.onCaptureCompleted(CameraSessionImpl2.this, requestImpl, new CaptureResultImpl2(requestImpl, result));
                    }
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession session, final CaptureRequest request, final CaptureFailure failure) {
                    if (callback != null) {
                        mRawSession = session;
                        requestImpl.setRaw(request);
                        callback.onCaptureFailed(CameraSessionImpl2.this, requestImpl, new CaptureFailureImpl2(requestImpl, failure));
                    }
                }
            }, handler);
        } catch (CameraAccessException e) {
            throw new PGCameraAccessException(e.getReason(), e.getCause());
        }
    }

    @Override
    public void stopRepeating() throws PGCameraAccessException {
        try {
            // Throws NullPointerException if the session was never configured or has already been
            // closed.
            mRawSession.stopRepeating();
        } catch (CameraAccessException e) {
            throw new PGCameraAccessException(e.getReason(), e.getCause());
        }
    }

    @Override
    public boolean enableShutterSound(boolean enable) {
        // The enable flag is ignored, and false is returned in every case.
        return false;
    }
}
