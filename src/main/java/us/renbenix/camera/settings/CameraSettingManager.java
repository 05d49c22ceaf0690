/*
 * Keeps one preview and one still-capture request builder for the open camera, writes every
 * setting to both, and records selected keys in a per-camera preference so they can be restored
 * the next time the camera opens. initOnCameraOpen must run first: it creates both builders from
 * the device templates, applies focus, exposure and white-balance defaults, then overlays saved
 * values from CameraSettingPref using the PersistenceKeys table. set, get and the two request
 * factories act only while the camera is marked open. releaseOnCameraClose drops the builders and
 * flushes pending preference writes.
 */
package us.renbenix.camera.settings;

import android.content.Context;
import android.hardware.camera2.CameraMetadata;
import android.os.Build;

import androidx.annotation.NonNull;

import us.renbenix.camera.CameraHelper;
import us.renbenix.camerasdk.core.PGCameraCharacteristics;
import us.renbenix.camerasdk.core.PGCameraDevice;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.common.Preconditions;
import us.renbenix.common.debug.PerfTracer;

/**
 * CaptureRequest.Builder 是从 Camera 中获取出来的，无法序列化，所以所有set的参数都无法持久化，我们做这部分工作，应付业务上的持久化需求。
 */
public class CameraSettingManager implements ICameraSetting {
    /**
     * Builder for preview requests and the only builder get reads from; that works because set and
     * every preset write the same value to both builders.
     */
    private PGCaptureRequest.Builder mMemoryPreviewBuilder;
    private PGCaptureRequest.Builder mMemoryPictureBuilder;
    private CameraSettingPref mSettingPref;
    private String mCameraId;
    /**
     * Gate for set, get and both request factories; true only from the end of initOnCameraOpen
     * until releaseOnCameraClose.
     */
    private boolean mCameraOpened;

    public void initOnCameraOpen(Context context, @NonNull PGCameraDevice cameraDevice) {
        PerfTracer tracer = new PerfTracer("CameraSettingManager-initOnCameraOpen");
        tracer.start();
        Preconditions.checkNotNull(cameraDevice);
        mMemoryPreviewBuilder = cameraDevice.createCaptureRequest(PGCameraDevice.TEMPLATE_PREVIEW);
        tracer.mark();
        mMemoryPictureBuilder = cameraDevice.createCaptureRequest(PGCameraDevice.TEMPLATE_STILL_CAPTURE);
        tracer.mark();
        mCameraId = cameraDevice.getId();
        // The preference file is chosen by camera id, so each camera keeps its own saved values.
        mSettingPref = new CameraSettingPref(context, mCameraId);
        tracer.mark();
        // The presets write the builders directly, not through set, so they are never recorded in
        // the preference.
        presetFocusMode(); // 设置当前的FocusMode
        presetExposure(); // 设置当前的Exposure
        presetWhiteBalance();// 预设白平衡信息
        // Runs after the presets, so a saved value for the same key overrides the default; for
        // example, a persisted AE mode replaces whatever the template chose.
        loadPref();
        // Set last, so set and get stay inert if any earlier step throws.
        mCameraOpened = true;
        tracer.markThenEnd();
    }

    public void releaseOnCameraClose() {
        PerfTracer tracer = new PerfTracer("CameraSettingManager-releaseOnCameraClose");
        tracer.start();
        // From here on, set returns false and get returns null until the next initOnCameraOpen.
        mMemoryPreviewBuilder = null;
        mMemoryPictureBuilder = null;
        // Values passed to set reach storage only through this commit; until then they live in
        // memory.
        if (mSettingPref != null) {
            mSettingPref.commit(); // 将记录的影响拍摄结果的信息写入到Pref中
            mSettingPref = null;
        }
        mCameraOpened = false;
        tracer.end();
    }

    /**
     * 同时写入预览与拍照的参数，需要持久化的参数会记录到 Pref 中
     */
    @Override
    public <T> boolean set(PGCaptureRequest.Key<T> key, T value) {
        if (mCameraOpened) {
            mMemoryPreviewBuilder.set(key, value);
            mMemoryPictureBuilder.set(key, value);
            // Lookup is by the key's parameter number, and only keys listed in PersistenceKeys are
            // recorded: setting FLASH_MODE records "key_flash_mode", while exposure compensation
            // is applied but not saved.
            PersistenceKeys.KeyItem keyItem = PersistenceKeys.CAMERA_RELATE_MAP.get(key.getParameterNumer());
            if (keyItem != null) {
                mSettingPref.put(keyItem.keyString, value);
            }
            return true;
        }
        return false;
    }

    @Override
    public <T> T get(PGCaptureRequest.Key<T> key) {
        if (mCameraOpened) {
            // The picture builder is not read, since the preview builder holds the same values.
            return mMemoryPreviewBuilder.get(key);
        }
        return null;
    }

    /**
     * This builds from mMemoryPictureBuilder. Since set() mirrors both builders, the values match
     * those of the preview builder.
     */
    public PGCaptureRequest createPictureRequest(PGSurface surface) {
        if (!mCameraOpened) {
            return null;
        }
        // The target is added only for this build and removed right after, so each request carries
        // just the surface passed in and targets don't accumulate on the shared builder.
        mMemoryPictureBuilder.addTarget(surface);
        PGCaptureRequest captureRequest = mMemoryPictureBuilder.build();
        mMemoryPictureBuilder.removeTarget(surface);
        return captureRequest;
    }

    public PGCaptureRequest createPreviewRequest(PGSurface surface) {
        if (!mCameraOpened || surface == null) {
            return null;
        }
        // A closed camera, a null surface or any exception while adding the target or building all
        // give null.
        try {
            mMemoryPreviewBuilder.addTarget(surface);
            PGCaptureRequest captureRequest = mMemoryPreviewBuilder.build();
            mMemoryPreviewBuilder.removeTarget(surface);
            return captureRequest;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Resets exposure compensation to 0 on every open; it is not a persisted key, so loadPref
     * never restores an earlier offset.
     */
    private void presetExposure() {
        if (mMemoryPictureBuilder != null) {
            mMemoryPreviewBuilder.set(PGCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 0);
            mMemoryPictureBuilder.set(PGCaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, 0);
        }
    }

    /**
     * 预设白平衡
     */
    private void presetWhiteBalance() {
        int[] supportModes = CameraHelper.getCharacteristics(mCameraId).get(PGCameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
        // The white balance preset is applied only when the camera reports auto white balance.
        // Otherwise the builder keeps its default.
        if (CameraHelper.isSupported(CameraMetadata.CONTROL_AWB_MODE_AUTO, supportModes)) {// 预设白平衡自动模式
            if (mMemoryPictureBuilder != null) {
                mMemoryPreviewBuilder.set(PGCaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
                mMemoryPictureBuilder.set(PGCaptureRequest.CONTROL_AWB_MODE, CameraMetadata.CONTROL_AWB_MODE_AUTO);
            }
        }
    }

    /**
     * 预设对焦模式，优先连续对焦，其次自动对焦
     */
    private void presetFocusMode() {
        // The continuous-picture branch also needs the build version check; when that check fails,
        // auto focus is tried next.
        int[] availableFocusModes = CameraHelper.getCharacteristics(mCameraId).get(PGCameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
        // Continuous-picture focus takes priority over auto focus. When neither is reported, the
        // focus mode is left as the builder default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && CameraHelper.isSupported(CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE, availableFocusModes)) {
            if (mMemoryPictureBuilder != null) {
                mMemoryPreviewBuilder.set(PGCaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                mMemoryPictureBuilder.set(PGCaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            }
        } else if (CameraHelper.isSupported(CameraMetadata.CONTROL_AF_MODE_AUTO, availableFocusModes)) {// 支持自动对焦，把自动对焦设置给自动模式
            if (mMemoryPictureBuilder != null) {
                mMemoryPreviewBuilder.set(PGCaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
                mMemoryPictureBuilder.set(PGCaptureRequest.CONTROL_AF_MODE, CameraMetadata.CONTROL_AF_MODE_AUTO);
            }
        }
    }

    @SuppressWarnings({"unchecked", "SuspiciousMethodCalls"})
    private void loadPref() {
        // Visits every persistable key, skips those with neither a pending nor a stored value, and
        // chooses the typed getter from KeyItem.type.
        for (PersistenceKeys.KeyItem paramKey : PersistenceKeys.CAMERA_RELATE_MAP.values()) {
            if (!mSettingPref.hasKey(paramKey.keyString)) {
                continue;
            }
            if (paramKey.type == Integer.class) {
                // -1 marks a missing value: stored numbers below zero are never applied, so only
                // values of zero or more are restored.
                Integer prefVal = mSettingPref.getInt(paramKey.keyString, -1);
                if (prefVal >= 0) {
                    mMemoryPreviewBuilder.set(paramKey.relateRealKey, prefVal);
                    mMemoryPictureBuilder.set(paramKey.relateRealKey, prefVal);
                }
                continue;
            }
            if (paramKey.type == Boolean.class) {
                // Booleans have no missing marker; a present key is applied as stored, with false
                // as the default.
                Boolean prefVal = mSettingPref.getBoolean(paramKey.keyString, false);
                mMemoryPreviewBuilder.set(paramKey.relateRealKey, prefVal);
                mMemoryPictureBuilder.set(paramKey.relateRealKey, prefVal);
                continue;
            }
            if (paramKey.type == Long.class) {
                Long prefVal = mSettingPref.getLong(paramKey.keyString, -1);
                if (prefVal >= 0) {
                    mMemoryPreviewBuilder.set(paramKey.relateRealKey, prefVal);
                    mMemoryPictureBuilder.set(paramKey.relateRealKey, prefVal);
                }
                continue;
            }
            if (paramKey.type == Float.class) {
                Float prefVal = mSettingPref.getFloat(paramKey.keyString, -1f);
                if (prefVal >= 0) {
                    mMemoryPreviewBuilder.set(paramKey.relateRealKey, prefVal);
                    mMemoryPictureBuilder.set(paramKey.relateRealKey, prefVal);
                }
                continue;
            }
            if (paramKey.type == String.class) {
                // Strings are applied unless the stored value is null.
                String prefVal = mSettingPref.getString(paramKey.keyString, null);
                if (prefVal != null) {
                    mMemoryPreviewBuilder.set(paramKey.relateRealKey, prefVal);
                    mMemoryPictureBuilder.set(paramKey.relateRealKey, prefVal);
                }
                continue;
            }
            if (paramKey.type == Double.class) {
                Double prefVal = mSettingPref.getDouble(paramKey.keyString, -1d);
                if (prefVal >= 0) {
                    mMemoryPreviewBuilder.set(paramKey.relateRealKey, prefVal);
                    mMemoryPictureBuilder.set(paramKey.relateRealKey, prefVal);
                }
            }
        }
    }
}
