package camera.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import us.renbenix.camerasdk.core.params.sheme.AbsScheme;
import us.renbenix.camerasdk.core.params.sheme.NotSupportScheme;
import us.renbenix.camerasdk.core.params.sheme.ShemeFactory;
import us.renbenix.camerasdk.core.util.IPGCameraParameters;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.log.LogHelper;

public class CameraSupport implements IPGCameraParameters {
    /**
     * Stored keys carry the SDK level, so values saved under one platform version are not read
     * back after an upgrade.
     */
    private static final String KEY_PREFIX;

    static {
        KEY_PREFIX = "support_" + Build.VERSION.SDK_INT + "_";
    }

    /**
     * Both schemes are picked lazily by hasIsoValues and hasSharpnessValues, and stay null
     * until then.
     */
    private AbsScheme<String> sharpnessScheme;
    private AbsScheme<String> isoScheme;
    /**
     * Default value of the sharpness scheme, captured once on first use and compared with its
     * extremes in getEdgeModes.
     */
    private String defaultSharpness = null;

    /**
     * Insertion order is kept so flatten writes keys in the order they were added.
     */
    private final LinkedHashMap<String, String> values = new LinkedHashMap<String, String>(64);

    private Context context;

    /**
     * Loads the cached string saved for cameraId; with nothing cached the map stays empty
     * until save runs.
     */
    public CameraSupport(Context context, String cameraId) {
        this.context = context;
        String params = loadStoredFlattened(context, cameraId);
        if (params != null)
            parseFlattened(params);
    }

    /**
     * Adds a value to the map, if not empty
     */
    private void putIfNotEmpty(String key, String value) {
        // Empty or null values are never stored, so a missing key and an empty value read the
        // same.
        if (!TextUtils.isEmpty(value))
            values.put(key, value);
    }

    private String sizeToString(Camera.Size value) {
        if (value == null)
            return null;
        // Example: width 640 and height 480 give "640x480", the form parseSize reads back.
        return new String(value.width + "x" + value.height);
    }

    /**
     * Returns array of strings as returned by
     * splitting the input String on ','
     */
    private ArrayList<String> splitToStrings(String valueStr) {
        if (valueStr == null)
            return null;

        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(
                ',');
        splitter.setString(valueStr);

        ArrayList<String> result = new ArrayList<String>();
        for (String elem : splitter)
            result.add(elem);
        return result;
    }

    /**
     * Returns array of integers as returned by
     * splitting the input String on ','
     */
    private ArrayList<Integer> splitToIntegers(String valueStr) {
        if (valueStr == null)
            return null;

        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(
                ',');
        splitter.setString(valueStr);

        ArrayList<Integer> result = new ArrayList<Integer>();

        for (String elem : splitter)
            result.add(Integer.parseInt(elem));

        // Empty input yields null rather than an empty list; a non-numeric element throws
        // NumberFormatException.
        if (result.size() == 0)
            return null;

        return result;
    }

    /**
     * Fills range in order; more elements than range can hold throws
     * ArrayIndexOutOfBoundsException.
     */
    private void parseIntsInto(String valueStr, int range[]) {
        if (valueStr == null)
            return;

        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(
                ',');
        splitter.setString(valueStr);

        int count = 0;
        for (String elem : splitter)
            range[count++] = Integer.parseInt(elem);
    }

    /**
     * Returns array of integer arrays as returned by
     * splitting the input String
     * (123,124),(345,456) will return ((123,124),(345,456))
     */
    private ArrayList<int[]> parseRangeList(String rangeListStr) {
        // An empty string throws on charAt(0) before reaching this log.
        if (rangeListStr == null || rangeListStr.charAt(0) != '('
                || rangeListStr.charAt(rangeListStr.length() - 1) != ')') {
            LogHelper.e("Invalid range list string=" + rangeListStr);
            return null;
        }

        ArrayList<int[]> result = new ArrayList<int[]>();
        // Starts at 1 to skip the leading "(".
        int endIndex, fromIndex = 1;
        do {
            int range[] = new int[2]; // range is a pair

            // Example: "(1,2),(3,4)" first finds "),(" at 4, so the slice "1,2" is parsed.
            endIndex = rangeListStr.indexOf("),(", fromIndex);
            if (endIndex == -1)
                endIndex = rangeListStr.length() - 1;

            parseIntsInto(
                    rangeListStr.substring(fromIndex, endIndex),
                    range);

            result.add(range);

            fromIndex = endIndex + 3; // "),(".length() == 3
        } while (endIndex != rangeListStr.length() - 1); // last entry has only
        // an ending ")"

        if (result.size() == 0)
            return null;
        return result;
    }

    /**
     * Returns array of Sizes as returned by
     * splitting the input String on ','
     */
    private ArrayList<PGSize> parseSizeList(String sizeListStr) {
        if (sizeListStr == null)
            return null;

        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(
                ',');
        splitter.setString(sizeListStr);

        ArrayList<PGSize> result = new ArrayList<PGSize>();
        for (String elem : splitter) {
            // Elements without an 'x' are skipped, but a non-numeric width or height throws.
            PGSize size = parseSize(elem);
            if (size != null)
                result.add(size);
        }

        if (result.size() == 0)
            return null;
        return result;
    }

    /**
     * Returns an PGSize Object from the input String
     */
    private PGSize parseSize(String s) {
        if (s == null)
            return null;
        // Example: "1920x1080" splits at index 4 into width 1920 and height 1080.
        int position = s.indexOf('x');
        if (position != -1) {
            String width = s.substring(0, position);
            String height = s.substring(position + 1);
            return new PGSize(Integer.parseInt(width),
                    Integer.parseInt(height));
        }
        return null;
    }

    /**
     * Returns the first chooser that yields more than one value,
     * or an empty fallback chooser if none does.
     */
    private AbsScheme<String> selectChooser(IPGCameraParameters availParams,
                                               LinkedList<AbsScheme<String>> choosers) {
        // Fallback has no values, so when no chooser qualifies the result reports unsupported.
        AbsScheme<String> best = new NotSupportScheme<String>(null, null);
        for (AbsScheme<String> chooser : choosers) {
            // A chooser that throws while populating is skipped rather than aborting the
            // selection.
            try {
                chooser.analyse(availParams);
                if (chooser.getValues() == null)
                    continue; // didn't populate
                // One value leaves nothing to choose between, so such a chooser is passed over.
                if (chooser.getValues().length <= 1)
                    continue;
            } catch (Exception e) {
                continue;
            }
            best = chooser;
            break;
        }
        return best;
    }

    /**
     * Returns a String created from array of floats
     */
    private String floatsToString(float array[]) {
        // An empty array makes deleteCharAt throw, since there is no trailing comma to drop.
        StringBuilder str = new StringBuilder();
        for (float f : array) {
            str.append(String.valueOf(f));
            str.append(",");
        }
        // trim
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * Returns a comma separated String created from an array of integers
     */
    private String intsToString(int[] array) {
        if (array == null)
            return null;
        StringBuilder str = new StringBuilder();
        for (int i : array) {
            str.append("" + i);
            str.append(",");
        }
        // trim
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * Returns a String containing format names from a list of integer formats
     */
    private String formatIdsToString(List<Integer> values) {
        // A format with no name in imageFormatName appends "null" to the list.
        if (values == null || values.size() == 0)
            return null;
        StringBuilder str = new StringBuilder();
        for (Integer i : values) {
            str.append(imageFormatName(i) + ",");
        }
        // trim
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * Returns a String created from array of Ranges
     */
    private String rangesToString(List<int[]> array) {
        if (array == null || array.size() == 0)
            return null;

        StringBuilder str = new StringBuilder();
        for (int[] range : array) {
            // Example: ranges {15000,30000} and {30000,30000} give "(15000,30000),(30000,30000)",
            // the form parseRangeList expects.
            str.append("(");
            str.append(intsToString(range));
            str.append(")");
            str.append(",");
        }
        // trim
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * Returns a String created from a list of integers
     */
    private String intListToString(List<Integer> list) {
        if (list == null || list.size() == 0)
            return null;

        StringBuilder str = new StringBuilder();
        for (Integer i : list) {
            str.append(i + ",");
        }
        // trim
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * Returns a String created from a list of Sizes
     */
    private String sizesToString(List<Camera.Size> array) {
        // An empty list, unlike null, makes deleteCharAt throw.
        if (array == null)
            return null;

        StringBuilder str = new StringBuilder();
        for (Camera.Size s : array) {
            str.append(sizeToString(s));
            str.append(",");
        }
        // trim
        str.deleteCharAt(str.length() - 1);
        return str.toString();
    }

    /**
     * Returns a String created from array of strings
     */
    private String stringListToString(List<String> array) {
        if (array == null || array.size() == 0)
            return null;

        StringBuilder str = new StringBuilder();
        for (String s : array) {
            str.append(s + ",");
        }
        // trim
        str.deleteCharAt(str.length() - 1);

        return str.toString();
    }

    /**
     * Looks for a known ISO value in a String
     */
    private int parseIso(String model) {
        // Example: "ISO1600" holds both "1600" and "600"; only the full keys here can match, and
        // the longest key wins.
        Map<String, Integer> isos = new HashMap<String, Integer>();
        isos.put("100", 100);
        isos.put("200", 200);
        isos.put("400", 400);
        isos.put("800", 800);
        isos.put("1600", 1600);
        isos.put("3200", 3200);
        int best = -1; // failed to parse
        int bestLength = 0;
        // prefer the longest match, so "3200" is not read as "200"
        for (Map.Entry<String, Integer> entry : isos.entrySet()) {
            if (model.contains(entry.getKey()) && entry.getKey().length() > bestLength) {
                best = entry.getValue();
                bestLength = entry.getKey().length();
            }
        }
        return best;
    }

    /**
     * Retrieve parameter value as a float. If the value is not a parsable
     * number, the given defaultValue is returned.
     */
    private float getFloat(String key, float defaultValue) {
        // A missing key gives null, which Float.parseFloat rejects with a NullPointerException,
        // hence both catches.
        try {
            return Float.parseFloat(values.get(key));
        } catch (NumberFormatException | NullPointerException e) {
            return defaultValue;
        }
    }

    /**
     * Retrieve parameter value as a integer. If the value is not a parsable
     * number, the given defaultValue is returned.
     */
    private int getInt(String key, int defaultValue) {
        // A missing key makes Integer.parseInt throw NumberFormatException, so it also falls back
        // to defaultValue.
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException ignored) {
        }
        return defaultValue;
    }

    /**
     * Collects the numeric ISO values offered by the ISO scheme, sorted
     */
    private ArrayList<Integer> getIsoValues() {
        // Stays null when unsupported; values with no known ISO are left out, so the list can be
        // empty.
        ArrayList<Integer> isos = null;
        if (isoScheme.isSupport()) {
            isos = new ArrayList<Integer>();
            String[] isoStrings = isoScheme.getValues();
            for (String iso : isoStrings) {
                int isoInt = parseIso(iso);
                if (isoInt != -1)
                    isos.add(isoInt);
            }
            Collections.sort(isos);
        }
        return isos;
    }

    /**
     * Retrieves the store camera features string from disk
     */
    public static String loadStoredFlattened(Context ctx, String key) {
        SharedPreferences preferences = ctx.getSharedPreferences("cameraSupport",
                Context.MODE_PRIVATE);
        return preferences.getString(KEY_PREFIX + key, null);
    }

    /**
     * Edge modes 0, 1 and 2 mean below, at and above defaultSharpness; each is included only when
     * the values reach that side.
     */
    public int[] getEdgeModes() {
        if (!hasSharpnessValues())
            return null;

        // Takes the first value as minimum and the last as maximum, relying on the chooser listing
        // values in ascending order.
        String[] values = sharpnessScheme.getValues();
        String maxString = values[values.length - 1];
        String minString = values[0];
        if (TextUtils.isEmpty(maxString) || TextUtils.isEmpty(minString)
                || TextUtils.isEmpty(defaultSharpness)) {
            return null;
        }

        float max;
        float min;
        float fallback;
        try {
            max = Float.parseFloat(maxString);
            min = Float.parseFloat(minString);
            fallback = Float.parseFloat(defaultSharpness);
        } catch (NumberFormatException ex) {
            return null;
        }

        // Example: values -2..2 with fallback 0 give {0, 1, 2}; values 0..2 give {1, 2}.
        if (max > fallback) {
            if (min < fallback)
                return new int[]{0, 1, 2};
            else
                return new int[]{1, 2};
        } else {
            if (min < fallback)
                return new int[]{0, 1};
            else
                return new int[]{1};
        }
    }

    public List<String> getWhiteBalanceValues() {
        String valueStr = values.get("whitebalance-values");
        return splitToStrings(valueStr);
    }

    public float getVerticalViewAngle() {
        // Throws NullPointerException when the key is absent and NumberFormatException when it is
        // not a number.
        return Float.parseFloat(get("vertical-view-angle"));
    }

    public List<Integer> getZoomRatios() {
        return splitToIntegers(get("zoom-ratios"));
    }

    /**
     * The chooser is selected once and cached for later calls.
     */
    public boolean hasIsoValues() {
        if (isoScheme == null)
            isoScheme = selectChooser(this,
                    ShemeFactory.getISO());
        return isoScheme.isSupport();
    }

    public boolean hasSharpnessValues() {
        if (sharpnessScheme == null)
            sharpnessScheme = selectChooser(this,
                    ShemeFactory.getSharpness());
        // Depends on sharpnessScheme having been set just above.
        if (defaultSharpness == null)
            defaultSharpness = sharpnessScheme.getDefValue();
        return sharpnessScheme.isSupport();
    }

    public boolean isVideoStabilizationSupported() {
        return "true".equals(values.get("video-stabilization-supported"));
    }

    public boolean isZoomSupported() {
        return "true".equals(values.get("zoom-supported"));
    }

    /**
     * Saves the supported camera features string to disk
     */
    public void save(String cameraId, Camera.Parameters params) {
        // The cache key is the cameraId argument, so it must match the key later passed to
        // the constructor.
        SharedPreferences.Editor editor = context.getSharedPreferences("cameraSupport",
                Context.MODE_PRIVATE).edit();
        // Parsing params.flatten() first keeps raw keys that storeParameters has no typed getter
        // for; the typed values then overwrite entries with the same keys.
        parseFlattened(params.flatten());
        storeParameters(params);
        editor.putString(KEY_PREFIX + cameraId, flatten());
        // commit writes synchronously and blocks the calling thread.
        editor.commit();
    }

    public void storeParameters(Camera.Parameters params) {
        if (this.values == null)
            return;

        putIfNotEmpty("antibanding-values", stringListToString(params.getSupportedAntibanding()));
        putIfNotEmpty("antibanding", params.getAntibanding());
        putIfNotEmpty("effect-values", stringListToString(params.getSupportedColorEffects()));
        putIfNotEmpty("effect", params.getColorEffect());
        putIfNotEmpty("flash-mode-values", stringListToString(params.getSupportedFlashModes()));
        putIfNotEmpty("flash-mode", params.getFlashMode());
        putIfNotEmpty("focus-mode-values", stringListToString(params.getSupportedFocusModes()));
        putIfNotEmpty("focus-mode", params.getFocusMode());
        putIfNotEmpty("jpeg-thumbnail-size-values", sizesToString(params.getSupportedJpegThumbnailSizes()));
        putIfNotEmpty("jpeg-thumbnail-size", sizeToString(params.getJpegThumbnailSize()));
        putIfNotEmpty("picture-format-values", formatIdsToString(params.getSupportedPictureFormats()));
        putIfNotEmpty("picture-format", imageFormatName(params.getPictureFormat()));
        putIfNotEmpty("picture-size-values", sizesToString(params.getSupportedPictureSizes()));
        putIfNotEmpty("picture-size", sizeToString(params.getPictureSize()));
        putIfNotEmpty("preview-format-values", formatIdsToString(params.getSupportedPreviewFormats()));
        putIfNotEmpty("preview-format", imageFormatName(params.getPreviewFormat()));
        putIfNotEmpty("preview-fps-range-values", rangesToString(params.getSupportedPreviewFpsRange()));
        // getPreviewFpsRange fills a two-element array with min and max.
        int range[] = new int[2];
        params.getPreviewFpsRange(range);
        putIfNotEmpty("preview-fps-range", intsToString(range));
        putIfNotEmpty("preview-frame-rate-values", intListToString(params.getSupportedPreviewFrameRates()));
        putIfNotEmpty("preview-frame-rate", String.valueOf(params.getPreviewFrameRate()));
        putIfNotEmpty("preview-size-values", sizesToString(params.getSupportedPreviewSizes()));
        putIfNotEmpty("preview-size", sizeToString(params.getPreviewSize()));
        putIfNotEmpty("scene-mode-values", stringListToString(params.getSupportedSceneModes()));
        putIfNotEmpty("scene-mode", params.getSceneMode());
        putIfNotEmpty("video-size-values", sizesToString(params.getSupportedVideoSizes()));
        putIfNotEmpty("whitebalance-values", stringListToString(params.getSupportedWhiteBalance()));
        putIfNotEmpty("whitebalance", params.getWhiteBalance());

        putIfNotEmpty("auto-exposure-lock", String.valueOf(params.getAutoExposureLock()));
        putIfNotEmpty("auto-exposure-lock-supported", String.valueOf(params.isAutoExposureLockSupported()));
        putIfNotEmpty("auto-whitebalance-lock-supported", String.valueOf(params.isAutoWhiteBalanceLockSupported()));
        putIfNotEmpty("auto-whitebalance-lock", String.valueOf(params.getAutoWhiteBalanceLock()));
        putIfNotEmpty("exposure-compensation", String.valueOf(params.getExposureCompensation()));
        putIfNotEmpty("exposure-compensation-step", String.valueOf(params.getExposureCompensationStep()));
        putIfNotEmpty("max-exposure-compensation", String.valueOf(params.getMaxExposureCompensation()));
        putIfNotEmpty("min-exposure-compensation", String.valueOf(params.getMinExposureCompensation()));
        putIfNotEmpty("focal-length", String.valueOf(params.getFocalLength()));
        putIfNotEmpty("max-num-focus-areas", String.valueOf(params.getMaxNumFocusAreas()));
        // getFocusDistances fills near, optimal and far distances.
        float distances[] = new float[3];
        params.getFocusDistances(distances);
        putIfNotEmpty("focus-distances", floatsToString(distances));

        putIfNotEmpty("horizontal-view-angle", String.valueOf(params.getHorizontalViewAngle()));
        putIfNotEmpty("vertical-view-angle", String.valueOf(params.getVerticalViewAngle()));
        putIfNotEmpty("jpeg-quality", String.valueOf(params.getJpegQuality()));
        putIfNotEmpty("jpeg-thumbnail-quality", String.valueOf(params.getJpegThumbnailQuality()));

        putIfNotEmpty("max-num-detected-faces-hw", String.valueOf(params.getMaxNumDetectedFaces()));
        putIfNotEmpty("max-num-metering-areas", String.valueOf(params.getMaxNumMeteringAreas()));
        putIfNotEmpty("max-zoom", String.valueOf(params.getMaxZoom()));
        putIfNotEmpty("zoom", String.valueOf(params.getZoom()));
        putIfNotEmpty("zoom-ratios", intListToString(params.getZoomRatios()));
        putIfNotEmpty("smooth-zoom-supported", String.valueOf(params.isSmoothZoomSupported()));
        putIfNotEmpty("zoom-supported", String.valueOf(params.isZoomSupported()));

        putIfNotEmpty("preferred-preview-size-for-video", sizeToString(params.getPreferredPreviewSizeForVideo()));
        putIfNotEmpty("video-snapshot-supported", String.valueOf(params.isVideoSnapshotSupported()));
    }

    /**
     * populates the capabilities map with values from a flattened string
     */
    public void parseFlattened(String flattened) {
        // Replaces, not merges, the current map.
        values.clear();
        // Parse the string
        TextUtils.StringSplitter splitter = new TextUtils.SimpleStringSplitter(
                ';');
        splitter.setString(flattened);
        for (String kv : splitter) {
            // Entries without '=' are dropped; the value keeps any further '=' characters.
            int pos = kv.indexOf('=');
            if (pos == -1) {
                continue;
            }
            String k = kv.substring(0, pos);
            String v = kv.substring(pos + 1);
            values.put(k, v);
        }
    }

    /**
     * Creates a flattened string from the stored values map
     */
    public String flatten() {
        // Flatten the values
        StringBuilder buffer = new StringBuilder(128);
        for (String k : values.keySet()) {
            buffer.append(k);
            buffer.append("=");
            buffer.append(values.get(k));
            buffer.append(";");
        }
        // trim
        buffer.deleteCharAt(buffer.length() - 1);
        return (buffer.toString());
    }

    /**
     * Returns the exposure compensation step.
     *
     * @return Exposure compensation step. Applications can get EV by multiplying the
     * exposure compensation index with the step.
     */
    public float getExposureCompensationStep() {
        return getFloat("exposure-compensation-step", 0);
    }

    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    public float getFocalLength() {
        // Throws when the key is absent or not a number.
        return Float.parseFloat(get("focal-length"));
    }

    /**
     * Gets the stored focus mode setting.
     *
     * @return the stored focus mode
     */
    public String getFocusMode() {
        return get("focus-mode");
    }

    @Override
    public String get(String key) {
        return values.get(key);
    }

    /**
     * Gets the horizontal angle of view in degrees.
     *
     * @return horizontal angle of view
     */
    public float getHorizontalViewAngle() {
        return Float.parseFloat(get("horizontal-view-angle"));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Gets a range of the supported ISO values for iso selector seekbar
     */
    public PGRange<Integer> getIsoRange() {
        // Returns null when no offered value parses as an ISO, because the list is empty.
        if (hasIsoValues()) {
            ArrayList<Integer> isoIntArray = getIsoValues();
            if (isoIntArray == null || isoIntArray.isEmpty())
                return null;
            return new PGRange<Integer>(isoIntArray.get(0), isoIntArray.get(isoIntArray.size() - 1));
        }
        return null;
    }

    /**
     * Gets current maximum supported exposure compensation index.
     *
     * @return Current maximum exposure compensation index map to exposure compensation unit.
     */
    public int getMaxExposureCompensation() {
        return getInt("max-exposure-compensation", 0);
    }

    /**
     * Gets maximum number of detected faces supported.
     *
     * @return the maximum number of detected faces, or 0 if unknown
     */
    public int getMaxNumDetectedFaces() {
        return getInt("max-num-detected-faces-hw", 0);
    }

    /**
     * Gets the maximum number of focus areas supported.
     *
     * @return the maximum number of focus areas, or 0 if unknown
     */
    public int getMaxNumFocusAreas() {
        return getInt("max-num-focus-areas", 0);
    }

    /**
     * Gets the maximum number of metering areas supported.
     *
     * @return the maximum number of metering areas, or 0 if unknown
     */
    public int getMaxNumMeteringAreas() {
        return getInt("max-num-metering-areas", 0);
    }

    /**
     * Gets current minimum supported exposure compensation index.
     *
     * @return Current minimum exposure compensation index map to exposure compensation unit.
     */
    public int getMinExposureCompensation() {
        return getInt("min-exposure-compensation", 0);
    }

    /**
     * Returns an array with the supported values for antibanding.
     */
    public List<String> getAntibandingValues() {
        String valueStr = values.get("antibanding-values");
        return splitToStrings(valueStr);
    }

    /**
     * Returns an array with the supported color effects.
     */
    public List<String> getEffectValues() {
        String valueStr = values.get("effect-values");
        return splitToStrings(valueStr);
    }

    public List<String> getFlashModeValues() {
        String valueStr = values.get("flash-mode-values");
        return splitToStrings(valueStr);
    }

    /**
     * Returns an array with the supported values for focus mode
     */
    public List<String> getFocusModeValues() {
        String valueStr = values.get("focus-mode-values");
        return splitToStrings(valueStr);
    }

    /**
     * Returns an array containing the supported thumbnail sizes.
     */
    public List<PGSize> getJpegThumbnailSizes() {
        String str = get("jpeg-thumbnail-size-values");
        return parseSizeList(str);
    }

    /**
     * Returns an array with the supported picture sizes
     */
    public List<PGSize> getPictureSizes() {
        String sizeListStr = values.get("picture-size-values");
        return parseSizeList(sizeListStr);
    }

    /**
     * This returns a list of int[] range pairs representing
     * all the supported frame rates
     */
    public List<int[]> getPreviewFpsRanges() {
        String str = values.get("preview-fps-range-values");
        return parseRangeList(str);
    }

    /**
     * Returns an array containing the supported preview sizes.
     */
    public List<PGSize> getPreviewSizes() {
        String sizeListStr = values.get("preview-size-values");
        return parseSizeList(sizeListStr);
    }

    /**
     * Returns an array with the supported scene modes, or
     * null if no scene mode values are stored.
     */
    public List<String> getSceneModeValues() {
        String valueStr = values.get("scene-mode-values");
        return splitToStrings(valueStr);
    }

    /**
     * Formats not listed here map to null, so putIfNotEmpty skips them.
     */
    private String imageFormatName(int format) {
        switch (format) {
            case ImageFormat.NV16:
                return "yuv422sp";
            case ImageFormat.YV12:
                return "yuv420p";
            case ImageFormat.NV21:
                return "yuv420sp";
            case ImageFormat.JPEG:
                return "jpeg";
            case ImageFormat.RGB_565:
                return "rgb565";
            case ImageFormat.YUY2:
                return "yuv422i-yuyv";
            default:
                return null;
        }
    }
}
