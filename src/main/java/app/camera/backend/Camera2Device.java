package app.camera.backend;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import app.camera.core.common.CameraException;
import app.metadata.MetadataBuffer;
import app.metadata.MetadataFields;
import app.metadata.MetadataQuery;
import app.camera.core.metadata.output.OutputSurface;
import request.Camera2RequestBuilder;

import java.util.List;

/**
 * Needs API 21 because it drives the camera2 CameraDevice; every state callback stores the device
 * it receives, so createSession holds the last device reported.
 */
@TargetApi(21)
final class Camera2Device implements MetadataBuffer, AutoCloseable {
    private final MetadataBuffer.BufferListener callback;
    private CameraDevice createSession;
    private final String cameraId;
    private Context context;
    private final Handler handler;

    protected Camera2Device(String cameraId, MetadataBuffer.BufferListener callback, Handler handler) {
        this.cameraId = cameraId;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void loadItems(List<OutputSurface> endpoints, MetadataQuery.QueryStateListener callback, Handler handler) throws CameraException {
        // With no device yet, the request is dropped silently and no session is built.
        if (this.createSession != null) {
            new CaptureSession(endpoints, this, callback, handler);
        }
    }

    @Override
    public MetadataFields.MetadataHolder getItemHolder(int index) {
        // On CameraAccessException this returns null, so callers must handle a null holder.
        Camera2RequestBuilder session = null;
        try {
            session = new Camera2RequestBuilder(this.context, this.cameraId, this.createSession, index);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        return session;
    }

    @Override
    public void close() {
        // Idempotent: a second close finds the field null and does nothing.
        if (this.createSession != null) {
            this.createSession.close();
            this.createSession = null;
        }
    }

    @Override
    public String getId() {
        return this.cameraId;
    }

    protected CameraDevice getDevice() {
        return this.createSession;
    }

    protected void openCamera(Context context) throws CameraException {
        this.context = context;
        // The literal "camera" is the CAMERA_SERVICE name, so this yields the camera2
        // CameraManager.
        CameraManager manager = (CameraManager) context.getSystemService("camera");
        try {
            manager.openCamera(this.cameraId, new CameraDevice.StateCallback() {
                @Override
                public void onClosed(CameraDevice device) {
                    // The device is stored even on close, disconnect and error, so getDevice may
                    // return a device that is no longer usable.
                    Camera2Device.this.createSession = device;
                }

                @Override
                public void onDisconnected(CameraDevice device) {
                    Camera2Device.this.createSession = device;
                }

                @Override
                public void onError(CameraDevice device, int i) {
                    Camera2Device.this.createSession = device;
                    // Errors reach the listener through onItemChanged with the code already
                    // translated by mapErrorCode.
                    Camera2Device.this.callback.onItemChanged(Camera2Device.this, Camera2Device.this.mapErrorCode(i));
                }

                @Override
                public void onOpened(CameraDevice device) {
                    Camera2Device.this.createSession = device;
                    try {
                        // Success is reported through onReleased; a CameraException from the
                        // listener is printed and does not reach openCamera's caller.
                        Camera2Device.this.callback.onReleased(Camera2Device.this);
                    } catch (CameraException e) {
                        e.printStackTrace();
                    }
                }
            }, this.handler);
        } catch (CameraAccessException e) {
            throw new CameraException(e.getReason(), e.getCause());
        } catch (SecurityException e2) {
            // A SecurityException from the framework is reported as error code 8, the same code
            // LegacyCameraManager uses for a refused permission.
            throw new CameraException(8);
        }
    }

    // Translates CameraDevice.StateCallback error codes into the library's error codes.
    private int mapErrorCode(int errorCode) {
        // Only codes 1, 2 and 3 are translated, to 4, 5 and 1; any other code becomes 0.
        switch (errorCode) {
            case 1:
                return 4;
            case 2:
                return 5;
            case 3:
                return 1;
            default:
                return 0;
        }
    }
}
