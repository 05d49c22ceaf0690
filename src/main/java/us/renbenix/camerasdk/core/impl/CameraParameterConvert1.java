package us.renbenix.camerasdk.core.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each PGCaptureRequest key number to the name of a legacy Camera.Parameters setting; a null value
 * means the key has no legacy setting.
 */
final class CameraParameterConvert1 {
    /**
     * A key registered with null and an unknown key both make convertParam return null, so callers
     * cannot tell them apart.
     */
    Map<Integer, String> keyNames = new HashMap();

    /**
     * Registration order matters only when two fields share a number; the later put
     * then wins.
     */
    CameraParameterConvert1() {
        registerBaseKeys();
        registerAeKeys();
        registerAfKeys();
        registerAwbKeys();
        registerMiscKeys();
        registerPreviewKeys();
        registerSceneModeKeys();
        registerStabilizationKeys();
        registerFlashKeys();
        registerSpecialKeys();
        registerJpegKeys();
        registerLensKeys();
        registerZoomKeys();
        registerDetectionKeys();
        registerFaceKeys();
        registerSensorKeys();
        registerStatisticsKeys();
        registerBlackLevelKeys();
        registerEffectKeys();
    }

    private void registerAeKeys() {
        this.keyNames.put(10, "antibanding");
        this.keyNames.put(11, "exposure-compensation");
        this.keyNames.put(12, "auto-exposure-lock");
        // 13 and 90 both map to "flash-mode", so the AE-mode key and the flash key
        // address the same legacy parameter.
        this.keyNames.put(13, "flash-mode");
        this.keyNames.put(14, "metering-areas");
        // One name covers the whole range, so a value for this key has to carry both ends of the
        // range.
        this.keyNames.put(15, "preview-fps-range");
        this.keyNames.put(16, null);
    }

    private void registerAfKeys() {
        this.keyNames.put(20, "focus-mode");
        this.keyNames.put(21, "focus-areas");
        this.keyNames.put(22, null);
    }

    private void registerAwbKeys() {
        this.keyNames.put(30, "auto-whitebalance-lock");
        this.keyNames.put(31, "whitebalance");
        this.keyNames.put(32, null);
    }

    private void registerEffectKeys() {
        this.keyNames.put(190, "effect");
    }

    private void registerMiscKeys() {
        this.keyNames.put(40, null);
    }

    private void registerBaseKeys() {
        this.keyNames.put(0, null);
        this.keyNames.put(1, null);
        this.keyNames.put(2, null);
        this.keyNames.put(3, null);
    }

    private void registerPreviewKeys() {
        this.keyNames.put(50, null);
    }

    private void registerSceneModeKeys() {
        this.keyNames.put(60, "scene-mode");
    }

    private void registerFlashKeys() {
        this.keyNames.put(90, "flash-mode");
    }

    private void registerSpecialKeys() {
        this.keyNames.put(100, null);
    }

    private void registerJpegKeys() {
        this.keyNames.put(110, null);
        this.keyNames.put(111, "rotation");
        this.keyNames.put(112, "jpeg-quality");
        this.keyNames.put(113, "jpeg-thumbnail-quality");
        // The legacy setting takes width and height together, so one key stands for both.
        this.keyNames.put(114, "jpeg-thumbnail-size");
    }

    private void registerLensKeys() {
        this.keyNames.put(120, null);
        this.keyNames.put(121, null);
        this.keyNames.put(122, "focal-length");
        this.keyNames.put(123, null);
        this.keyNames.put(124, null);
    }

    private void registerZoomKeys() {
        // Stored under "zoom" although the key's name says it is a rectangle; any conversion
        // belongs to the caller.
        this.keyNames.put(130, "zoom");
    }

    private void registerDetectionKeys() {
        this.keyNames.put(140, null);
        this.keyNames.put(141, null);
        this.keyNames.put(142, null);
        this.keyNames.put(143, null);
        this.keyNames.put(144, null);
    }

    private void registerFaceKeys() {
        this.keyNames.put(150, null);
    }

    private void registerSensorKeys() {
        this.keyNames.put(160, null);
        this.keyNames.put(161, null);
        this.keyNames.put(162, null);
    }

    private void registerStatisticsKeys() {
        this.keyNames.put(170, null);
        this.keyNames.put(171, null);
    }

    private void registerBlackLevelKeys() {
        this.keyNames.put(180, null);
    }

    private void registerStabilizationKeys() {
        // Only this stabilization key has a legacy name; 124 stays null.
        this.keyNames.put(70, "video-stabilization");
    }

    /**
     * Returns null both for unregistered keys and for keys registered without a legacy name.
     */
    public String convertParam(int key) {
        return this.keyNames.get(Integer.valueOf(key));
    }
}
