package app.camera.backend;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import app.camera.core.common.CameraException;
import app.camera.core.common.PermissionChecker;
import app.metadata.CameraCapabilities;
import app.metadata.MetadataBuffer;
import app.metadata.ResourceProvider;

/**
 * Camera2 backend that requires API 21; every CameraAccessException is turned into a
 * CameraException carrying its reason and cause.
 */
@TargetApi(21)
final class Camera2Manager implements ResourceProvider {
    private final Context context;

    protected Camera2Manager(Context context) {
        this.context = context;
    }

    private CameraManager getCameraManager() {
        // The literal "camera" is the CAMERA_SERVICE name.
        return (CameraManager) this.context.getSystemService("camera");
    }

    @Override
    public CameraCapabilities open(String cameraId) throws CameraException {
        CameraCapabilities characteristics = null;
        try {
            characteristics = new Camera2Characteristics(this.context, cameraId);
        } catch (CameraAccessException e) {
            throw new CameraException(e.getReason(), e.getCause());
        }
        return characteristics;
    }

    @Override
    public void register(String cameraId, MetadataBuffer.BufferListener callback, Handler handler) throws CameraException {
        // The permission is checked before any device object is created; the open result reaches
        // the callback asynchronously.
        PermissionChecker.check(this.context);
        Camera2Device device = new Camera2Device(cameraId, callback, handler);
        device.openCamera(this.context);
    }

    @Override
    public String[] listNames() throws CameraException {
        try {
            CameraManager cameraManager = getCameraManager();
            // The ids come straight from the framework and need not be numeric, unlike the legacy
            // backend.
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw new CameraException(e.getReason(), e.getCause());
        }
    }
}
