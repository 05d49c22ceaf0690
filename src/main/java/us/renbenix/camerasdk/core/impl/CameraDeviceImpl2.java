/*
 * Wraps a camera2 CameraDevice behind the library's PGCameraDevice interface. openCamera has to
 * come first: it keeps the Context and asks CameraManager to open the camera by id. The open then
 * completes through an anonymous StateCallback on the given handler, which stores the reported
 * device and forwards opened and error events to the PGCameraStateCallback. Until a callback has
 * stored a device, createCaptureSession does nothing and createCaptureRequest is handed a null
 * device. close releases the stored device and clears the field.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import java.util.List;

import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.exception.PGCameraAccessException;

/**
 * Needs API 21 because it drives the camera2 CameraDevice; every state callback stores the device
 * it receives, so cameraDevice holds the last device reported.
 */
@TargetApi(21)
final class CameraDeviceImpl2 implements PGCameraDevice, AutoCloseable {
    /**
     * Listener given at construction; the framework callbacks pass it this wrapper, never the raw
     * CameraDevice.
     */
    private final PGCameraDevice.PGCameraStateCallback callback;
    /**
     * Written by the state callbacks on the handler's thread and set to null by close; null before
     * the first callback arrives.
     */
    private CameraDevice cameraDevice;
    private final String cameraId;
    /**
     * Set by openCamera so createCaptureRequest can pass it on to the request builder.
     */
    private Context context;
    /**
     * Passed to CameraManager.openCamera, so every state callback runs on this handler's thread.
     */
    private final Handler handler;

    protected CameraDeviceImpl2(String cameraId, PGCameraDevice.PGCameraStateCallback callback, Handler handler) {
        this.cameraId = cameraId;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void createCaptureSession(List<PGSurface> endpoints, PGCameraSession.PGSessionStateCallback callback, Handler handler) throws PGCameraAccessException {
        // With no device yet, the call returns silently: no session object is built and the
        // session callback is handed to nothing.
        if (this.cameraDevice != null) {
            // The new session object is not stored here; everything after this depends on what its
            // constructor does with this wrapper, the endpoints and the callback.
            new CameraSessionImpl2(endpoints, this, callback, handler);
        }
    }

    @Override
    public PGCaptureRequest.Builder createCaptureRequest(int templateType) {
        CaptureRequestImpl2.Builder builder = null;
        // A CameraAccessException from the builder is only printed and the method returns null, so
        // callers must check the result.
        try {
            builder = new CaptureRequestImpl2.Builder(this.context, this.cameraId, this.cameraDevice, templateType);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return builder;
    }

    @Override
    public void close() {
        // The null check makes a second close, or a close before any device arrived, do nothing.
        if (this.cameraDevice != null) {
            this.cameraDevice.close();
            this.cameraDevice = null;
        }
    }

    @Override
    public String getId() {
        return this.cameraId;
    }

    /**
     * Gives other classes in the package the raw device, which is null until a callback has stored
     * one.
     */
    protected CameraDevice getRaw() {
        return this.cameraDevice;
    }

    protected void openCamera(Context context) throws PGCameraAccessException {
        this.context = context;
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The open is asynchronous: this call returns before any callback, and the outcome
            // arrives later on handler.
            manager.openCamera(this.cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onClosed(CameraDevice device) {
                    CameraDeviceImpl2.this.cameraDevice = device;
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    CameraDeviceImpl2.this.cameraDevice = device;
                }

                @Override
                public void onError(CameraDevice device, int error) {
                    CameraDeviceImpl2.this.cameraDevice = device;
                    // Errors reach the listener through onError with the code already
                    // translated by mapErrorCode.
                    CameraDeviceImpl2.this.callback.onError(CameraDeviceImpl2.this, CameraDeviceImpl2.this.mapErrorCode(error));
                }

                @Override
                public void onOpened(CameraDevice device) {
                    CameraDeviceImpl2.this.cameraDevice = device;
                    try {
                        // Success is reported through onOpened; a PGCameraAccessException from
                        // the listener is printed and does not reach openCamera's caller.
                        CameraDeviceImpl2.this.callback.onOpened(CameraDeviceImpl2.this);
                    } catch (PGCameraAccessException e) {
                        e.printStackTrace();
                    }
                }
            }, this.handler);
        } catch (CameraAccessException e) {
            // A framework access failure keeps its reason code and cause when rethrown as the
            // library exception.
            throw new PGCameraAccessException(e.getReason(), e.getCause());
        } catch (SecurityException e) {
            // A SecurityException from the framework is reported as error code 8, the same code
            // CameraManagerImpl1 uses for a refused permission.
            throw new PGCameraAccessException(8);
        }
    }

    // Translates CameraDevice.StateCallback error codes into the library's error codes.
    private int mapErrorCode(int errorCode) {
        // Any other code becomes 0.
        switch (errorCode) {
            // For example, ERROR_CAMERA_IN_USE becomes CameraAccessException.CAMERA_IN_USE, so
            // onError reports the same reason constants that openCamera rethrows from a
            // CameraAccessException.
            case CameraDevice.StateCallback.ERROR_CAMERA_IN_USE:
                return CameraAccessException.CAMERA_IN_USE;
            case CameraDevice.StateCallback.ERROR_MAX_CAMERAS_IN_USE:
                return CameraAccessException.MAX_CAMERAS_IN_USE;
            case CameraDevice.StateCallback.ERROR_CAMERA_DISABLED:
                return CameraAccessException.CAMERA_DISABLED;
            default:
                return 0;
        }
    }
}
