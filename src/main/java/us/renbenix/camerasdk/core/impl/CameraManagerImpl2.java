/*
 * Implements the camera manager interface on android.hardware.camera2. Camera ids come from the
 * system CameraManager. Characteristics and devices are built by CameraCharacteristicsImpl2 and
 * CameraDeviceImpl2 with the stored context. openCamera checks the CAMERA permission before it
 * creates the device object, so a missing permission fails before any camera call.
 */
package us.renbenix.camerasdk.core.impl;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import us.renbenix.camerasdk.core.IPGCameraManager;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.exception.PGCameraAccessException;

/**
 * Camera2 backend that requires API 21; every CameraAccessException is turned into a
 * PGCameraAccessException carrying its reason and cause.
 */
@TargetApi(21)
final class CameraManagerImpl2 implements IPGCameraManager {
    private final Context context;

    /**
     * The context is kept as given and is used for the system service, the wrappers and the
     * permission check.
     */
    protected CameraManagerImpl2(Context context) {
        this.context = context;
    }

    private CameraManager getCameraManager() {
        // Looked up on each call, not cached.
        return (CameraManager) this.context.getSystemService(Context.CAMERA_SERVICE);
    }

    @Override
    public PGCameraCharacteristics getCameraCharacteristics(String cameraId) throws PGCameraAccessException {
        try {
            return new CameraCharacteristicsImpl2(this.context, cameraId);
        } catch (CameraAccessException e) {
            // The new exception carries the reason and e's cause, not e itself.
            throw new PGCameraAccessException(e.getReason(), e.getCause());
        }
    }

    @Override
    public void openCamera(String cameraId, PGCameraDevice.PGCameraStateCallback callback, Handler handler) throws PGCameraAccessException {
        checkPermission(this.context);
        // The device wrapper keeps the callback and handler; its openCamera does the opening with
        // the context.
        CameraDeviceImpl2 device = new CameraDeviceImpl2(cameraId, callback, handler);
        device.openCamera(this.context);
    }

    @Override
    public String[] getCameraIdList() throws PGCameraAccessException {
        try {
            CameraManager cameraManager = getCameraManager();
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            // Translated the same way as in getCameraCharacteristics.
            throw new PGCameraAccessException(e.getReason(), e.getCause());
        }
    }

    /**
     * Without the CAMERA permission nothing is opened: reason 8, as for a refused permission.
     */
    static void checkPermission(Context context) throws PGCameraAccessException {
        // checkCallingOrSelfPermission also counts the permission of an IPC caller, not only this
        // process.
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            throw new PGCameraAccessException(8);
        }
    }
}
