/*
 * Answers ContentFields queries for a device using the older android.hardware.Camera parameters
 * API. Construction captures the request's parameters object, its AeState and a default sharpness.
 * getContentValue then routes each field id to one of three places: a state source (AeState for
 * modes, or the CaptureMetadata given to setParamSetter for AF state, flash state and triggers); a
 * helper that derives the value from the parameters; or, for everything else, the KeyNameMap name
 * whose string LegacyValueConverter turns into the requested type.
 */
package app.camera.backend;

import android.graphics.Rect;
import android.hardware.Camera;

import app.metadata.ContentFields;
import app.metadata.MetadataFields;
import camera.support.CameraAreas;
import camera.support.CameraParamsWrapper;
import camera.support.CameraRects;
import camera.support.IntPair;
import camera.support.ParamSource;
import camera.support.Resolution;
import app.metadata.values.MeteringArea;
import app.metadata.values.choosers.ChooserFactory;
import app.metadata.values.choosers.FallbackChooser;
import app.metadata.values.choosers.ParamChooser;
import app.metadata.state.AeState;
import app.metadata.state.CaptureMetadata;
import us.renbenix.common.log.LogHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class LegacyCameraParams implements ContentFields {
    /**
     * The MetadataFields source cast to CameraRequest; any other implementation fails the cast in
     * the constructor.
     */
    private final CameraRequest camera;
    private LegacyValueConverter valueConverter;
    private KeyNameMap keyNames;
    /**
     * Parameters object obtained once at construction; every derived value reads from it.
     */
    private CameraParamsWrapper parameters;

    /**
     * Chosen lazily on the first ISO read and reused afterwards.
     */
    private ParamChooser<String> isoSelector;
    /**
     * Computed once in the constructor; null makes getEdgeMode report -1.
     */
    private final String defaultSharpness;
    /**
     * Supplies AF state, flash mode and the two trigger values. It is null until setParamSetter is
     * called, so reading those four fields earlier throws NullPointerException.
     */
    private CaptureMetadata paramSetter;

    private AeState stateSource;

    private static final int focusStateKey = ContentFields.CONTROL_AF_STATE.getFieldId();
    private static final int flashStateKey = ContentFields.FLASH_STATE.getFieldId();
    private static final int fpsRangeKey = ContentFields.CONTROL_AE_TARGET_FPS_RANGE.getFieldId();
    private static final int thumbnailSizeKey = ContentFields.JPEG_THUMBNAIL_SIZE.getFieldId();
    private static final int afRegionsKey = ContentFields.CONTROL_AF_REGIONS.getFieldId();
    private static final int meteringAreasKey = ContentFields.CONTROL_AE_REGIONS.getFieldId();
    private static final int cropRegionKey = ContentFields.SCALER_CROP_REGION.getFieldId();
    private static final int controlModeKey = ContentFields.CONTROL_MODE.getFieldId();
    private static final int aeModeKey = ContentFields.CONTROL_AE_MODE.getFieldId();
    private static final int awbModeKey = ContentFields.CONTROL_AWB_MODE.getFieldId();
    private static final int afModeKey = ContentFields.CONTROL_AF_MODE.getFieldId();
    private static final int afTriggerKey = ContentFields.CONTROL_AF_TRIGGER.getFieldId();
    private static final int sharpnessKey = ContentFields.EDGE_MODE.getFieldId();
    private static final int isoKey = ContentFields.SENSOR_SENSITIVITY.getFieldId();
    private static final int aePrecaptureTriggerKey = ContentFields.CONTROL_AE_PRECAPTURE_TRIGGER.getFieldId();
    private static AtomicInteger instanceCount =new AtomicInteger(0);

    /**
     * parameters must be assigned before getDefaultSharpnessValue runs, because that call picks a
     * sharpness chooser from it and reads its values. sharpnessSelector has no initializer, so the
     * chooser stored here is kept rather than reset.
     */
    protected LegacyCameraParams(MetadataFields source) {
        camera = (CameraRequest) source;
        parameters = camera.getParams();
        instanceCount.getAndDecrement();
        valueConverter = new LegacyValueConverter();
        keyNames = new KeyNameMap();
        defaultSharpness = getDefaultSharpnessValue();
        stateSource = camera.getAeState();

    }

    /**
     * Reads the preview fps range into a two-element array and divides both bounds by 1000 with
     * integer truncation; for example, 15000 and 29970 become 15 and 29.
     */
    private IntPair<Integer> getFpsRange() {
        int[] rangeValues = new int[2];

        parameters.getPreviewFpsRange(rangeValues);

        return new IntPair<Integer>(rangeValues[0]/1000, rangeValues[1]/1000);
    }

    /**
     * Maps each Camera.Area from the -1000..1000 space onto the active array by scaling its size
     * and centre. For example, rect -500,-500,500,500 on a 4000x3000 array gives width 2000,
     * height 1500 and centre 2000,1500, hence 1000,750,3000,2250. An empty list yields null rather
     * than an empty array.
     */
    private MeteringArea[] toMeteringRects(List<Camera.Area> areas) {
        CameraAreas.validate(areas);
        if (areas.size() == 0) {
            return null;
        }
        MeteringArea result[] = new MeteringArea[areas.size()];
        for (int i = 0; i < areas.size(); ++i) {
            Rect rect = areas.get(i).rect;
            Rect array = CameraRects.getActiveArray(parameters);

            // Camera.Area coordinates span -1000..1000; map them onto the active array
            float faceWidthPercent = rect.width() / 2000f;
            float faceHeightPercent = rect.height() / 2000f;
            float faceXPercent = (rect.centerX() + 1000) / 2000f;
            float faceYPercent = (rect.centerY() + 1000) / 2000f;

            float faceWidth = array.width() * faceWidthPercent;
            float faceHeight = array.height() * faceHeightPercent;
            float faceX = array.width() * faceXPercent;
            float faceY = array.height() * faceYPercent;

            int left = (int) (faceX - faceWidth / 2);
            int top = (int) (faceY - faceHeight / 2);
            int right = (int) (faceX + faceWidth / 2);
            int bottom = (int) (faceY + faceHeight / 2);

            // Coordinates come from width and height alone, so they start at zero. An edge past
            // the array is clamped: left and top become 0, and right and bottom become the array's
            // right and bottom.
            if (left < array.left)
                left = 0;
            if (top < array.top)
                top = 0;
            if (right > array.right)
                right = array.right;
            if (bottom > array.bottom)
                bottom = array.bottom;

            result[i] = new MeteringArea(new Rect(left, top, right, bottom), areas.get(i).weight);
        }

        return result;
    }


    /**
     * Only off (0) and torch (3) are recognised; any other mode yields null. A null argument makes
     * the String switch throw NullPointerException.
     */
    private Integer parseFlashMode(String string) {
        switch (string) {
            case Camera.Parameters.FLASH_MODE_OFF:
                return 0;
            case Camera.Parameters.FLASH_MODE_TORCH:
                return 3;
        }
        return null;
    }

    /**
     * Returns 0 for auto, the ISO number for a listed speed, and -1 when no listed key appears in
     * the string.
     */
    private int parseIsoValue(String string) {
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("auto", 0);
        map.put("100", 100);
        map.put("200", 200);
        map.put("400", 400);
        map.put("800", 800);
        map.put("1600", 1600);
        map.put("3200", 3200);
        map.put("6400", 6400);
        // Prefer the longest matching key so that "3200" is not read as "200"
        int result = -1;
        int matchedLength = 0;
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // Only the keys are lower-cased and the input is searched as given, so matching is
            // case-sensitive. For example, "ISO3200" contains both "200" and "3200", and the
            // longer key wins, giving 3200.
            String key = entry.getKey().toLowerCase();
            if (string.contains(key) && key.length() > matchedLength) {
                result = entry.getValue();
                matchedLength = key.length();
            }
        }
        return result;
    }

    private Resolution getThumbnailSize() {
        Camera.Size size = parameters.getJpegThumbnailSize();
        return new Resolution(size.width, size.height);
    }

    /**
     * For example, values 0,1,2,3,4 with default "0" return values[2] = "2". With four values the
     * upper middle, index 2, is used. With two or fewer values the chooser's default is returned
     * as is.
     */
    private String getDefaultSharpnessValue() {
        if (sharpnessSelector == null) {
            sharpnessSelector = selectFirstValid(parameters, ChooserFactory.sharpnessChoosers());
        }

        String defaultValue = sharpnessSelector.getDefaultValue();
        String[] values = sharpnessSelector.getValues();
        // Use the middle value when the default sits at either end of the range
        if (values != null && values.length > 2) {
            if (values[0].equals(defaultValue) || values[values.length - 1].equals(defaultValue)) {
                defaultValue = values[values.length / 2];
            }
        }

        return defaultValue;
    }

    /**
     * Compares the current sharpness numerically with the default. With default "2", current "1"
     * gives 0, "2" gives 1 and "3" gives 2. A non-numeric value makes Float.parseFloat throw
     * NumberFormatException.
     */
    private Integer getEdgeMode() {
        Integer result = -1;
        if (defaultSharpness == null) {
            LogHelper.log("不支持EdgeMode(sharpness)"+",返回-1");
            return result;
        }
        String value = parameters.get(sharpnessSelector.getKey());
        if (value == null) {
            LogHelper.log("不支持EdgeMode(sharpness)"+",返回-1");
            return result;
        }
        float currentValue = Float.parseFloat(value);
        if (currentValue < Float.parseFloat(defaultSharpness)) {
            result = 0;
        } else if (currentValue == Float.parseFloat(defaultSharpness)) {
            result = 1;
        } else {
            result = 2;
        }
        return result;
    }

    /**
     * Returns -1 when the chosen ISO chooser is unsupported, -2 when it is supported but the
     * parameter has no value, and otherwise parseIsoValue's result.
     */
    private Integer getIsoMode() {
        if (isoSelector == null) {
            isoSelector = selectFirstValid(parameters, ChooserFactory.isoChoosers());
        }

        if (isoSelector.isSupported()) {
            String string = parameters.get(isoSelector.getKey());
            int result = -1;
            if (string == null) {
                result = -2;
            } else {
                result = parseIsoValue(string);
            }
            return result;
        }

        return -1;
    }

    /**
     * Without zoom support, returns the full active array. Otherwise the magnification rises
     * linearly from 1 at zoom 0 to the parsed ratio at maxZoom, and the array is shrunk by that
     * factor about its centre. For example, ratio 4.0 at zoom 15 of 30 gives 2.5, so a 4000x3000
     * array yields 1200,900,2800,2100.
     */
    private Rect getZoomCropRegion() {
        Rect baseRect = CameraRects.getActiveArray(parameters);

        if (!parameters.isZoomSupported()) {
            return baseRect;
        }

        float zoomRatio = Float.valueOf(CameraRects.getZoomString(parameters));
        int maxZoom = parameters.getMaxZoom();
        int currentZoom = parameters.getZoom();

        float percent = (float)(zoomRatio - 1) * currentZoom / maxZoom + 1.0f;

        //zoom region
        float regionWidth = baseRect.width() / percent;
        float regionHeight = baseRect.height() / percent;
        int left = (int)((baseRect.width() - regionWidth) / 2);
        int top = (int)((baseRect.height() - regionHeight) / 2);
        int right = (int)((baseRect.width() + regionWidth) / 2);
        int bottom = (int)((baseRect.height() + regionHeight) / 2);

        return new Rect(left, top, right, bottom);
    }

    private ParamChooser<String> sharpnessSelector;
    /**
     * Returns the first chooser, in list order, that applies without throwing and reports at least
     * two values. If none qualifies, it returns a FallbackChooser built with null arguments, so
     * callers always receive a non-null chooser.
     */
    private ParamChooser<String> selectFirstValid(ParamSource source, LinkedList<ParamChooser<String>> choosers) {
        ParamChooser<String> selector = new FallbackChooser<String>(null, null);

        for (ParamChooser<String> chooser :  choosers) {
            try {
                chooser.apply(source);

                if (chooser.getValues() == null) {
                    continue;
                }

                if (chooser.getValues().length <= 1) {
                    continue;
                }

                selector = chooser;
                break;
            } catch (Exception e) {
                // Just Keep Going
            }
        }

        return selector;
    }


    /**
     * Field ids with a dedicated source are checked one by one, and the first match returns. Any
     * id not listed falls through to the KeyNameMap name and LegacyValueConverter.
     */
    @Override
    public <T>T getContentValue(ContentKey<T> key) {
        if (key.getFieldId() == controlModeKey) {
            return (T) stateSource.getControlMode();
        }

        if(key.getFieldId() == afModeKey){
            return (T) stateSource.getAfMode();
        }

        if (key.getFieldId() == aeModeKey) {
            return (T) stateSource.getAeMode();
        }

        if (key.getFieldId() == awbModeKey) {
            return (T) stateSource.getAwbMode();
        }

        if (key.getFieldId() == focusStateKey) {
            return (T) Integer.valueOf(paramSetter.getAfState());
        }

        if (key.getFieldId() == flashStateKey) {
            return (T) parseFlashMode(paramSetter.getFlashMode());
        }

        if (key.getFieldId() == afTriggerKey) {
            return (T) Integer.valueOf(paramSetter.getAfTrigger());
        }

        if (key.getFieldId() == aePrecaptureTriggerKey) {
            return (T) Integer.valueOf(paramSetter.getAePrecaptureTrigger());
        }

        if (key.getFieldId() == fpsRangeKey) {
            return (T)getFpsRange();
        }

        if (key.getFieldId() == thumbnailSizeKey) {
            return (T)getThumbnailSize();
        }

        if (key.getFieldId() == afRegionsKey) {
            return (T)toMeteringRects(CameraUtils.CameraUtilsHelper.getFocusAreas(parameters));
        }

        if (key.getFieldId() == meteringAreasKey) {
            return (T)toMeteringRects(CameraUtils.CameraUtilsHelper.getMeteringAreas(parameters));
        }

        if (key.getFieldId() == cropRegionKey) {
            return (T)getZoomCropRegion();
        }

        if (key.getFieldId() == sharpnessKey) {
            return (T)getEdgeMode();
        }

        if (key.getFieldId() == isoKey) {
            return (T)getIsoMode();
        }

        String paramString = keyNames.getName(key.getFieldId());
        return valueConverter.<T>convert(key, parameters.get(paramString));
    }
    public long getInstanceCount () {
        return this.instanceCount.get();
    }

    /**
     * Must be called before querying AF state, flash state, AF trigger or AE precapture trigger.
     */
    public void setParamSetter(CaptureMetadata paramSetter) {
        this.paramSetter = paramSetter;
    }
}
