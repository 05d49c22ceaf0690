package us.renbenix.camera.settings;

import us.renbenix.camerasdk.core.PGCaptureRequest;

/**
 * camera setting 功能的基础接口，可以通过 CameraSettingManager 对CameraSetting 进行读写
 */
public interface ICameraSetting {

    /**
     * Returns whether the value was accepted.
     */
    public <T> boolean set(PGCaptureRequest.Key<T> key, T value);

    /**
     * May return null when nothing is available, for example when the camera is closed.
     */
    public <T> T get(PGCaptureRequest.Key<T> key);
}
