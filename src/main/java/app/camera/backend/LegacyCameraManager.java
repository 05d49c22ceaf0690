package app.camera.backend;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import app.camera.core.common.CameraException;
import app.camera.core.common.PermissionChecker;
import app.metadata.CameraCapabilities;
import app.metadata.MetadataBuffer;
import app.metadata.ResourceProvider;
import camera.support.CameraSupport;
import us.renbenix.common.log.LogHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Legacy android.hardware.Camera backend; camera ids are the decimal indexes "0" up to count minus
 * 1.
 */
final class LegacyCameraManager implements ResourceProvider {
    private String[] cameraIds;
    private Context context;
    /**
     * A single permit so that only one legacy Camera is open at a time, whether for caching
     * parameters or for register.
     */
    final Semaphore openLock = new Semaphore(1);
    private Map<String, CameraParameterMap> capabilitiesCache = new HashMap();

    protected LegacyCameraManager(Context context) {
        this.context = context;
    }

    @Override
    public CameraCapabilities open(String cameraId) throws CameraException {
        // Double-checked lookup: the unsynchronized read skips the lock once an id is cached, and
        // the second check stops two threads building the same map.
        if (this.capabilitiesCache.get(cameraId) == null) {
            synchronized (this) {
                if (this.capabilitiesCache.get(cameraId) == null) {
                    // Parameters saved by CameraSupport are checked before opening the camera, so
                    // the device is opened at most once per id while they stay stored.
                    if (!hasCachedParams(cameraId)) {
                        PermissionChecker.check(this.context);
                        try {
                            this.openLock.acquire();
                            // Checked again under openLock because register may have saved the
                            // parameters while this thread waited.
                            if (!hasCachedParams(cameraId)) {
                                cacheParamsByOpenCamera(cameraId);
                            }
                        } catch (InterruptedException e) {
                            // If interrupted, caching is skipped, yet a CameraParameterMap is
                            // still built and cached for the id.
                            e.printStackTrace();
                        } finally {
                            // Released even when acquire was interrupted, which can raise the
                            // permit count above one.
                            this.openLock.release();
                        }
                    }
                    CameraParameterMap map = new CameraParameterMap(this.context, cameraId);
                    this.capabilitiesCache.put(cameraId, map);
                }
            }
        }
        return this.capabilitiesCache.get(cameraId);
    }

    @Override
    public void register(String cameraId, MetadataBuffer.BufferListener callback, Handler handler) throws CameraException {
        PermissionChecker.check(this.context);
        if (cameraId == null) {
            throw new IllegalArgumentException("cameraId was null");
        }
        if (callback == null) {
            throw new IllegalArgumentException("callback was null");
        }
        if (handler == null) {
            // new Handler() binds to the calling thread's Looper, so without a Handler the caller
            // must own a Looper.
            if (Looper.myLooper() == null) {
                throw new IllegalArgumentException("Looper doesn't exist in the calling thread");
            }
            handler = new Handler();
        }
        openCameraSynchronized(cameraId, callback, handler);
    }

    @Override
    public String[] listNames() {
        return getCameraIds();
    }

    /**
     * Synchronized so the id array is built once; the camera count is read only on the first call
     * and later changes are not seen.
     */
    private synchronized String[] getCameraIds() {
        if (this.cameraIds == null) {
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
        return CameraSupport.loadStoredFlattened(this.context, cameraId) != null;
    }

    private void cacheParamsByOpenCamera(String cameraId) throws CameraException {
        LogHelper.info("start cacheParamByOpenCamera:" + cameraId);
        Camera legacyCamera = null;
        try {
            // A non-numeric id fails here and, like any non-security failure, is reported as code
            // 1.
            legacyCamera = Camera.open(Integer.valueOf(cameraId).intValue());
        } catch (SecurityException e) {
            LogHelper.e("failed to cacheParamByOpenCamera cause ERROR_CAMERA_PERMISSION");
            throw new CameraException(8);
        } catch (Exception e2) {
            LogHelper.e("failed to cacheParamByOpenCamera cause ERROR_CAMERA_DISABLED");
            throw new CameraException(1);
        }
        Camera.Parameters parameters = legacyCamera.getParameters();
        CameraSupport cameraSupport = new CameraSupport(this.context, cameraId);
        cameraSupport.save(cameraId, parameters);
        // Released right after the parameters are read so the device is free for a later open.
        legacyCamera.release();
        LogHelper.info("end cacheParamByOpenCamera");
    }

    private void openCameraSynchronized(String cameraId, MetadataBuffer.BufferListener callback, Handler handler) throws CameraException {
        try {
            this.openLock.acquire();
            // Parameters are saved from the camera just opened, so a later open() can skip opening
            // the device.
            CameraHolder holder = new CameraHolder(cameraId, callback, handler);
            holder.openCamera();
            if (!hasCachedParams(cameraId)) {
                Camera.Parameters parameters = holder.getCamera().getParameters();
                CameraSupport cameraSupport = new CameraSupport(this.context, cameraId);
                cameraSupport.save(cameraId, parameters);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Released in all cases, including after an interrupted acquire.
            this.openLock.release();
        }
    }
}
