/*
 * Lists which capture-request keys are saved between camera sessions, indexed by each key's
 * parameter number so CameraSettingManager.set can look a key up directly. Each entry ties a
 * preference name to the real request key and its value type, and loadPref uses that type to
 * choose the typed getter.
 */
package us.renbenix.camera.settings;

import java.util.HashMap;

import us.renbenix.camerasdk.core.PGCaptureRequest;

/**
 * Camera Setting Key Tables
 */
class PersistenceKeys {

    // 需要持久化的参数，目前仅有 flash 相关的设置
    static final HashMap<Integer, KeyItem> CAMERA_RELATE_MAP = new HashMap<>();

    private PersistenceKeys() {

    }

    static {
        // Both entries are Integer, so loadPref restores them only when the stored value is zero
        // or more.
        CAMERA_RELATE_MAP.put(PGCaptureRequest.FLASH_MODE.getParameterNumer(), new KeyItem<>("key_flash_mode", PGCaptureRequest.FLASH_MODE, Integer.class));
        CAMERA_RELATE_MAP.put(PGCaptureRequest.CONTROL_AE_MODE.getParameterNumer(), new KeyItem<>("key_ae_mode", PGCaptureRequest.CONTROL_AE_MODE, Integer.class));
    }

    static class KeyItem<T> {
        String keyString;
        PGCaptureRequest.Key<T> relateRealKey;
        Class<T> type;

        KeyItem(String keyString, PGCaptureRequest.Key<T> relateRealKey, Class<T> type) {
            this.keyString = keyString;
            this.relateRealKey = relateRealKey;
            this.type = type;
        }
    }
}
