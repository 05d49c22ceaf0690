/*
 * Implements the camera manager over the legacy android.hardware.Camera API, where camera ids are
 * the decimal indexes from 0 to getNumberOfCameras() minus one. Characteristics are built per id
 * and cached in memory. Before one is built, the camera's Camera.Parameters are saved through
 * CameraSupport, and if none are stored yet the camera is opened briefly just to save them.
 * openCamera checks permission and its arguments, opens a CameraDeviceImpl1 and saves its
 * parameters if none are stored. Both paths hold openLock while a legacy camera is open, and
 * getCameraCharacteristics also synchronizes on the manager.
 */
package us.renbenix.camerasdk.core.impl;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import camera.support.CameraSupport;
import us.renbenix.camerasdk.core.IPGCameraManager;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.exception.PGCameraAccessException;
import us.renbenix.common.log.L;

final class CameraManagerImpl1 implements IPGCameraManager {
    /**
     * Built once by getCameraIds; the same array is then returned to every caller.
     */
    private String[] cameraIds;
    private Context context;
    /**
     * A single permit so that only one legacy Camera is open at a time, whether for caching
     * parameters or for openCamera.
     */
    final Semaphore openLock = new Semaphore(1);
    /**
     * Entries are added only inside synchronized(this) and never removed, so each id keeps one
     * characteristics object for the manager's lifetime.
     */
    private Map<String, CameraCharacteristicsImpl1> capabilitiesCache = new HashMap();

    protected CameraManagerImpl1(Context context) {
        this.context = context;
    }

    @Override
    public PGCameraCharacteristics getCameraCharacteristics(String cameraId) throws PGCameraAccessException {
        // Double-checked lookup: the unsynchronized read skips the lock once an id is cached, and
        // the second check stops two threads building the same characteristics.
        if (this.capabilitiesCache.get(cameraId) == null) {
            synchronized (this) {
                if (this.capabilitiesCache.get(cameraId) == null) {
                    if (!hasCachedParams(cameraId)) {
                        // Permission is checked only when no parameters are stored, so an id whose
                        // parameters are already saved skips the check.
                        CameraManagerImpl2.checkPermission(this.context);
                        try {
                            // Waits while openCamera or another caching pass holds the single
                            // permit.
                            this.openLock.acquire();
                            // Checked again under openLock because openCamera may have saved the
                            // parameters while this thread waited.
                            if (!hasCachedParams(cameraId)) {
                                cacheParamsByOpenCamera(cameraId);
                            }
                        } catch (InterruptedException e) {
                            // If interrupted, caching is skipped, yet a CameraCharacteristicsImpl1 is
                            // still built and cached for the id.
                            e.printStackTrace();
                        } finally {
                            // Released in finally so a PGCameraAccessException from
                            // cacheParamsByOpenCamera does not leave the permit taken.
                            this.openLock.release();
                        }
                    }
                    // Built from only the context and id, after the code above has tried to make
                    // sure parameters are stored.
                    CameraCharacteristicsImpl1 characteristics = new CameraCharacteristicsImpl1(this.context, cameraId);
                    this.capabilitiesCache.put(cameraId, characteristics);
                }
            }
        }
        // Read outside the lock; once cached, every call with that id returns the same object.
        return this.capabilitiesCache.get(cameraId);
    }

    @Override
    public void openCamera(String cameraId, PGCameraDevice.PGCameraStateCallback callback, Handler handler) throws PGCameraAccessException {
        CameraManagerImpl2.checkPermission(this.context);
        if (cameraId == null) {
            throw new IllegalArgumentException("cameraId was null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback was null");
        }
        if (handler == null) {
            // Without a handler the callbacks need a Looper on the calling thread, since new
            // Handler() binds to it; a thread without a Looper is rejected here.
            if (Looper.myLooper() == null) {
                throw new IllegalArgumentException("Looper doesn't exist in the calling thread");
            }
            handler = new Handler();
        }
        openCameraSynchronized(cameraId, callback, handler);
    }

    @Override
    public String[] getCameraIdList() {
        return getCameraIds();
    }

    private synchronized String[] getCameraIds() {
        if (this.cameraIds == null) {
            // For example, two cameras give the ids "0" and "1"; the count is read only once, on
            // the first call.
            int cameraNum = Camera.getNumberOfCameras();
            String[] ids = new String[cameraNum];
            for (int i = 0; i < cameraNum; i++) {
                ids[i] = String.valueOf(i);
            }
            this.cameraIds = ids;
        }
        return this.cameraIds;
    }

    private boolean hasCachedParams(String cameraId) {
        // Only tests that CameraSupport has flattened parameters stored for the id; their contents
        // are not checked.
        return CameraSupport.loadStoredFlattened(this.context, cameraId) != null;
    }

    private void cacheParamsByOpenCamera(String cameraId) throws PGCameraAccessException {
        L.i("start cacheParamByOpenCamera:" + cameraId);
        Camera legacyCamera = null;
        try {
            // The id is parsed as an integer index, so a non-numeric id throws
            // NumberFormatException, which the general catch below turns into error code 1.
            legacyCamera = Camera.open(Integer.valueOf(cameraId).intValue());
        } catch (SecurityException e) {
            L.e("failed to cacheParamByOpenCamera cause ERROR_CAMERA_PERMISSION");
            throw new PGCameraAccessException(8);
        } catch (Exception e) {
            L.e("failed to cacheParamByOpenCamera cause ERROR_CAMERA_DISABLED");
            throw new PGCameraAccessException(1);
        }
        // The camera is opened only to read and save its parameters, then released.
        Camera.Parameters parameters = legacyCamera.getParameters();
        CameraSupport cameraSupport = new CameraSupport(this.context, cameraId);
        cameraSupport.save(cameraId, parameters);
        legacyCamera.release();
        L.i("end cacheParamByOpenCamera");
    }

    private void openCameraSynchronized(String cameraId, PGCameraDevice.PGCameraStateCallback callback, Handler handler) throws PGCameraAccessException {
        try {
            // The permit is held across the open and the parameter save, so this cannot overlap a
            // caching open in getCameraCharacteristics.
            this.openLock.acquire();
            // Parameters are saved from the camera just opened, so a later getCameraCharacteristics() can skip opening
            // the device.
            CameraDeviceImpl1 holder = new CameraDeviceImpl1(cameraId, callback, handler);
            holder.openCamera();
            if (!hasCachedParams(cameraId)) {
                Camera.Parameters parameters = holder.getRaw().getParameters();
                CameraSupport cameraSupport = new CameraSupport(this.context, cameraId);
                cameraSupport.save(cameraId, parameters);
            }
        } catch (InterruptedException e) {
            // An interrupted wait is only printed: the camera is not opened and this method does
            // not notify the callback.
            e.printStackTrace();
        } finally {
            this.openLock.release();
        }
    }
}
