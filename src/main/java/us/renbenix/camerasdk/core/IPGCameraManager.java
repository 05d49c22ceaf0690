/*
 * Declares the entry points for listing camera ids, reading a camera's characteristics and opening
 * a device, with the open reported to a callback on the given Handler.
 */
package us.renbenix.camerasdk.core;

import android.os.Handler;

import us.renbenix.camerasdk.exception.PGCameraAccessException;

public interface IPGCameraManager {
    PGCameraCharacteristics getCameraCharacteristics(String id) throws PGCameraAccessException;

    String[] getCameraIdList() throws PGCameraAccessException;

    void openCamera(String id, PGCameraDevice.PGCameraStateCallback cb, Handler handler) throws PGCameraAccessException;
}
