/*
 * Picks one camera back end per process and forwards camera listing, characteristics lookup and
 * opening to it through a single lazily created instance. init chooses an implementation backed by
 * the Camera2 API or one backed by the legacy Camera API, based on three inputs: a system property
 * read once at class load, a static manual switch, and an API-level check in BuildTools. Callers
 * must call setUseCamera2 before init, and init before any forwarding method. destroy clears the
 * chosen implementation so that a later init chooses again, while the static flags keep their
 * values.
 */
package us.renbenix.camerasdk.core.impl;

import android.content.Context;
import android.os.Handler;

import java.lang.reflect.Method;

import us.renbenix.camerasdk.core.IPGCameraManager;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.exception.PGCameraAccessException;
import us.renbenix.camerasdk.util.BuildTools;
import us.renbenix.common.log.L;

public class PGCameraManager implements IPGCameraManager {

    private static final String EXCEPTION_NOT_INIT = "You need call init(Context) before you can use this manager";
    private static final String API_LEVEL_OVERRIDE_KEY = "camera2.portability.force_api";
    private static final String API_LEVEL_OVERRIDE_DEFAULT = "0";
    private static final String API_LEVEL_OVERRIDE_API1 = "1";
    private static final String API_LEVEL_OVERRIDE_API2 = "2";
    /**
     * Evaluated once during class initialization, so changing the property later has no effect
     * until the process restarts. Only the value "1" changes behaviour, in camera2ApiSupport.
     */
    private static final String API_LEVEL_OVERRIDE_VALUE
            = getSystemProperty(API_LEVEL_OVERRIDE_KEY, API_LEVEL_OVERRIDE_DEFAULT);
    /**
     * Null before init and again after destroy, and every forwarding method checks this first.
     */
    private IPGCameraManager mImpl;
    private static boolean sManualControlUseCamera2 = true;
    /**
     * Package-private and non-final, so classes in this package can read it directly, bypassing
     * isUseCallbackWithBuffer.
     */
    static boolean sUseCallbackWithBuffer = true;

    public static PGCameraManager getInstance() {
        return SingletonClassInstance.instance;
    }

    private PGCameraManager() {

    }

    /**
     * 使用本管理器前必须调用
     *
     * @param context the context
     */
    public void init(Context context) {
        // A repeated init is ignored while an implementation exists, so a new context or a new
        // setUseCamera2 value only applies after destroy.
        if (mImpl == null) {
            // For example, with the property set to "1", the legacy implementation is chosen even
            // when the API-level check passes.
            if (couldUseCamera2()) {
                mImpl = new CameraManagerImpl2(context);
                L.d("Use Camera2 API");
            } else {
                mImpl = new CameraManagerImpl1(context);
                L.d("Use Camera API");
            }
        }
    }

    @Override
    public String[] getCameraIdList() throws PGCameraAccessException {
        if (mImpl == null) {
            // This is an unchecked RuntimeException rather than PGCameraAccessException, so
            // callers that catch only the declared exception will not catch it.
            throw new RuntimeException(EXCEPTION_NOT_INIT);
        }
        return mImpl.getCameraIdList();
    }

    @Override
    public PGCameraCharacteristics getCameraCharacteristics(String cameraId)
            throws PGCameraAccessException {
        if (mImpl == null) {
            throw new RuntimeException(EXCEPTION_NOT_INIT);
        }
        return mImpl.getCameraCharacteristics(cameraId);
    }

    @Override
    public void openCamera(String cameraId, PGCameraDevice.PGCameraStateCallback callback,
                           Handler handler)
            throws PGCameraAccessException {
        if (mImpl == null) {
            throw new RuntimeException(EXCEPTION_NOT_INIT);
        }
        mImpl.openCamera(cameraId, callback, handler);
    }

    public static boolean couldUseCamera2() {
        // Both conditions must hold, so setUseCamera2(false) forces the legacy API whatever the
        // property or the platform level.
        return (sManualControlUseCamera2 && camera2ApiSupport());
    }

    public static boolean camera2ApiSupport() {
        if (API_LEVEL_OVERRIDE_VALUE.equals(API_LEVEL_OVERRIDE_API1)) {
            return false;
        } else {
            return BuildTools.afterLollipop();
        }
    }

    public static void setUseCamera2(boolean useCamera2) {
        // Refuses the change once an implementation exists, because the choice made in init would
        // not follow it.
        if (PGCameraManager.getInstance().mImpl != null) {
            throw new IllegalStateException("Can not change camera core after init!");
        }
        sManualControlUseCamera2 = useCamera2;
    }

    public static void setUseCallbackWithBuffer(boolean useCallbackWithBuffer) {
        // Unlike setUseCamera2, this has no init check, so it can change at any time.
        sUseCallbackWithBuffer = useCallbackWithBuffer;
    }

    public static boolean isUseCallbackWithBuffer() {
        return sUseCallbackWithBuffer;
    }

    /**
     * 不再使用 PGCamera 时调用
     */
    public static void destroy() {
        // Only drops the reference, and nothing is closed here. Forwarding calls throw until init
        // runs again.
        PGCameraManager.getInstance().mImpl = null;
    }

    private static class SingletonClassInstance {
        /**
         * The holder class is initialized on its first access in getInstance, and class
         * initialization runs once, which gives one lazily created instance.
         */
        private static PGCameraManager instance = new PGCameraManager();
    }

    /**
     * Reads a system property through reflection, returning the default value on failure.
     * <p>
     * To force the use of Camera API, run:
     * adb shell setprop camera2.portability.force_api 1
     */

    private static String getSystemProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // Loaded by reflection because SystemProperties is not part of the public SDK. Any
            // failure to find or invoke it falls through to the catch, and the default is
            // returned.
            Class c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(null, key, defaultValue));

        } catch (Exception e) {
            L.et("PGCameraManager", "Exception while getting system property: ", e);
        }
        return value;
    }
}
