/*
 * Wraps one camera device and one capture session behind a small state machine (idle, opening,
 * opened, configuring, configured) so that open, configure and close steps are accepted only in
 * the right order. Opening, configuring and closing are posted to the camera handler, and the
 * device and session callbacks are registered with that same handler, so every state change
 * happens on one thread. Results go back to callers on the main looper. Capture, repeat and
 * shutter calls run on the caller's thread against the volatile session field. Setting keys and
 * request building are delegated to a CameraSettingManager that exists only while a camera is
 * open.
 */
package us.renbenix.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaActionSound;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.Arrays;

import us.renbenix.camera.settings.CameraSettingManager;
import us.renbenix.camera.settings.ICameraSetting;
import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.core.PGCameraSession;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.exception.PGCameraAccessException;
import us.renbenix.common.Preconditions;
import us.renbenix.common.log.L;

/**
 * Setting reads and writes go to the current setting manager, and they return false or null when
 * no camera is open.
 */
public class CameraOps implements ICameraSetting {
    private final static String CAMERA_FLOW = "CAMERA_FLOW";
    /**
     * The states are listed in the order a normal open-then-configure flow passes through them.
     * Failures step back: a failed configure returns to opened, and a failed open returns to idle.
     */
    private enum CameraState {
        idle,
        opening,
        opened,
        configuring,
        configured,
    }


    /**
     * This field is read and written only inside runnables or callbacks that run on the camera
     * handler, which is why it needs no synchronisation.
     */
    private CameraState mCameraState = CameraState.idle;
    private final Context mContext;

    private Handler mCameraHandler;
    /**
     * Every success or error callback is delivered on the main thread, except the one raised when
     * openCamera throws.
     */
    private Handler mCallbackHandler;

    private PGCameraDevice mDevice;
    /**
     * This is volatile because the capture, repeat, stop and shutter-sound methods read it on the
     * caller's thread, while the camera handler writes it.
     */
    private volatile PGCameraSession mSession;
    /**
     * This is created in onOpened and released in closeCamera. Between those points it is null, so
     * the delegating methods below return null or false.
     */
    private CameraSettingManager mCameraSettingManager;
    private MediaActionSound mActionSound;

    public CameraOps(Context context, Handler handler) {
        this.mContext = context;
        mCameraHandler = handler;
        mCallbackHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * This does nothing without a configured session, and any failure from the session is ignored.
     */
    public void setShutterSoundEnable(boolean shutterSoundEnable) {
        if (mSession != null) {
            try {
                mSession.enableShutterSound(shutterSoundEnable);
            } catch (Exception ingore) {
            }
        }
    }

    /**
     * The open is queued on the camera handler. The callback gets onSuccess once the device is
     * open and the settings are initialised, or onError if the open fails.
     */
    public void openCamera(final String cameraId, final CameraOpsCallback callback) {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                L.it(CAMERA_FLOW, "openCamera");

                Preconditions.checkNotNull(cameraId);
                // A call made while a camera is already opening or open is dropped without any
                // callback to the caller.
                if (!checkState(CameraState.idle)) {
                    L.et(CAMERA_FLOW, "can not openCamera cause state is in " + mCameraState);
                    return;
                }
                // The state is set before the open is requested, so onOpened can tell whether
                // closeCamera reset it to idle in the meantime.
                mCameraState = CameraState.opening;
                try {
                    PGCameraManager.getInstance().openCamera(cameraId, new PGCameraDevice.PGCameraStateCallback() {

                        @Override
                        public void onOpened(PGCameraDevice cameraDevice) throws PGCameraAccessException {
                            if (checkState(CameraState.opening)) {
                                L.it(CAMERA_FLOW, "openCamera-onOpened");

                                mCameraState = CameraState.opened;
                                mDevice = cameraDevice;

                                // Each open builds a fresh setting manager bound to the new
                                // device, so settings from an earlier device do not carry over.
                                mCameraSettingManager = new CameraSettingManager();

                                mCameraSettingManager.initOnCameraOpen(mContext, mDevice);

                                mCallbackHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onSuccess();
                                        }
                                    }
                                });
                            } else {
                                // If a close arrived while the open was in flight, the device is
                                // kept only so that closeCamera can close it. closeCamera posts to
                                // the handler, so the close runs after this callback returns.
                                L.it(CAMERA_FLOW, "openCamera-onOpened, but state is not opening but " + mCameraState + ", so close camera");
                                mDevice = cameraDevice;
                                closeCamera();
                            }
                        }

                        @Override
                        public void onError(PGCameraDevice cameraDevice, int error) {
                            L.et(CAMERA_FLOW, "openCamera-onError:" + error);
                            // Both the failing device and any other device still held are closed,
                            // then everything is reset to idle so openCamera can be called again.
                            if (cameraDevice != null) {
                                cameraDevice.close();
                            }
                            if (mDevice != null && mDevice != cameraDevice) {
                                mDevice.close();
                            }
                            mDevice = null;
                            mCameraState = CameraState.idle;
                            mCallbackHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        }
                    }, mCameraHandler);

                } catch (PGCameraAccessException e1) {
                    // This path calls the callback directly on the camera handler thread rather
                    // than posting it to the main thread.
                    L.et(CAMERA_FLOW, "cameraOpenException:" + e1);
                    mCameraState = CameraState.idle;
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * The session is built on the currently open device from the given surfaces, and the outcome
     * is reported on the main thread.
     */
    public void createCameraSession(final CameraSessionCallback callback, final PGSurface... surfaces) {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                L.it(CAMERA_FLOW, "createCameraSession");
                // This is accepted only from opened. A second call while configuring, or once
                // configured, is dropped without a callback.
                if (!checkState(CameraState.opened)) {
                    L.et(CAMERA_FLOW, "can not createCameraSession cause state is in " + mCameraState);
                    return;
                }
                mCameraState = CameraState.configuring;
                try {
                    if (mDevice != null && surfaces != null) {
                        mDevice.createCaptureSession(Arrays.asList(surfaces),
                                new PGCameraSession.PGSessionStateCallback() {
                                    @Override
                                    public void onConfigured(final PGCameraSession newSession) {
                                        // If the state left configuring before the session
                                        // arrived, for example because closeCamera reset it to
                                        // idle, the new session is closed instead of being kept.
                                        if (checkState(CameraState.configuring)) {
                                            L.it(CAMERA_FLOW, "onConfigured");
                                            mCameraState = CameraState.configured;
                                            mSession = newSession;
                                            mCallbackHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (callback != null) {
                                                        callback.onSuccess(newSession);
                                                    }
                                                }
                                            });
                                        } else {
                                            L.it(CAMERA_FLOW, "onConfigured, but state is changed, close session");
                                            newSession.close();
                                        }
                                    }

                                    @Override
                                    public void onConfigureFailed(PGCameraSession session) {
                                        L.et(CAMERA_FLOW, "onConfigureFailed");
                                        // Going back to opened lets the caller retry
                                        // createCameraSession on the same device.
                                        mCameraState = CameraState.opened;

                                        mCallbackHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onError();
                                                }
                                            }
                                        });
                                    }
                                }, mCameraHandler);
                    }
                } catch (PGCameraAccessException e) {
                    L.et(CAMERA_FLOW, "exceptionOfCreateCameraSession:" + e);
                    // This also returns to opened, and the error callback runs synchronously on
                    // the camera handler thread.
                    mCameraState = CameraState.opened;
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
    }

    /**
     * This submits a single capture. Results arrive on the main thread, and failures are printed
     * or ignored, so the caller gets no signal that the capture failed.
     */
    public void setOnceRequest(PGCaptureRequest request, PGCameraSession.CaptureCallback callback) {
        if (mSession != null) {
            try {
                mSession.capture(request, callback, mCallbackHandler);
            } catch (PGCameraAccessException e) {
                e.printStackTrace();
            } catch (Exception ingore) {
            }
        }
    }

    /**
     * This replaces any current repeating request on the session. Its capture callbacks run on the
     * main thread.
     */
    public void setRepeatingRequest(PGCaptureRequest request, PGCameraSession.CaptureCallback callback) {
        if (mSession != null) {
            try {
                mSession.setRepeatingRequest(request, callback, mCallbackHandler);
            } catch (PGCameraAccessException e) {
                e.printStackTrace();
            } catch (Exception ingore) {
            }
        }
    }

    /**
     * This returns null until a camera has opened and again after closeCamera.
     */
    public PGCaptureRequest createPictureRequest(PGSurface surface) {
        return mCameraSettingManager == null ? null : mCameraSettingManager.createPictureRequest(surface);
    }

    public PGCaptureRequest createPreviewRequest(PGSurface surface) {
        return mCameraSettingManager == null ? null : mCameraSettingManager.createPreviewRequest(surface);
    }

    @Override
    public <T> boolean set(PGCaptureRequest.Key<T> key, T value) {
        return mCameraSettingManager == null ? false : mCameraSettingManager.set(key, value);
    }

    @Override
    public <T> T get(PGCaptureRequest.Key<T> key) {
        return mCameraSettingManager == null ? null : mCameraSettingManager.get(key);
    }

    public void stopRepeating() {
        if (mSession != null) {
            try {
                mSession.stopRepeating();
            } catch (PGCameraAccessException e) {
                e.printStackTrace();
            } catch (Exception ingore) {
            }
        }
    }

    /**
     * This runs only from configured. It closes and clears the session but leaves the device open.
     */
    public void closeSession() {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                L.it(CAMERA_FLOW, "closeSession");
                if (!checkState(CameraState.configured)) {
                    L.et(CAMERA_FLOW, "can not closeSession cause state is in " + mCameraState);
                    return;
                }
                if (mSession != null) {
                    L.it(CAMERA_FLOW, "session close");
                    mSession.close();
                    mSession = null;
                }
            }
        });
    }

    /**
     * This works from any state. It closes the device if one is held, returns to idle and releases
     * the setting manager, and any session callback still in flight then sees a state that is not
     * configuring.
     */
    public void closeCamera() {
        mCameraHandler.post(new Runnable() {
            @Override
            public void run() {
                L.it(CAMERA_FLOW, "closeCamera");
                if (mDevice != null) {
                    L.it(CAMERA_FLOW, "device close");
                    mDevice.close();
                    mDevice = null;
                }
                mCameraState = CameraState.idle;

                // The manager is released after the device is closed and then dropped, so later
                // set, get and create calls fall back to false or null.
                if (mCameraSettingManager != null) {
                    mCameraSettingManager.releaseOnCameraClose();
                    mCameraSettingManager = null;
                }
            }
        });
    }

    /**
     * This returns true when the current state equals any of the given states. For example,
     * checkState(opened) is false while the state is configuring.
     */
    private boolean checkState(@NonNull CameraState... states) {
        Preconditions.checkNotNull(states);
        for (CameraState state : states) {
            if (mCameraState == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * The click plays only when the camera2 path is in use. The MediaActionSound is created on
     * first use and reused after that.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void playSystemShutterSoundWhenUseCamera2() {
        if (PGCameraManager.couldUseCamera2()) {
            if (mActionSound == null) {
                mActionSound = new MediaActionSound();
            }
            mActionSound.play(MediaActionSound.SHUTTER_CLICK);
        }
    }

    /**
     * These are called on the main thread, except when openCamera throws, where onError runs on
     * the camera handler thread.
     */
    public interface CameraOpsCallback {
        void onSuccess();

        void onError();
    }

    public interface CameraSessionCallback {
        void onSuccess(PGCameraSession cameraSession);

        void onError();
    }
}
