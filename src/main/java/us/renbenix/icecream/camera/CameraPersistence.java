/*
 * Reads and writes camera settings through the SettingsStore singleton. It covers the chosen
 * camera id, per-camera picture and preview sizes, and on/off flags for front mirror, live
 * preview, shutter sound and charging lock. The camera id and sizes are resolved lazily: memory
 * first, then the store, then CameraInitializer defaults, which are written back. With no stored
 * preview size, the picture size is resolved first because the preview choice uses its ratio.
 * switchCamera clears both cached sizes so the next reads use the new id's keys.
 */
package us.renbenix.icecream.camera;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camera.CameraInitializer;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.ApiAdapter;
import us.renbenix.common.util.DisplayUtils;

/**
 * Camera settings saved in SettingsStore, with preview and picture sizes cached in memory and stored
 * per camera id.
 */
public class CameraPersistence {

    /**
     * Key prefixes: the camera id is appended, so each camera keeps its own width and height.
     */
    private static final String KEY_CP_PREVIEW_WIDTH_ = "KEY_CP_PREVIEW_WIDTH_";
    private static final String KEY_CP_PREVIEW_HEIGHT_ = "KEY_CP_PREVIEW_HEIGHT_";

    private static final String KEY_CP_PICTURE_WIDTH_ = "KEY_CP_PICTURE_WIDTH_";
    private static final String KEY_CP_PICTURE_HEIGHT_ = "KEY_CP_PICTURE_HEIGHT_";

    private static final String KEY_CP_CAMERA_ID = "KEY_CP_CAMERA_ID";
    private static final String KEY_CP_FRONT_MIRROR = "KEY_CP_FRONT_MIRROR";
    private static final String KEY_CP_FRAME_INDEX = "KEY_CP_FRAME_INDEX";
    private static final String KEY_CP_SHUTTER_SOUND = "KEY_CP_SHUTTER_SOUND";
    /**
     * The only public key here, so it can be read from outside this class.
     */
    public static final String KEY_CP_CHARGING_LOCK = "KEY_CP_CHARGING_LOCK";

    private static final String KEY_CP_LIVE_PREVIEW = "KEY_CP_LIVE_PREVIEW";

    /**
     * Cached sizes for the current camera id; null means not yet resolved, or cleared by
     * switchCamera.
     */
    private PGSize mPreviewSize;
    private PGSize mPictureSize;

    private String mCameraId;
    /**
     * Screen size is captured when the instance is created and passed to the preview size choice.
     */
    private int mScreenWidth = DisplayUtils.getScreenWidth();
    private int mScreenHeight = DisplayUtils.getScreenHeight();

    public String getCameraId() {
        // An empty in-memory id is looked up again from SettingsStore before the initial camera is
        // used.
        if (TextUtils.isEmpty(mCameraId)) {
            mCameraId = SettingsStore.getInstance().getStringWithDefault(KEY_CP_CAMERA_ID, null);
        }

        // Null means nothing was stored, so the initial camera id is chosen and saved at once.
        if (mCameraId == null) {
            mCameraId = CameraInitializer.getInitialCameraId();
            SettingsStore.getInstance().putString(KEY_CP_CAMERA_ID, mCameraId);
        }
        return mCameraId;
    }

    @Nullable
    public String switchCamera() {
        String camera = CameraHelper.getNextCamera(getCameraId());
        // A null result from getNextCamera leaves the id and cached sizes untouched and is
        // returned to the caller.
        if (camera != null) {
            mCameraId = camera;
            // The cached sizes belong to the old camera; clearing them makes the next get read the
            // new id's keys.
            mPreviewSize = null;
            mPictureSize = null;
            SettingsStore.getInstance().putString(KEY_CP_CAMERA_ID, mCameraId);
        }
        return camera;
    }

    public PGSize getPreviewSize() {
        String cameraId = getCameraId();
        if (mPreviewSize == null) {
            //已经保存过预览尺寸
            int width = SettingsStore.getInstance().getInt(KEY_CP_PREVIEW_WIDTH_ + cameraId, -1);
            int height = SettingsStore.getInstance().getInt(KEY_CP_PREVIEW_HEIGHT_ + cameraId, -1);
            // -1 marks a missing value; both width and height must be stored for the pair to be
            // used.
            if (width != -1 && height != -1) {
                mPreviewSize = new PGSize(width, height);
            } else {
                // Float division keeps the aspect ratio: 4000x3000 gives 1.333, where integer
                // division would give 1.
                float ratio = (float) getPictureSize().getWidth() / getPictureSize().getHeight();
                // The chosen size is stored at once so later reads skip this choice.
                mPreviewSize = CameraInitializer.getInitialPreviewSize(getCameraId(), ratio, mScreenWidth, mScreenHeight);
                SettingsStore.getInstance().putInt(KEY_CP_PREVIEW_WIDTH_ + cameraId, mPreviewSize.getWidth());
                SettingsStore.getInstance().putInt(KEY_CP_PREVIEW_HEIGHT_ + cameraId, mPreviewSize.getHeight());
            }
        }
        return mPreviewSize;
    }

    public PGSize getPictureSize() {
        String cameraId = getCameraId();
        if (mPictureSize == null) {
            //已经保存过图片尺寸
            int width = SettingsStore.getInstance().getInt(KEY_CP_PICTURE_WIDTH_ + cameraId, -1);
            int height = SettingsStore.getInstance().getInt(KEY_CP_PICTURE_HEIGHT_ + cameraId, -1);
            if (width != -1 && height != -1) {
                mPictureSize = new PGSize(width, height);
            } else {
                mPictureSize = CameraInitializer.getInitialPictureSize(getCameraId());
                SettingsStore.getInstance().putInt(KEY_CP_PICTURE_WIDTH_ + cameraId, mPictureSize.getWidth());
                SettingsStore.getInstance().putInt(KEY_CP_PICTURE_HEIGHT_ + cameraId, mPictureSize.getHeight());
            }
        }
        return mPictureSize;
    }

    public boolean isFrontCameraMirror() {
        // Mirroring is on when nothing was stored.
        return SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_FRONT_MIRROR, true);
    }

    public boolean switchFrontCameraMirror() {
        // Toggles and persists the flag and returns the new value; with nothing stored, the first
        // call turns it off.
        boolean value = !SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_FRONT_MIRROR, true);
        SettingsStore.getInstance().putBoolean(KEY_CP_FRONT_MIRROR, value);
        return value;
    }

    public int getCurrentFrameIndex() {
        // -1 when no frame index was saved.
        return SettingsStore.getInstance().getInt(KEY_CP_FRAME_INDEX, -1);
    }

    public void setCurrentFrameIndex(int index) {
        SettingsStore.getInstance().putInt(KEY_CP_FRAME_INDEX, index);
    }

    public boolean switchLivePreview() {
        boolean value = !SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_LIVE_PREVIEW, true);
        SettingsStore.getInstance().putBoolean(KEY_CP_LIVE_PREVIEW, value);
        return value;
    }

    public boolean isLivePreview() {
        // With nothing stored, live preview is on unless ApiAdapter.isPoorPhone() reports true.
        return SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_LIVE_PREVIEW, !ApiAdapter.isPoorPhone());
    }

    public boolean isShutterSoundEnable() {
        return SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_SHUTTER_SOUND, true);
    }

    public boolean switchShutterSoundEnable() {
        boolean value = !SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_SHUTTER_SOUND, true);
        SettingsStore.getInstance().putBoolean(KEY_CP_SHUTTER_SOUND, value);
        return value;
    }
    public boolean isChargingLockEnable() {
        // Charging lock is on when nothing was stored.
        return SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_CHARGING_LOCK, true);
    }

    public boolean switchChargingLockEnable() {
        boolean value = !SettingsStore.getInstance().getBooleanWithDefault(KEY_CP_CHARGING_LOCK, true);
        SettingsStore.getInstance().putBoolean(KEY_CP_CHARGING_LOCK, value);
        return value;
    }
}
