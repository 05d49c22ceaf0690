/*
 * Converts between key/value capture metadata and the legacy android.hardware.Camera parameters.
 * Builder wraps one camera's Parameters, resets and refills the static edge-mode and ISO caches,
 * and stores requested values in a concurrent map. getFields then runs grouped handlers and a
 * per-key dispatch that write into the wrapper, and returns a CameraRequest holding the same
 * wrapper, cloned AE and flash state and a copy of the values. getResult on the request and
 * getValue on the builder read back through the same key dispatch, mostly from the live
 * parameters. Region values are converted both ways between active-array pixel coordinates and the
 * Camera.Area range of -1000 to 1000.
 */
package app.camera.backend;

import android.graphics.Rect;
import android.hardware.Camera;

import app.metadata.MetadataFields;
import app.camera.backend.CameraUtilsHelper;
import app.camera.model.MeteringArea;
import app.camera.model.chooser.ChooserFactory;
import app.camera.model.chooser.FallbackChooser;
import app.camera.model.chooser.ParamChooser;
import app.camera.state.AeState;
import app.camera.state.FlashState;
import app.camera.state.OutputSurface;
import camera.support.CameraParamsWrapper;
import camera.support.CameraRects;
import camera.support.CameraValueConverter;
import camera.support.IntPair;
import camera.support.ParamSource;
import camera.support.Resolution;
import us.renbenix.common.log.LogHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @describe 后台相机模块(这个是给[Camera.Parameters]用的参数集)
 */
final class CameraRequest implements MetadataFields {
    /**
     * Field ids of the keys handled by dedicated branches; getResult, getValue, applyKey and
     * getFields compare ids with these rather than key objects. The chains below decide which
     * handler an id reaches, not these names: sizeKey selects the preview FPS range, zoomRatioKey
     * the JPEG thumbnail size, flashKey the ISO value, and isoKey and faceKey the AE and AWB
     * locks.
     */
    private final static int sizeKey = MetadataFields.typedValueKey15.getFieldId();
    private final static int zoomRatioKey = MetadataFields.sortOrderKey114.getFieldId();
    private final static int aeRegionsKey = MetadataFields.permissionArrayKey21.getFieldId();
    private final static int afRegionsKey = MetadataFields.permissionArrayKey14.getFieldId();
    private final static int cropRegionKey = MetadataFields.rectKey130.getFieldId();
    private final static int edgeModeKey = MetadataFields.intKey80.getFieldId();
    private final static int noiseKey = MetadataFields.intKey90.getFieldId();
    private final static int flashKey = MetadataFields.intKey142.getFieldId();
    private final static int colorKey = MetadataFields.intKey60.getFieldId();
    private final static int flashStateKey = MetadataFields.intKey22.getFieldId();
    private final static int aeStateKey = MetadataFields.intKey20.getFieldId();
    private final static int afStateKey = MetadataFields.intKey13.getFieldId();
    private final static int awbStateKey = MetadataFields.intKey31.getFieldId();
    private final static int exposureKey = MetadataFields.intKey50.getFieldId();
    private final static int faceKey = MetadataFields.boolKey30.getFieldId();
    private final static int isoKey = MetadataFields.boolKey12.getFieldId();

    /**
     * These static caches are filled again by each Builder from its camera's parameters and then
     * shared by the requests and results after it, so a later camera gets its own values.
     */
    private static ParamChooser<String> edgeModeValues;
    /**
     * Chooser holding the ISO parameter key and its supported strings; null until getIsoValue or
     * loadIsoValues selects one, and set back to null by each new Builder.
     */
    private static ParamChooser<String> isoValues;
    /**
     * Both state objects are cloned from the builder in getFields, so later builder changes don't
     * show here; either is null when its clone threw.
     */
    private final AeState aeState;
    private final FlashState flashState;
    /**
     * Null makes getSharpnessMode return -1 and applyEdgeMode do nothing; when set it comes from
     * edgeModeValues.getDefault(), so edgeModeValues is non-null whenever this is.
     */
    private static String defaultEdgeMode;
    /**
     * Reverse map from a numeric ISO to the camera's own string, written by parseIso and
     * parseIsoEntry whenever they match; isoName reads it, so an ISO can only be written after the
     * supported values have been parsed. Only the Builder constructor clears it, and when two
     * strings share a number the last one parsed wins.
     */
    private static Map<Integer, String> isoValueMap = new HashMap<Integer, String>();
    /**
     * Last supported ISO string containing "auto" in any case, set by parseIsoEntry; while null,
     * applyAutoIso leaves the ISO parameter unchanged.
     */
    private static String autoIso = null;
    private Object extra;
    /**
     * Copy of the builder's set taken in getFields; getItems exposes it read-only.
     */
    private HashSet<OutputSurface> listeners;
    /**
     * Maps a field id to a Camera parameter name for keys without a dedicated branch in getResult.
     */
    private LegacyParamKeys aeCache;
    /**
     * Parses the parameter string read for such a key into the key's value type.
     */
    private CaptureParamMaps otherCache;
    /**
     * Values requested when this request was built; getAeRegions and getAfRegions read from here,
     * whereas getResult reads the parameters.
     */
    private Map<MetadataKey<?>,Object> values;
    /**
     * Same wrapper object the Builder keeps writing to, so later builder changes are visible
     * through this request too.
     */
    private CameraParamsWrapper params;

    /**
     * Converts each area from active-array pixels to Camera.Area units. The rect is clamped to the
     * array, its center and half-size are scaled to -1000..1000, and the weight is kept. With an
     * array of 0,0,4000,3000, the rect 1000,750,2000,1500 has size ratios 0.25 and center ratios
     * 0.375, giving center -250,-250, half-size 250 and the area -500,-500,0,0. Center ratios
     * divide absolute coordinates by the array size, so the mapping assumes the array starts at
     * 0,0.
     */
    private List<Camera.Area> toCameraAreas(MeteringArea[] areas) {
        List<Camera.Area> result = new ArrayList<Camera.Area>();

        for (MeteringArea area : areas) {
            Rect rect = area.getRect();
            Rect sensorInfoActiveArraySize = CameraRects.getActiveArraySize(this.params);
            // Out-of-range edges are logged and pulled in by assigning the fields of the Rect
            // returned by getRect, not by building a new Rect.
            if (rect.left < sensorInfoActiveArraySize.left) {
                LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.left:%d", rect.left);
                rect.left = sensorInfoActiveArraySize.left;
            }

            if (rect.top < sensorInfoActiveArraySize.top) {
                LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.top:%d", rect.top);
                rect.top = sensorInfoActiveArraySize.top;
            }

            if (rect.right > sensorInfoActiveArraySize.right) {
                LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),right.left为:%d", rect.right);
                rect.right = sensorInfoActiveArraySize.right;
            }

            if (rect.bottom > sensorInfoActiveArraySize.bottom) {
                LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),bottom.left为:%d", rect.bottom);
                rect.bottom = sensorInfoActiveArraySize.bottom;
            }

            // map sensor coordinates onto the Camera.Area range [-1000, 1000]
            float widthRatio = (float) rect.width() / (float) sensorInfoActiveArraySize.width();
            float heightRatio = (float) rect.height() / (float) sensorInfoActiveArraySize.height();
            float centerXRatio = (float) rect.centerX() / (float) sensorInfoActiveArraySize.width();
            float centerYRatio = (float) rect.centerY() / (float) sensorInfoActiveArraySize.height();
            // A center ratio of 0 maps to -1000, 0.5 to 0 and 1 to 1000.
            float centerX = centerXRatio * 2000.0F - 1000.0F;
            float centerY = centerYRatio * 2000.0F - 1000.0F;
            // Half the width in area units: a rect as wide as the array gives 1000, one a tenth as
            // wide gives 100.
            float width = widthRatio * 2000.0F / 2.0F;
            int left = (int) (centerX - width);
            float height = heightRatio * 2000.0F / 2.0F;
            int top = (int) (centerY - height);
            int right = (int) (centerX + width);
            int bottom = (int) (centerY + height);
            // These guards keep each edge inside -1000..1000 even when the center and half-size
            // would put it outside.
            if (left < -1000) {
                left = -1000;
            }

            if (top < -1000) {
                top = -1000;
            }

            if (right > 1000) {
                right = 1000;
            }

            if (bottom > 1000) {
                bottom = 1000;
            }

            Rect convertedMeteringRect = new Rect(left, top, right, bottom);
            result.add(new Camera.Area(convertedMeteringRect, area.getWeight()));
        }

        return result;
    }

    /**
     * The camera reports fps multiplied by 1000, so the range 15000..30000 becomes the pair 15,30;
     * integer division drops remainders, so 29970 becomes 29.
     */
    private static IntPair<Integer> getFpsRange(CameraParamsWrapper params) {
        int[] values = new int[2];
        params.getPreviewFpsRange(values);
        IntPair<Integer> fpsRange = new IntPair(Integer.valueOf(values[0] / 1000), Integer.valueOf(values[1] / 1000));
        return fpsRange;
    }

    /**
     * Matches an ISO string by substring, so both "ISO400" and "400" give 400; longer numbers are
     * tried first, so "ISO3200" gives 3200, not 200. On a match it also
     * records the reverse mapping in isoValueMap. Strings with no known number give -1 and are not
     * recorded.
     */
    private static int parseIso(String iso) {
        // A new table is built on every call; LinkedHashMap keeps insertion order, which the
        // longest-first matching depends on.
        Map<String, Integer> isoTable = new LinkedHashMap<String, Integer>();
        isoTable.put("3200", Integer.valueOf(3200));
        isoTable.put("1600", Integer.valueOf(1600));
        isoTable.put("800", Integer.valueOf(800));
        isoTable.put("400", Integer.valueOf(400));
        isoTable.put("200", Integer.valueOf(200));
        isoTable.put("100", Integer.valueOf(100));
        Iterator<Map.Entry<String, Integer>> items = isoTable.entrySet().iterator();

        while (items.hasNext()) {
            Map.Entry<String, Integer> item = items.next();
            if (iso.contains(item.getKey())) {
                // Recording the string here lets isoName later turn this number back into the
                // camera's own string.
                isoValueMap.put(item.getValue(), iso);
                return ((Integer) item.getValue()).intValue();
            }
        }

        return -1;
    }

    /**
     * Inverse of toCameraAreas: maps each Camera.Area from -1000..1000 to active-array pixels.
     * With an array 4000 by 3000, the area -500,-500,0,0 has size ratios 0.25 and center ratios
     * 0.375, giving size 1000 by 750, center 1500,1125 and the rect 1000,750,2000,1500. A null or
     * empty list gives null, not an empty array.
     */
    private static MeteringArea[] toMeteringAreas(List<Camera.Area> aeRegions, CameraParamsWrapper params) {
        if (aeRegions != null && aeRegions.size() != 0) {
            MeteringArea[] regions = new MeteringArea[aeRegions.size()];

            for (int i = 0; i < aeRegions.size(); ++i) {
                Rect rect = ((Camera.Area) aeRegions.get(i)).rect;
                Rect sensorInfoActiveArraySize = CameraRects.getActiveArraySize(params);
                float widthRatio = (float) rect.width() / 2000.0F;
                float heightRatio = (float) rect.height() / 2000.0F;
                float centerXRatio = (float) (rect.centerX() + 1000) / 2000.0F;
                float centerYRatio = (float) (rect.centerY() + 1000) / 2000.0F;
                float width = widthRatio * (float) sensorInfoActiveArraySize.width();
                float height = heightRatio * (float) sensorInfoActiveArraySize.height();
                float centerX = centerXRatio * (float) sensorInfoActiveArraySize.width();
                float centerY = centerYRatio * (float) sensorInfoActiveArraySize.height();
                int left = (int) (centerX - width / 2.0F);
                int top = (int) (centerY - height / 2.0F);
                int right = (int) (centerX + width / 2.0F);
                int bottom = (int) (centerY + height / 2.0F);
                // A left or top edge before the array's start is set to 0, while right and bottom
                // edges are clamped to the array's own edges.
                if (left < sensorInfoActiveArraySize.left) {
                    left = 0;
                }

                if (top < sensorInfoActiveArraySize.top) {
                    top = 0;
                }

                if (right > sensorInfoActiveArraySize.right) {
                    right = sensorInfoActiveArraySize.right;
                }

                if (bottom > sensorInfoActiveArraySize.bottom) {
                    bottom = sensorInfoActiveArraySize.bottom;
                }

                Rect convertedMeteringRect = new Rect(left, top, right, bottom);
                regions[i] = new MeteringArea(convertedMeteringRect, ((Camera.Area) aeRegions.get(i)).weight);
            }

            return regions;
        } else {
            return null;
        }
    }

    /**
     * Classifies the current edge-mode parameter against the default by float value: below gives
     * 0, equal gives 1, above gives 2. With default "3", the value "1" gives 0 and "5" gives 2.
     * Gives -1 when no default is known or the parameter is missing; both strings must parse as
     * floats.
     */
    private static Integer getSharpnessMode(ParamSource params) {
        if (CameraRequest.defaultEdgeMode == null) {
            return Integer.valueOf(-1);
        } else {
            String value = (String) params.get(CameraRequest.edgeModeValues.getKey());
            if (value == null) {
                LogHelper.log("不支持EdgeMode(sharpness),返回-1");
                return Integer.valueOf(-1);
            } else {
                float result = Float.parseFloat(value);
                return Float.valueOf(result) < Float.parseFloat(CameraRequest.defaultEdgeMode) ? Integer.valueOf(0) : (Float.valueOf(result) == Float.parseFloat(CameraRequest.defaultEdgeMode) ? Integer.valueOf(1) : Integer.valueOf(2));
            }
        }
    }

    /**
     * Reads the ISO parameter through the cached chooser, selecting it from this parameter source
     * on first use; gives -1 when the parameter is missing or contains none of the known numbers.
     */
    private static Integer getIsoValue(ParamSource params) {
        if (isoValues == null) {
            isoValues = selectSupportedValues(params, ChooserFactory.isoChoosers());
        }

        String iso = (String) params.get(isoValues.getKey());
        return iso == null ? Integer.valueOf(-1) : Integer.valueOf(parseIso(iso));
    }

    private Integer getFlashMode() {
        return this.flashState.getFlashMode();
    }

    /**
     * Derives the crop rect from the zoom index by linear interpolation between ratio 1 at index 0
     * and the maximum zoom value at getMaxZoom(). With maximum 4.0, max index 30 and index 10, the
     * ratio is 3*10/30+1 = 2, so a 4000 by 3000 array gives the centred 2000 by 1500 rect
     * 1000,750,3000,2250. Without zoom support the whole active array is returned.
     */
    private static Rect getCropRegion(CameraParamsWrapper params) {
        Rect activeRegion = CameraRects.getActiveArraySize(params);
        if (!params.isZoomSupported()) {
            return activeRegion;
        } else {
            float maxZoomValue = Float.valueOf(CameraRects.getMaxZoomValue(params)).floatValue();
            int maxZoomInt = params.getMaxZoom();
            float zoomCurrent = params.getZoom();
            float zoomRatio = (maxZoomValue - 1.0F) * zoomCurrent / (float) maxZoomInt + 1.0F;
            float zoomWidth = (float) activeRegion.width() / zoomRatio;
            float zoomHeight = (float) activeRegion.height() / zoomRatio;
            float left = ((float) activeRegion.width() - zoomWidth) / 2.0F;
            float top = ((float) activeRegion.height() - zoomHeight) / 2.0F;
            float right = ((float) activeRegion.width() + zoomWidth) / 2.0F;
            float bottom = ((float) activeRegion.height() + zoomHeight) / 2.0F;
            Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
            return rect;
        }
    }

    /**
     * Returns the first chooser, in list order, that loads from the parameters and reports more
     * than one value; a chooser with a single value is passed over like one that failed. If none
     * qualifies, the result is a FallbackChooser built with null arguments, so callers get a
     * chooser rather than null.
     */
    private static ParamChooser<String> selectSupportedValues(ParamSource params, LinkedList<ParamChooser<String>> choosers) {
        ParamChooser matchedChooser = new FallbackChooser((String) null, (String) null);
        Iterator iterator = choosers.iterator();

        while (iterator.hasNext()) {
            ParamChooser chooser = (ParamChooser) iterator.next();

            try {
                chooser.load(params);
                if (chooser.getValues() != null && chooser.getValues().length > 1) {
                    matchedChooser = chooser;
                    break;
                }
            } catch (Exception e) {
                // skip choosers that fail to load and try the next one
            }
        }

        return (ParamChooser) matchedChooser;
    }

    /**
     * Reads back one value. The exposure, AE, AF, AWB and flash state keys come from the state
     * cloned at build time, keys with dedicated branches are computed from the live parameters,
     * and any other key is looked up by parameter name and parsed. The aeRegionsKey branch reads
     * focus areas and afRegionsKey reads metering areas, matching applyKey, which writes
     * aeRegionsKey values through applyAfRegions and afRegionsKey values through applyAeRegions;
     * change both sides together.
     */
    public <T> T getResult(MetadataKey<T> item) {
        if (item.getFieldId() == exposureKey) {
            return (T) aeState.getExposure();
        } else if (item.getFieldId() == aeStateKey) {
            return (T) aeState.getAeState();
        } else if (item.getFieldId() == afStateKey) {
            return (T) aeState.getAfState();
        } else if (item.getFieldId() == awbStateKey) {
            return (T) aeState.getAwbState();
        } else if (item.getFieldId() == flashStateKey) {
            return (T) getFlashMode();
        } else if (aeRegionsKey == item.getFieldId()) {
            return (T) toMeteringAreas(CameraUtilsHelper.getFocusAreas(this.params), this.params);
        } else if (afRegionsKey == item.getFieldId()) {
            return (T) toMeteringAreas(CameraUtilsHelper.getMeteringAreas(this.params), this.params);
        } else if (MetadataFields.rectKey130.getFieldId() == item.getFieldId()) {
            return (T) getCropRegion(this.params);
        } else if (zoomRatioKey == item.getFieldId()) {
            Camera.Size mediumSize = this.params.getJpegThumbnailSize();
            return (T) CameraValueConverter.toResolution(mediumSize);
        } else if (sizeKey == item.getFieldId()) {
            return (T) getFpsRange(this.params);
        } else if (edgeModeKey == item.getFieldId()) {
            return (T) getSharpnessMode(this.params);
        } else if (item.getFieldId() == flashKey) {
            return (T) getIsoValue(this.params);
        } else {
            // Fallback chain for every other key: field id to parameter name, name to the stored
            // string, string to the key's type.
            String paramName = this.aeCache.getParamName(item.getFieldId());
            String value = this.params.get(paramName);
            return this.otherCache.parseValue(item, value);
        }
    }

    /**
     * Converts the regions requested under permissionArrayKey14, the key whose values applyKey
     * writes as metering areas, into Camera.Area form; gives null when none or an empty array was
     * requested. Reads the request values, not the camera.
     */
    protected List<Camera.Area> getAeRegions() {
         MeteringArea[] areas = (MeteringArea[]) this.values.get(MetadataFields.permissionArrayKey14);
        return areas == null || areas.length == 0 ? null : this.toCameraAreas(areas);
    }

    /**
     * Same as getAeRegions for permissionArrayKey21, whose values applyKey writes as focus areas.
     */
    protected List<Camera.Area> getAfRegions() {
         MeteringArea[] areas = (MeteringArea[]) this.values.get(MetadataFields.permissionArrayKey21);
        return areas == null || areas.length == 0 ? null : this.toCameraAreas(areas);
    }

    protected AeState getAeState() {
        return this.aeState;
    }

    public CameraParamsWrapper getParams() {
        return this.params;
    }

    /**
     * Read-only view of the copy taken in getFields, so addItem and removeItem calls made on the
     * builder afterwards don't change it.
     */
    @Override
    public Collection<OutputSurface> getItems() {
        return Collections.unmodifiableCollection(this.listeners);
    }

    /**
     * Only Builder.getFields calls this. It keeps the given map, set and state objects as they are
     * and builds fresh name and value mappers for the fallback branch of getResult.
     */
    private CameraRequest(CameraParamsWrapper params, Object extra, HashSet<OutputSurface> listeners,Map<MetadataKey<?>, Object> values, AeState exposure, FlashState flash) {
        this.params = params;
        this.extra = extra;
        this.listeners = listeners;
        this.aeCache = new LegacyParamKeys();
        this.otherCache = new CaptureParamMaps();
        this.values = values;
        this.aeState = exposure;
        this.flashState = flash;
    }

    /**
     * Calling putValue writes nothing to the parameters; values wait in the map until getFields
     * applies them to the wrapper and snapshots them into a new request.
     */
    public static final class Builder extends MetadataHolder {
        private final CameraParamsWrapper params;
        /**
         * Maps field ids to parameter names through getParamName.
         */
        private final LegacyParamKeys aeState;
        /**
         * Converts values to parameter strings through valueToName and parses them back through
         * parseValue.
         */
        private final CaptureParamMaps afState;
        /**
         * Mutable state that the grouped handlers in getFields update and getValue reads; each
         * built request receives clones.
         */
        private final FlashState flashState;
        private final AeState exposureState;
        private final Map<MetadataKey<?>, Object> values;
        private final HashSet<OutputSurface> listeners;
        private Object extraValue;

        /**
         * initParameters must run after params exists. The static edge-mode caches it fills are
         * read by later calls; the ISO caches fill again on first use.
         */
        protected Builder(Camera camera) {
            // The Parameters are fetched from the camera only here; every later change is made on
            // this wrapper.
            this.params = new CameraParamsWrapper(camera.getParameters());
            this.aeState = new LegacyParamKeys();
            this.afState = new CaptureParamMaps();
            this.flashState = new FlashState();
            this.exposureState = new AeState();
            // the caches belong to this camera, which may not be the one that filled them
            CameraRequest.edgeModeValues = null;
            CameraRequest.isoValues = null;
            CameraRequest.defaultEdgeMode = null;
            CameraRequest.isoValueMap.clear();
            CameraRequest.autoIso = null;
            // Must follow the cache reset above, because initParameters only selects an edge-mode
            // chooser and default when they are null and would otherwise keep the previous
            // camera's.
            this.initParameters();
            this.values = new ConcurrentHashMap<MetadataKey<?>, Object>();
            this.listeners = new HashSet<OutputSurface>();
        }

        /**
         * Sets the AE mode and, for some values, related state. 0 zeroes scene, AWB and brightness
         * state, writes the ISO requested under intKey142 or 100 if none, and sets flash mode 0. 1
         * and 2 set those three to 1 and write the auto ISO string. 3 only zeroes them. Any other
         * value changes the AE mode alone. Only the ISO step touches the parameters; the rest
         * changes AeState.
         */
        private void applyAeMode(int value) {
            this.exposureState.setAeMode(value);
            if (value == 0) {
                this.exposureState.setSceneMode(0);
                this.exposureState.setAwbMode(0);
                this.exposureState.setBrightness(0);
                Integer iso = (Integer) this.values.get(MetadataFields.intKey142);
                if (iso != null) {
                    this.applyIso(iso.intValue());
                } else {
                    this.applyIso(100);
                }

                this.applyFlashMode(0);
            }

            if (value == 1 || value == 2) {
                this.exposureState.setSceneMode(1);
                this.exposureState.setAwbMode(1);
                this.exposureState.setBrightness(1);
                this.applyAutoIso();
            }

            if (value == 3) {
                this.exposureState.setSceneMode(0);
                this.exposureState.setAwbMode(0);
                this.exposureState.setBrightness(0);
            }

        }

        /**
         * Maps a requested level onto the edge-mode parameter: 0 writes the chooser's first value,
         * 1 the default and 2 the last, so the chooser's value order decides what counts as low
         * and high. Non-Integer values, other levels and an unknown default leave the parameter
         * unchanged.
         */
        private <T> void applyEdgeMode(T value) {
            if (CameraRequest.defaultEdgeMode != null) {
                if (value instanceof Integer) {
                    Integer edgeMode = (Integer) value;
                    String[] values = (String[]) CameraRequest.edgeModeValues.getValues();
                    String maxValue = values[values.length - 1];
                    String minValue = values[0];
                    switch (edgeMode.intValue()) {
                        case 0:
                            this.params.setParameter(CameraRequest.edgeModeValues.getKey(), minValue);
                            return;
                        case 1:
                            this.params.setParameter(CameraRequest.edgeModeValues.getKey(), CameraRequest.defaultEdgeMode);
                            return;
                        case 2:
                            this.params.setParameter(CameraRequest.edgeModeValues.getKey(), maxValue);
                            return;
                    }
                }

            }
        }

        /**
         * Per-key dispatch used by getFields for keys the grouped handlers don't own; keys with no
         * branch here go to applyRawValue. aeRegionsKey values are written as focus areas and
         * afRegionsKey values as metering areas, matching the reads in getResult and getValue.
         */
        private <T> void applyKey(MetadataKey<T> key, Object value) {
            if (key.getFieldId() == CameraRequest.aeRegionsKey) {
                this.applyAfRegions(value);
            } else if (key.getFieldId() == CameraRequest.afRegionsKey) {
                this.applyAeRegions(value);
            } else if (key.getFieldId() == CameraRequest.cropRegionKey) {
                this.applyZoom(value);
            } else if (key.getFieldId() == CameraRequest.sizeKey) {
                this.applyFpsRange(value);
            } else if (key.getFieldId() == CameraRequest.zoomRatioKey) {
                this.applyPictureSize(value);
            } else if (key.getFieldId() == CameraRequest.edgeModeKey) {
                this.applyEdgeMode(value);
            } else if (key.getFieldId() == CameraRequest.isoKey) {
                this.applyAeLock(value);
            } else if (key.getFieldId() == CameraRequest.faceKey) {
                this.applyAwbLock(value);
            } else {
                this.applyRawValue(key, value);
            }

        }

        /**
         * Writes the JPEG thumbnail size only if the requested Resolution equals one of the
         * supported sizes by Resolution.equals; any other size is ignored without a log.
         */
        private <T> void applyPictureSize(T value) {
            Resolution size = (Resolution) value;
            List<Resolution> resultList = this.toSizes(this.params.getSupportedJpegThumbnailSizes());
            Iterator iterator = resultList.iterator();

            while (iterator.hasNext()) {
                Resolution jpegSize = (Resolution) iterator.next();
                if (jpegSize.equals(size)) {
                    this.params.setJpegThumbnailSize(size.getWidth(), size.getHeight());
                    break;
                }
            }

        }

        /**
         * Two lookups must both succeed: field id to parameter name, then value to the parameter's
         * string. If either gives null, the failure is logged and the parameter is left unchanged.
         */
        private <T> void applyRawValue(MetadataKey<T> key, Object value) {
            String nameKey = this.aeState.getParamName(key.getFieldId());
            if (nameKey == null) {
                LogHelper.e("这里Camera参数的值从{CaptureRequest}转换成Camera的String的值失败，是因为没有映射到这个值(可以是说不支持)，所以没有进行Parameters.set操作,这个PGCaptureRequest.Key的number是--->" + key.getFieldId());
            } else {
                String valueName = this.afState.valueToName(key.getFieldId(), value);
                if (valueName == null) {
                    LogHelper.e("这里Camera参数的值从{CameraValue}转换成Camera的String的值失败，是因为没有映射到这个值(可以是说不支持)，所以没有进行Parameters.set操作,这个PGCaptureRequest.Key的number是--->" + key.getFieldId() + "&&这个值是" + value);
                } else {
                    this.params.setParameter(nameKey, valueName);
                }
            }

        }

        /**
         * Writes the value requested under intKey90 only when the value under intKey13, or
         * AeState.getAfState() if none was requested, is 0 or 1. When nothing is requested under
         * intKey90, applyFlash is what may write it.
         */
        private void applyNoiseReduction() {
            Integer nr = (Integer) this.values.get(MetadataFields.intKey90);
            Integer af = (Integer) this.values.get(MetadataFields.intKey13);
            if (nr != null) {
                if (af == null) {
                    af = this.exposureState.getAfState();
                    if (af == null) {
                        return;
                    }
                }

                if (af.intValue() == 0 || af.intValue() == 1) {
                    this.applyRawValue(MetadataFields.intKey90, nr);
                }

            }
        }

        /**
         * Writes the smallest supported ISO at or above the request, clamped to the supported
         * range. With supported 100, 200, 400, 800: 50 gives 100. 250 fails the checks at i 0 and
         * 1 and matches at i 2, giving 400. 1000 gives 800 at i 0 through the last check. At i 0
         * the second check stops at its first operand because the first check just failed, so
         * index -1 is never read. Non-Integer values, an invalid chooser or an empty list write
         * nothing.
         */
        private <T> void applyIso(T value) {
            if (value != null && value instanceof Integer) {
                int iso = ((Integer) value).intValue();
                // loadIsoValues also fills isoValueMap, which isoName needs to turn the chosen
                // number back into the camera's string.
                ArrayList<Integer> isoIntValues = this.loadIsoValues();
                if (isoIntValues == null) {
                    return;
                }

                for (int i = 0; i < isoIntValues.size(); ++i) {
                    if (CameraRequest.isoValueMap.size() == 0) {
                        this.loadIsoValues();
                    }

                    if (iso <= ((Integer) isoIntValues.get(0)).intValue()) {
                        this.params.setParameter(CameraRequest.isoValues.getKey(), this.isoName(((Integer) isoIntValues.get(0)).intValue()));
                        return;
                    }

                    if (iso <= ((Integer) isoIntValues.get(i)).intValue() && iso > ((Integer) isoIntValues.get(i - 1)).intValue()) {
                        this.params.setParameter(CameraRequest.isoValues.getKey(), this.isoName(((Integer) isoIntValues.get(i)).intValue()));
                        return;
                    }

                    if (iso >= ((Integer) isoIntValues.get(isoIntValues.size() - 1)).intValue()) {
                        this.params.setParameter(CameraRequest.isoValues.getKey(), this.isoName(((Integer) isoIntValues.get(isoIntValues.size() - 1)).intValue()));
                        return;
                    }
                }

            }
        }

        /**
         * Ensures the ISO values have been parsed, which is what sets autoIso, then writes autoIso
         * under the ISO key; without an auto entry the parameter is left as is.
         */
        private void applyAutoIso() {
            if (CameraRequest.autoIso == null) {
                this.loadIsoValues();
            }

            if (CameraRequest.autoIso != null) {
                this.params.setParameter(CameraRequest.isoValues.getKey(), CameraRequest.autoIso);
            }

        }

        private void applyFlashMode(int value) {
            this.flashState.setFlashMode(value);
        }

        /**
         * Picks a zoom level from the size of the requested crop only; its position is ignored.
         * Each ratio of array size to region size is capped at the maximum zoom, and the smaller
         * ratio is used so all of the region stays inside the zoomed view. For a 4000 by 3000
         * array, a 2000 by 2000 region gives 2 and 1.5, so 1.5. A zero-width or zero-height region
         * divides to infinity, which the cap turns into the maximum. The index is computed either
         * way but written only when zoom is supported.
         */
        private <T> void applyZoom(T value) {
            Rect sensorInfoActiveArraySize = CameraRects.getActiveArraySize(this.params);
            Rect desiredRegion = (Rect) value;
            float widthRatio = (float) sensorInfoActiveArraySize.width() / (float) desiredRegion.width();
            float heightRatio = (float) sensorInfoActiveArraySize.height() / (float) desiredRegion.height();
            float maxZoomValue = Float.valueOf(CameraRects.getMaxZoomValue(this.params)).floatValue();
            if (widthRatio > maxZoomValue) {
                widthRatio = maxZoomValue;
            }

            if (heightRatio > maxZoomValue) {
                heightRatio = maxZoomValue;
            }

            float newZoom;
            if (widthRatio > heightRatio) {
                newZoom = heightRatio;
            } else {
                newZoom = widthRatio;
            }

            int zoomProgress = CameraRects.computeZoomValue(this.params, newZoom);
            if (this.params.isZoomSupported()) {
                this.params.setZoom(zoomProgress);
            } else {
                LogHelper.e("convertRequestToMetadata - zoom is not supported");
            }

        }

        /**
         * Inverse of getFpsRange: the pair 15,30 becomes 15000,30000, the form the supported
         * ranges are listed in.
         */
        private int[] toFpsArray(IntPair<Integer> fpsRange) {
            return new int[]{((Integer) fpsRange.getFirst()).intValue() * 1000, ((Integer) fpsRange.getSecond()).intValue() * 1000};
        }

        /**
         * Same matching as parseIso, also writing isoValueMap. Any entry containing "auto" in any
         * case is stored as autoIso, so the last such entry wins; an auto entry with no known
         * number still gives -1.
         */
        private int parseIsoEntry(String entry) {
            Map<String, Integer> isoTable = new LinkedHashMap<String, Integer>();
            isoTable.put("3200", Integer.valueOf(3200));
            isoTable.put("1600", Integer.valueOf(1600));
            isoTable.put("800", Integer.valueOf(800));
            isoTable.put("400", Integer.valueOf(400));
            isoTable.put("200", Integer.valueOf(200));
            isoTable.put("100", Integer.valueOf(100));
            if (entry.toLowerCase().contains("auto")) {
                CameraRequest.autoIso = entry;
            }

            Iterator<Map.Entry<String, Integer>> items = isoTable.entrySet().iterator();

            while (items.hasNext()) {
                Map.Entry<String, Integer> item = items.next();
                if (entry.contains((CharSequence) item.getKey())) {
                    CameraRequest.isoValueMap.put(item.getValue(), entry);
                    return ((Integer) item.getValue()).intValue();
                }
            }

            return -1;
        }

        /**
         * Null when no supported string was recorded for that number.
         */
        private String isoName(int value) {
            return CameraRequest.isoValueMap.get(Integer.valueOf(value));
        }

        private List<Resolution> toSizes(List<Camera.Size> cameraSize) {
            List<Resolution> result = new ArrayList<Resolution>();
            Iterator iterator = cameraSize.iterator();

            while (iterator.hasNext()) {
                Camera.Size item = (Camera.Size) iterator.next();
                result.add(new Resolution(item.width, item.height));
            }

            return result;
        }

        /**
         * First of "auto", "50hz" and "60hz" that the camera lists, in that order; null when none
         * is listed or the list itself is null.
         */
        private String findAntiBanding() {
            String[] values = new String[]{"auto", "50hz", "60hz"};
            List<String> supportAntiBanding = this.params.getSupportedAntibanding();
            if (supportAntiBanding == null) {
                return null;
            } else {
                for (int i = 0; i < 3; ++i) {
                    if (supportAntiBanding.contains(values[i])) {
                        return values[i];
                    }
                }

                return null;
            }
        }

        /**
         * Selects the ISO chooser if needed, parses each of its values to a number, drops those
         * that give -1 and sorts the rest ascending so applyIso can scan upward. Duplicates stay:
         * "ISO100" and "100" both add 100. Returns null when the chooser isn't valid. Every call
         * parses again and rewrites isoValueMap and autoIso.
         */
        private ArrayList<Integer> loadIsoValues() {
            if (CameraRequest.isoValues == null) {
                CameraRequest.isoValues = CameraRequest.selectSupportedValues(this.params, ChooserFactory.isoChoosers());
            }

            ArrayList isoIntValues = null;
            if (CameraRequest.isoValues.isValid()) {
                isoIntValues = new ArrayList();
                String[] values = (String[]) CameraRequest.isoValues.getValues();

                for (String value : values) {
                    int result = this.parseIsoEntry(value);
                    if (result != -1) {
                        isoIntValues.add(Integer.valueOf(result));
                    }
                }

                Collections.sort(isoIntValues);
            }

            return isoIntValues;
        }

        private Integer getFlashValue() {
            return this.flashState.getFlashMode();
        }

        /**
         * Only the value stored by putValue, never one read from the camera.
         */
        private <T> T getRequested(MetadataKey<T> key) {
            return (T) this.values.get(key);
        }

        /**
         * Ignores non-Boolean values and cameras without AE lock support.
         */
        private <T> void applyAeLock(T value) {
            if (value instanceof Boolean) {
                Boolean isLocked = (Boolean) value;
                if ((Boolean) this.params.isAutoExposureLockSupported()) {
                    this.params.setAutoExposureLock(isLocked.booleanValue());
                }
            }

        }

        /**
         * Setup on the freshly fetched parameters: recording hint from CameraUtilsHelper, video
         * stabilization turned off when the camera reports it supported, JPEG quality 95 and
         * rotation 0. Anti-banding changes only when the current mode isn't "auto": with "off"
         * current and 50hz and 60hz supported, "50hz" is written, and a null choice writes
         * nothing. It also fills the edge-mode chooser and default, which the Builder constructor
         * has just set to null.
         */
        private void initParameters() {
            this.params.setRecordingHint(CameraUtilsHelper.recordingHint);
            if ("true".equals(this.params.get("video-stabilization-supported"))) {
                this.params.setParameter("video-stabilization", "false");
            }

            this.params.setJpegQuality(95);
            String antiBandingValue = this.findAntiBanding();
            if (!"auto".equals(this.params.getAntibanding())) {
                if (antiBandingValue != null) {
                    this.params.setAntibanding(antiBandingValue);
                }
            }

            if (CameraRequest.edgeModeValues == null) {
                CameraRequest.edgeModeValues = CameraRequest.selectSupportedValues(this.params, ChooserFactory.edgeModeChoosers());
            }

            if (CameraRequest.defaultEdgeMode == null) {
                CameraRequest.defaultEdgeMode = (String) CameraRequest.edgeModeValues.getDefault();
            }

            this.params.setRotation(0);
        }

        /**
         * Like applyAeLock, for the auto white balance lock.
         */
        private <T> void applyAwbLock(T value) {
            if (value instanceof Boolean) {
                Boolean isLocked = (Boolean) value;
                if ((Boolean) this.params.isAutoWhiteBalanceLockSupported()) {
                    this.params.setAutoWhiteBalanceLock(isLocked.booleanValue());
                }
            }

        }

        /**
         * Applies the value requested under intKey13, which always becomes the AWB mode in
         * AeState. For 0, the ISO requested under intKey142 is written if present, and intKey90 is
         * written as 0 when nothing was requested for it. Any other value writes the auto ISO
         * string and the intKey13 value itself through applyRawValue.
         */
        private void applyFlash() {
            Integer flashMode = (Integer) this.values.get(MetadataFields.intKey13);
            if (flashMode != null) {
                Integer iso;
                this.applyAwbMode(flashMode.intValue());
                if (flashMode.intValue() == 0) {
                    iso = (Integer) this.values.get(MetadataFields.intKey142);
                    if (iso != null) {
                        this.applyIso(iso.intValue());
                    }

                    iso = (Integer) this.values.get(MetadataFields.intKey90);
                    if (iso == null) {
                        this.applyRawValue(MetadataFields.intKey90, Integer.valueOf(0));
                    }
                } else {
                    this.applyAutoIso();
                    this.applyRawValue(MetadataFields.intKey13, flashMode);
                }
            }

        }

        private void applyAwbMode(int value) {
            this.exposureState.setAwbMode(value);
        }

        /**
         * Same pixel-to-area conversion as toCameraAreas, written as metering areas. A null or
         * empty input clears the metering areas, but only when the camera currently reports a
         * non-null list.
         */
        private <T> void applyAeRegions(T aeRegions) {
            if (aeRegions != null && ((MeteringArea[]) aeRegions).length != 0) {
                MeteringArea[] aeRegionsArea = (MeteringArea[]) aeRegions;
                List<Camera.Area> result = new ArrayList<Camera.Area>();

                for (MeteringArea area : aeRegionsArea) {
                    Rect rect = area.getRect();
                    Rect sensorInfoActiveArraySize = CameraRects.getActiveArraySize(this.params);
                    if (rect.left < sensorInfoActiveArraySize.left) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.left:%d", rect.left);
                        rect.left = sensorInfoActiveArraySize.left;
                    }

                    if (rect.top < sensorInfoActiveArraySize.top) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.top:%d", rect.top);
                        rect.top = sensorInfoActiveArraySize.top;
                    }

                    if (rect.right > sensorInfoActiveArraySize.right) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),right.left为:%d", rect.right);
                        rect.right = sensorInfoActiveArraySize.right;
                    }

                    if (rect.bottom > sensorInfoActiveArraySize.bottom) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),bottom.left为:%d", rect.bottom);
                        rect.bottom = sensorInfoActiveArraySize.bottom;
                    }

                    float leftnowwidth = (float) rect.width() / (float) sensorInfoActiveArraySize.width();
                    float nowheight = (float) rect.height() / (float) sensorInfoActiveArraySize.height();
                    float centerWidth = (float) rect.centerX() / (float) sensorInfoActiveArraySize.width();
                    float centerHeight = (float) rect.centerY() / (float) sensorInfoActiveArraySize.height();
                    float left = centerWidth * 2000.0F - 1000.0F;
                    float top = centerHeight * 2000.0F - 1000.0F;
                    float width = leftnowwidth * 2000.0F / 2.0F;
                    int leftInt = (int) (left - width);
                    float height = nowheight * 2000.0F / 2.0F;
                    int topInt = (int) (top - height);
                    int rightInt = (int) (left + width);
                    int bottomInt = (int) (top + height);
                    if (leftInt < -1000) {
                        leftInt = -1000;
                    }

                    if (topInt < -1000) {
                        topInt = -1000;
                    }

                    if (rightInt > 1000) {
                        rightInt = 1000;
                    }

                    if (bottomInt > 1000) {
                        bottomInt = 1000;
                    }

                    Rect convertedMeteringRect = new Rect(leftInt, topInt, rightInt, bottomInt);
                    result.add(new Camera.Area(convertedMeteringRect, area.getWeight()));
                }

                this.params.setMeteringAreas(result);
            } else if (CameraUtilsHelper.getMeteringAreas(this.params) != null) {
                this.params.setMeteringAreas((List) null);
            }

        }

        /**
         * Writes the range only when, after scaling by 1000, it exactly equals one supported
         * range; 15,30 needs 15000,30000 to be listed. Null or unmatched ranges leave the current
         * range in place.
         */
        private <T> void applyFpsRange(T fpsArg) {
            IntPair fpsRange = (IntPair) fpsArg;
            if (fpsRange != null) {
                int[] fpsArray = this.toFpsArray(fpsRange);
                boolean found = false;
                Iterator iterator = this.params.getSupportedPreviewFpsRange().iterator();

                while (iterator.hasNext()) {
                    int array[] = (int[]) iterator.next();
                    if (fpsArray[0] == array[0] && fpsArray[1] == array[1]) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    this.params.setPreviewFpsRange(fpsArray[0], fpsArray[1]);
                }

            }
        }

        /**
         * Handles the value requested under intKey20. It becomes the scene mode in AeState; flash
         * mode is set to 0 for value 0, otherwise to the value requested under intKey22 if any;
         * and the value is written through applyRawValue. For 4, both area lists are cleared and
         * both region requests removed. That removal must happen here, because getFields iterates
         * the request map afterwards and would otherwise write the regions back.
         */
        private void applySharpness() {
            Integer sharpness = (Integer) this.values.get(MetadataFields.intKey20);
            if (sharpness != null) {
                this.applySceneMode(sharpness.intValue());
                if (sharpness.intValue() == 0) {
                    this.applyFlashMode(0);
                } else {
                    Integer flash = (Integer) this.values.get(MetadataFields.intKey22);
                    if (flash != null) {
                        this.applyFlashMode(flash.intValue());
                    }
                }

                this.applyRawValue(MetadataFields.intKey20, sharpness);
                if (sharpness.intValue() == 4) {
                    this.applyAfRegions((Object) null);
                    this.applyAeRegions((Object) null);
                    this.values.remove(MetadataFields.permissionArrayKey21);
                    this.values.remove(MetadataFields.permissionArrayKey14);
                }
            }

        }

        private void applySceneMode(int sceneMode) {
            this.exposureState.setSceneMode(sceneMode);
        }

        /**
         * Same conversion as applyAeRegions, written as focus areas; null or empty input clears
         * focus areas only when the camera currently reports a non-null list.
         */
        private <T> void applyAfRegions(T afRegions) {
            if (afRegions != null && ((MeteringArea[]) afRegions).length != 0) {
                MeteringArea[] afRegionsArea = (MeteringArea[]) afRegions;
                List<Camera.Area> result = new ArrayList<Camera.Area>();

                for (MeteringArea area : afRegionsArea) {
                    Rect rect = area.getRect();
                    Rect sensorInfoActiveArraySize = CameraRects.getActiveArraySize(this.params);
                    if (rect.left < sensorInfoActiveArraySize.left) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.left:%d", rect.left);
                        rect.left = sensorInfoActiveArraySize.left;
                    }

                    if (rect.top < sensorInfoActiveArraySize.top) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.top:%d", rect.top);
                        rect.top = sensorInfoActiveArraySize.top;
                    }

                    if (rect.right > sensorInfoActiveArraySize.right) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),right.left为:%d", rect.right);
                        rect.right = sensorInfoActiveArraySize.right;
                    }

                    if (rect.bottom > sensorInfoActiveArraySize.bottom) {
                        LogHelper.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),bottom.left为:%d", rect.bottom);
                        rect.bottom = sensorInfoActiveArraySize.bottom;
                    }

                    float widthRation = (float) rect.width() / (float) sensorInfoActiveArraySize.width();
                    float heightRation = (float) rect.height() / (float) sensorInfoActiveArraySize.height();
                    float xRatation = (float) rect.centerX() / (float) sensorInfoActiveArraySize.width();
                    float yRatation = (float) rect.centerY() / (float) sensorInfoActiveArraySize.height();
                    float centreX = xRatation * 2000.0F - 1000.0F;
                    float centreY = yRatation * 2000.0F - 1000.0F;
                    float width = widthRation * 2000.0F / 2.0F;
                    int left = (int) (centreX - width);
                    float height = heightRation * 2000.0F / 2.0F;
                    int top = (int) (centreY - height);
                    int right = (int) (centreX + width);
                    int bottom = (int) (centreY + height);
                    if (left < -1000) {
                        left = -1000;
                    }

                    if (top < -1000) {
                        top = -1000;
                    }

                    if (right > 1000) {
                        right = 1000;
                    }

                    if (bottom > 1000) {
                        bottom = 1000;
                    }

                    Rect convertedMeteringRect = new Rect(left, top, right, bottom);
                    result.add(new Camera.Area(convertedMeteringRect, area.getWeight()));
                }

                this.params.setFocusAreas(result);
            } else if (CameraUtilsHelper.getFocusAreas(this.params) != null) {
                this.params.setFocusAreas((List) null);
            }

        }

        /**
         * The value requested under intKey31 becomes the brightness in AeState and is written
         * through applyRawValue.
         */
        private void applyContrast() {
            Integer brightness = (Integer) this.values.get(MetadataFields.intKey31);
            if (brightness != null) {
                this.applyBrightness(brightness.intValue());
                this.applyRawValue(MetadataFields.intKey31, brightness);
            }

        }

        private void applyBrightness(int value) {
            this.exposureState.setBrightness(value);
        }

        /**
         * Passes the value requested under intKey50 to applyAeMode. Then, for 2, it writes the
         * value requested under intKey60 if present; for anything else it writes 0 under intKey60.
         */
        private void applyAfTrigger() {
            Integer aeMode = (Integer) this.values.get(MetadataFields.intKey50);
            if (aeMode != null) {
                this.applyAeMode(aeMode.intValue());
                if (aeMode.intValue() == 2) {
                    Integer af = (Integer) this.values.get(MetadataFields.intKey60);
                    if (af != null) {
                        this.applyRawValue(MetadataFields.intKey60, af);
                    }
                } else {
                    this.applyRawValue(MetadataFields.intKey60, Integer.valueOf(0));
                }
            }

        }

        @Override
        public void addItem(OutputSurface item) {
            this.listeners.add(item);
        }

        /**
         * Builds the request in a fixed order. The grouped handlers run first, since they read
         * several related requests together and one of them can remove region requests. Every
         * remaining key is then copied into the result and, unless it is one of the eight ids the
         * grouped handlers read, applied through applyKey. The result map still contains the
         * skipped keys. Iterating a ConcurrentHashMap does not throw if putValue runs meanwhile.
         */
        @Override
        public MetadataFields getFields() {
            this.applyAfTrigger();
            this.applySharpness();
            this.applyFlash();
            this.applyContrast();
            this.applyNoiseReduction();
            Iterator<MetadataKey<?>> iterator = this.values.keySet().iterator();
            Map<MetadataKey<?>, Object> result = new HashMap<MetadataKey<?>, Object>();

            while (iterator.hasNext()) {
                MetadataKey<?> key = (MetadataKey) iterator.next();
                Object value = this.values.get(key);
                result.put(key, this.values.get(key));
                if (key.getFieldId() != CameraRequest.exposureKey && key.getFieldId() != CameraRequest.aeStateKey && key.getFieldId() != CameraRequest.afStateKey && key.getFieldId() != CameraRequest.awbStateKey && key.getFieldId() != CameraRequest.noiseKey && key.getFieldId() != CameraRequest.flashKey && key.getFieldId() != CameraRequest.flashStateKey && key.getFieldId() != CameraRequest.colorKey) {
                    this.applyKey(key, value);
                }
            }

            // A failed clone is printed and leaves that state null in the new request.
            FlashState flash = null;

            AeState exposure;
            try {
                flash = this.flashState.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            try {
                exposure = this.exposureState.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                exposure = null;
            }

            // HashSet.clone is a shallow copy: the set is new but holds the same surfaces.
            HashSet<OutputSurface> copyListeners = (HashSet) this.listeners.clone();
            CameraRequest currentRequest = new CameraRequest(this.params, this.extraValue, copyListeners, result, exposure, flash);
            return currentRequest;
        }

        /**
         * Returns the requested value when one is stored. Otherwise it reads through the same
         * dispatch as getResult, but against this builder's live AeState and FlashState rather
         * than clones, so the state keys reflect what the grouped handlers of the last getFields
         * wrote.
         */
        @Override
        public <T> T getValue(MetadataKey<T> key) {
            if (this.getRequested(key) != null) {
                return this.getRequested(key);
            } else if (key.getFieldId() == CameraRequest.exposureKey) {
                return (T) this.exposureState.getExposure();
            } else if (key.getFieldId() == CameraRequest.aeStateKey) {
                return (T) this.exposureState.getAeState();
            } else if (key.getFieldId() == CameraRequest.afStateKey) {
                return (T) this.exposureState.getAfState();
            } else if (key.getFieldId() == CameraRequest.awbStateKey) {
                return (T) this.exposureState.getAwbState();
            } else if (key.getFieldId() == CameraRequest.flashStateKey) {
                return (T) this.getFlashValue();
            } else if (CameraRequest.aeRegionsKey == key.getFieldId()) {
                return (T) toMeteringAreas(CameraUtilsHelper.getFocusAreas(this.params), this.params);
            } else if (CameraRequest.afRegionsKey == key.getFieldId()) {
                return (T) toMeteringAreas(CameraUtilsHelper.getMeteringAreas(this.params), this.params);
            } else if (MetadataFields.rectKey130.getFieldId() == key.getFieldId()) {
                return (T) getCropRegion(this.params);
            } else if (CameraRequest.zoomRatioKey == key.getFieldId()) {
                Camera.Size mediumSize = this.params.getJpegThumbnailSize();
                return (T) CameraValueConverter.toResolution(mediumSize);
            } else if (CameraRequest.sizeKey == key.getFieldId()) {
                return (T) getFpsRange(this.params);
            } else if (key.getFieldId() == CameraRequest.edgeModeKey) {
                return (T) getSharpnessMode(this.params);
            } else if (key.getFieldId() == CameraRequest.flashKey) {
                return (T) getIsoValue(this.params);
            } else {
                String paramName = this.aeState.getParamName(key.getFieldId());
                String value = this.params.get(paramName);
                return this.afState.parseValue(key, value);
            }
        }

        @Override
        public void removeItem(OutputSurface item) {
            this.listeners.remove(item);
        }

        /**
         * Null removes the key, which also matters because ConcurrentHashMap rejects null values;
         * a stored value takes effect only at the next getFields.
         */
        @Override
        public <T> void putValue(MetadataKey<T> key, T value) {
            if (value == null) {
                this.values.remove(key);
            } else {
                this.values.put(key, value);
            }

        }
    }
}
