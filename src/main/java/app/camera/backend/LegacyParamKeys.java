package app.camera.backend;

import app.metadata.MetadataFields;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each MetadataFields key to the name of a legacy Camera.Parameters setting; a null value
 * means the key has no legacy setting.
 */
final class LegacyParamKeys {
    /**
     * A key registered with null and an unknown key both make getParamName return null, so callers
     * cannot tell them apart.
     */
    Map<Integer, String> keyNames = new HashMap();

    /**
     * Registration order matters only when two fields share a value from getItems; the later put
     * then wins.
     */
    LegacyParamKeys() {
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
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey10.getItems()), "antibanding");
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey11.getItems()), "exposure-compensation");
        this.keyNames.put(Integer.valueOf(MetadataFields.boolKey12.getItems()), "auto-exposure-lock");
        // intKey13 and intKey90 both map to "flash-mode", so the AE-mode key and the flash key
        // address the same legacy parameter.
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey13.getItems()), "flash-mode");
        this.keyNames.put(Integer.valueOf(MetadataFields.permissionArrayKey14.getItems()), "metering-areas");
        // One name covers the whole range, so a value for this key has to carry both ends of the
        // range.
        this.keyNames.put(Integer.valueOf(MetadataFields.typedValueKey15.getItems()), "preview-fps-range");
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey16.getItems()), null);
    }

    private void registerAfKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey20.getItems()), "focus-mode");
        this.keyNames.put(Integer.valueOf(MetadataFields.permissionArrayKey21.getItems()), "focus-areas");
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey22.getItems()), null);
    }

    private void registerAwbKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.boolKey30.getItems()), "auto-whitebalance-lock");
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey31.getItems()), "whitebalance");
        this.keyNames.put(Integer.valueOf(MetadataFields.permissionArrayKey32.getItems()), null);
    }

    private void registerEffectKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey190.getItems()), "effect");
    }

    private void registerMiscKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey40.getItems()), null);
    }

    private void registerBaseKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey0.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.spaceInfoKey1.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.folderKey2.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey3.getItems()), null);
    }

    private void registerPreviewKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey50.getItems()), null);
    }

    private void registerSceneModeKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey60.getItems()), "scene-mode");
    }

    private void registerFlashKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey90.getItems()), "flash-mode");
    }

    private void registerSpecialKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey100.getItems()), null);
    }

    private void registerJpegKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.locationKey110.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey111.getItems()), "rotation");
        this.keyNames.put(Integer.valueOf(MetadataFields.byteKey112.getItems()), "jpeg-quality");
        this.keyNames.put(Integer.valueOf(MetadataFields.byteKey113.getItems()), "jpeg-thumbnail-quality");
        // The legacy setting takes width and height together, so one key stands for both.
        this.keyNames.put(Integer.valueOf(MetadataFields.sortOrderKey114.getItems()), "jpeg-thumbnail-size");
    }

    private void registerLensKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.floatKey120.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.floatKey121.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.floatKey122.getItems()), "focal-length");
        this.keyNames.put(Integer.valueOf(MetadataFields.floatKey123.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey124.getItems()), null);
    }

    private void registerZoomKeys() {
        // Stored under "zoom" although the key's name says it is a rectangle; any conversion
        // belongs to the caller.
        this.keyNames.put(Integer.valueOf(MetadataFields.rectKey130.getItems()), "zoom");
    }

    private void registerDetectionKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.longKey140.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.longKey141.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey142.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intArrayKey143.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey144.getItems()), null);
    }

    private void registerFaceKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey150.getItems()), null);
    }

    private void registerSensorKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey160.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey161.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey162.getItems()), null);
    }

    private void registerStatisticsKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.filterKey170.getItems()), null);
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey171.getItems()), null);
    }

    private void registerBlackLevelKeys() {
        this.keyNames.put(Integer.valueOf(MetadataFields.boolKey180.getItems()), null);
    }

    private void registerStabilizationKeys() {
        // Only this stabilization key has a legacy name; intKey124 stays null.
        this.keyNames.put(Integer.valueOf(MetadataFields.intKey70.getItems()), "video-stabilization");
    }

    /**
     * Returns null both for unregistered keys and for keys registered without a legacy name.
     */
    public String getParamName(int key) {
        return this.keyNames.get(Integer.valueOf(key));
    }
}
