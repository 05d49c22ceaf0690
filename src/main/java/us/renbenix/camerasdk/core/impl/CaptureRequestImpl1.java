/*
 * Maps camera2-style capture-request keys onto the legacy android.hardware.Camera parameters and
 * reads them back. The builder stores each key and value in memory. On build() it first resolves
 * the control, AF, AE, AWB and flash modes into mode and trigger holders and parameter strings. It
 * then writes the remaining keys into its one PGCameraParameters object and returns a request that
 * holds that same object, a snapshot of the map, and cloned holders and targets. Reads on both
 * sides derive regions, crop, fps, sharpness level and ISO back from the parameters. Static ISO
 * and sharpness caches are shared between instances and reset by each new builder.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CaptureRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import us.renbenix.camerasdk.core.PGCameraValue;
import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.impl.adapter.CameraAdapter;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.params.sheme.AbsScheme;
import us.renbenix.camerasdk.core.params.sheme.NotSupportScheme;
import us.renbenix.camerasdk.core.params.sheme.ShemeFactory;
import us.renbenix.camerasdk.core.support.CameraModeHolder;
import us.renbenix.camerasdk.core.support.CameraTriggerHolder;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.core.util.IPGCameraParameters;
import us.renbenix.camerasdk.core.util.PGCameraParameters;
import us.renbenix.camerasdk.core.util.PGConvert;
import us.renbenix.camerasdk.core.util.PGParameterUtils;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.log.L;

/**
 * Read side of a built request. It answers get() from the builder's parameter object, which it
 * holds by reference rather than as a copy, and from its own cloned mode and trigger holders. It
 * keeps the builder's key and value map for the area getters.
 */
final class CaptureRequestImpl1 implements PGCaptureRequest {

    /**
     * Parameter numbers of the keys that get(), setIntoCameraParameter() and build() treat
     * specially, cached once so each dispatch compares plain ints.
     */
    private static final int REQUEST_CONTROL_AE_TARGET_FPS_RANGE =
            PGCaptureRequest.CONTROL_AE_TARGET_FPS_RANGE.getParameterNumer();
    private static final int REQUEST_JPEG_THUMBNAIL_SIZE = PGCaptureRequest.JPEG_THUMBNAIL_SIZE
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AF_REGIONS = PGCaptureRequest.CONTROL_AF_REGIONS
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AE_REGIONS = PGCaptureRequest.CONTROL_AE_REGIONS
            .getParameterNumer();
    private static final int REQUEST_SCALER_CROP_REGION = PGCaptureRequest.SCALER_CROP_REGION
            .getParameterNumer();
    private static final int REQUEST_EDGE_MODE = PGCaptureRequest.EDGE_MODE
            .getParameterNumer();
    private static final int REQUEST_FLASH_MODE = PGCaptureRequest.FLASH_MODE
            .getParameterNumer();
    private static final int REQUEST_SENSOR_SENSITIVITY = PGCaptureRequest.SENSOR_SENSITIVITY
            .getParameterNumer();
    private static final int REQUEST_CONTROL_SCENE_MODE = PGCaptureRequest.CONTROL_SCENE_MODE
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AF_TRIGGER = PGCaptureRequest.CONTROL_AF_TRIGGER
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AF_MODE = PGCaptureRequest.CONTROL_AF_MODE
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AE_MODE = PGCaptureRequest.CONTROL_AE_MODE
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AWB_MODE = PGCaptureRequest.CONTROL_AWB_MODE
            .getParameterNumer();
    private static final int REQUEST_CONTROL_MODE = PGCaptureRequest.CONTROL_MODE
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AWB_LOCK = PGCaptureRequest.CONTROL_AWB_LOCK
            .getParameterNumer();
    private static final int REQUEST_CONTROL_AE_LOCK = PGCaptureRequest.CONTROL_AE_LOCK
            .getParameterNumer();

    /**
     * The same instance the builder keeps writing to, so a later build() on that builder changes
     * what this request reports.
     */
    private PGCameraParameters mRequestCameraParameter;

    /**
     * Copy of the builder's target set, taken at build time and exposed read-only by getTarget().
     */
    private HashSet<PGSurface> mTargetSet;
    private Object mUserTag;

    /**
     * Map key numbers to legacy parameter names (convertParam) and map stored strings back to
     * typed values (returnValue) for keys that get() does not handle itself.
     */
    private CameraParameterConvert1 mRequestParameterHelper;
    private CameraValueConvert mRequestValueHelper;

    /**
     * Snapshot of the builder's map at build time. It includes keys that build() skipped when
     * writing parameters, and only getAfArea() and getAeArea() read it.
     */
    private Map<PGCaptureRequest.Key<?>, Object> mCaptureMap;

    /**
     * Both holders are clones made at build time, so later changes to the builder's modes or AF
     * trigger do not reach this request.
     */
    private final CameraModeHolder mRequestCameraModeHolder;
    private final CameraTriggerHolder mRequestTriggerHolder;

    private CaptureRequestImpl1(PGCameraParameters cameraParams, Object userTag,
                               HashSet<PGSurface> targetSet,
                               Map<Key<?>, Object> requestMap,
                               CameraModeHolder cameraModeHolder, CameraTriggerHolder triggerHolder) {
        mRequestCameraParameter = cameraParams;
        mUserTag = userTag;
        mTargetSet = targetSet;
        mRequestParameterHelper = new CameraParameterConvert1();
        mRequestValueHelper = new CameraValueConvert();
        mCaptureMap = requestMap;
        mRequestCameraModeHolder = cameraModeHolder;
        mRequestTriggerHolder = triggerHolder;
    }

    @Override
    public Object getTag() {
        return mUserTag;
    }

    @Override
    public Collection<PGSurface> getTarget() {
        // The view is read-only, and the set behind it is the private clone made in build().
        return Collections.unmodifiableCollection(mTargetSet);
    }

    @Override
    public List<Key<?>> getKeys() {
        // The class implements only PGCaptureRequest, so index 0 selects it and its public Key
        // constants become the key list; passing null skips tag filtering.
        return Collections.unmodifiableList(
                getKeysStatic(getClass().getInterfaces()[0], getKeyClass(), this, /*filterTags*/null));
    }

    @Override
    public <T> T get(Key<T> key) {
        // Mode and trigger keys come from the holders because build() records them there rather
        // than as parameter strings. Region, crop, thumbnail, fps, edge and sensitivity keys are
        // derived from the parameters by the static helpers below.
        if(key.getParameterNumer() == REQUEST_CONTROL_MODE) {
            return (T) mRequestCameraModeHolder.getMode();
        } else if(key.getParameterNumer() == REQUEST_CONTROL_AF_MODE) {
            return (T) mRequestCameraModeHolder.getAfMode();
        } else if(key.getParameterNumer() == REQUEST_CONTROL_AE_MODE) {
            return (T) mRequestCameraModeHolder.getAeMode();
        } else if(key.getParameterNumer() == REQUEST_CONTROL_AWB_MODE) {
            return (T) mRequestCameraModeHolder.getAwbMode();
        } else if(key.getParameterNumer() == REQUEST_CONTROL_AF_TRIGGER) {
            return (T) getTriggerFocus();
        } else if(REQUEST_CONTROL_AF_REGIONS == key.getParameterNumer()) {
            return (T) getControlRegions(CameraAdapter.getFocusAreas(mRequestCameraParameter),
                    mRequestCameraParameter);
        } else if(REQUEST_CONTROL_AE_REGIONS == key.getParameterNumer()) {
            return (T) getControlRegions(CameraAdapter.getMeteringAreas(mRequestCameraParameter),
                    mRequestCameraParameter);
        } else if(PGCaptureRequest.SCALER_CROP_REGION.getParameterNumer() == key.getParameterNumer()) {
            return (T) getZoom(mRequestCameraParameter);
        } else if(REQUEST_JPEG_THUMBNAIL_SIZE == key.getParameterNumer()) {
            return (T) PGConvert.convert(mRequestCameraParameter.getJpegThumbnailSize());
        } else if(REQUEST_CONTROL_AE_TARGET_FPS_RANGE == key.getParameterNumer()) {
            return (T) convertAeTargetFps(mRequestCameraParameter);
        } else if(key.getParameterNumer() == REQUEST_EDGE_MODE) {
            return (T) getEdgeMode(mRequestCameraParameter);
        } else if(key.getParameterNumer() == REQUEST_SENSOR_SENSITIVITY) {
            return (T) getSensorSensitivity(mRequestCameraParameter);
        }
        // Any other key is read under its mapped legacy parameter name, and the converter turns
        // the stored string into the key's value type.
        String parameterName = mRequestParameterHelper.convertParam(key.getParameterNumer());
        return (T) mRequestValueHelper.returnValue(key,
                mRequestCameraParameter.get(parameterName));
    }

    public Class<Key<?>> getKeyClass() {
        // Key.class is a raw Class<Key>, and casting through Class<?> is what yields the
        // parameterised Class<Key<?>> that getKeysStatic compares field types against.
        @SuppressWarnings("unchecked") Class<Key<?>> result = (Class<Key<?>>) (Class<?>) Key.class;
        return result;
    }

    /**
     * Collects the value of every public field on type whose declared type is assignable from
     * keyClass, which here means the Key fields. Static fields ignore the object passed to
     * field.get.
     */
    @TargetApi(19)
    static ArrayList getKeysStatic(Class<?> type, Class<?> keyClass,
            PGCaptureRequest instance, int[] filterTags) {

        if (filterTags != null) {
            Arrays.sort(filterTags);
        }

        ArrayList<Key<?>> keyList = new ArrayList<Key<?>>();

        // getDeclaredFields returns only the fields declared on type itself, not inherited ones.
        for (Field field : type.getDeclaredFields()) {

            // Filter for fields that are Key<?>
            if (field.getType().isAssignableFrom(keyClass)
                    && ((field.getModifiers() & Modifier.PUBLIC) != 0)) {

                Key<?> key;
                try {
                    key = (Key<?>) field.get(instance);
                } catch (IllegalAccessException e) {
                    // Reading a public field by reflection is not expected to fail, so either
                    // exception becomes an AssertionError instead of a silently missing key.
                    throw new AssertionError("Can't get IllegalAccessException", e);
                } catch (IllegalArgumentException e) {
                    throw new AssertionError("Can't get IllegalArgumentException", e);
                }

                keyList.add(key);
            }
        }

        return keyList;
    }

    protected CameraModeHolder getCameraModeHolder() {
        return mRequestCameraModeHolder;
    }

    /**
     * Gives the caller its own copy of the trigger state, so the caller's changes do not reach
     * this request. Returns null when cloning is not supported.
     */
    protected CameraTriggerHolder getTriggerState4Session() {
        CameraTriggerHolder triggerHolder = null;
        try {
            triggerHolder = mRequestTriggerHolder.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return triggerHolder;
    }

    /**
     * Reads the regions from the map snapshot, not from the parameters. Returns null when the key
     * was never set, was removed for continuous-picture AF, or holds an empty array.
     */
    protected List<Camera.Area> getAfArea() {
        PGMeteringRectangle[] afRegion = (PGMeteringRectangle[]) mCaptureMap
                .get(PGCaptureRequest.CONTROL_AF_REGIONS);
        if (afRegion == null || afRegion.length == 0) {
            return null;
        } else {
            return convert2Area(afRegion);
        }
    }

    /**
     * Metering counterpart of getAfArea, reading CONTROL_AE_REGIONS from the same snapshot.
     */
    protected List<Camera.Area> getAeArea() {
        PGMeteringRectangle[] aeRegion = (PGMeteringRectangle[]) mCaptureMap
                .get(PGCaptureRequest.CONTROL_AE_REGIONS);
        if (aeRegion == null || aeRegion.length == 0) {
            return null;
        } else {
            return convert2Area(aeRegion);
        }
    }

    /**
     * Camera.Area uses a fixed space from -1000 to 1000 on each axis, so each axis spans 2000.
     */
    private static final int AREA_WIDTH = 2000;
    private static final int AREA_HEIGHT = 2000;

    private static final int AREA_LEFT = -1000;
    private static final int AREA_TOP = -1000;
    private static final int AREA_RIGHT = 1000;
    private static final int AREA_BOTTOM = 1000;

    /**
     * Converts regions given in zoom-rect pixels into Camera.Area rectangles that keep each
     * region's weight. Example with a zoom rect of 0,0,4000,3000 and a region of
     * 1000,750,3000,2250: the width and centre fractions are all 0.5. The centre then maps to
     * 0.5*2000-1000 = 0 and the width to 1000, giving an area of -500,-500,500,500.
     */
    private  List<Camera.Area> convert2Area(PGMeteringRectangle[] regions) {

        List<Camera.Area> areas = new ArrayList<Camera.Area>();
        for (PGMeteringRectangle item : regions) {
            Rect rect = item.getRect();
            // A region outside the zoom rect is pulled back to its edges, with an error logged,
            // before scaling. The clamps write into the Rect that getRect() returned.
            Rect zoomRect = PGParameterUtils.getZoomRect(mRequestCameraParameter);
            if (rect.left < zoomRect.left) {
                L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.left:%d", rect.left);
                rect.left = zoomRect.left;
            }
            if (rect.top < zoomRect.top) {
                L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.top:%d", rect.top);
                rect.top = zoomRect.top;
            }
            if (rect.right > zoomRect.right) {
                L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),right.left为:%d", rect.right);
                rect.right = zoomRect.right;
            }
            if (rect.bottom > zoomRect.bottom) {
                L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),bottom.left为:%d", rect.bottom);
                rect.bottom = zoomRect.bottom;
            }
            // The centre fractions divide the absolute centre by the width and height, without
            // first subtracting the zoom rect's left or top.
            float rWidthPercent = ((float) rect.width()) / zoomRect.width();
            float rHeightPercent = ((float) rect.height()) / zoomRect.height();
            float rCenterXPercent = ((float) rect.centerX() / zoomRect.width());
            float rCenterYPercent = ((float) rect.centerY() / zoomRect.height());

            // translate the RectF[0,1] to Rect[-1000,1000]
            float rCenterTransX = rCenterXPercent * AREA_WIDTH + AREA_LEFT;
            float rCenterTransY = rCenterYPercent * AREA_HEIGHT + AREA_TOP;
            float rWidthTrans = rWidthPercent * AREA_WIDTH;
            float rHeightTrans = rHeightPercent * AREA_HEIGHT;

            // get the area Rect
            int areaLeft = (int) (rCenterTransX - rWidthTrans / 2);
            int areaTop = (int) (rCenterTransY - rHeightTrans / 2);
            int areaRight = (int) (rCenterTransX + rWidthTrans / 2);
            int areaBottom = (int) (rCenterTransY + rHeightTrans / 2);

            // check bounds
            areaLeft = areaLeft < AREA_LEFT ? AREA_LEFT : areaLeft;
            areaTop = areaTop < AREA_TOP ? AREA_TOP : areaTop;
            areaRight = areaRight > AREA_RIGHT ? AREA_RIGHT : areaRight;
            areaBottom = areaBottom > AREA_BOTTOM ? AREA_BOTTOM : areaBottom;

            Rect areaRect = new Rect(areaLeft, areaTop, areaRight, areaBottom);
            Camera.Area area = new Camera.Area(areaRect, item.getMeteringWeight());
            areas.add(area);
        }
        return areas;
    }

    /**
     * Returns the shared parameter object itself, so writing to it changes both this request and
     * the builder.
     */
    public PGCameraParameters getParameters() {
        return mRequestCameraParameter;
    }

    /**
     * Static so that the analysed ISO and sharpness schemes, and the cached default sharpness, are
     * shared by the requests and results of the camera in use. Each builder clears them, and they
     * are filled again from its camera the first time they are needed.
     */
    private static AbsScheme<String> mIsoParam;
    private static AbsScheme<String> mSharpnessParam;
    private static String mDefaultSharpnessValue;

    /**
     * Compares the current sharpness with the default that the builder captured: below gives 0,
     * equal gives 1 and above gives 2. With a default of "2" and a current "3" the result is 2.
     * Returns -1 when no default is known or when the camera has no value under the scheme's
     * parameter name.
     */
    private static Integer getEdgeMode(IPGCameraParameters parameters) {
        if (mDefaultSharpnessValue == null) {
            return -1;
        }
        // mSharpnessParam is set here, because setAndGetDefaultKeys assigns it before it stores
        // any default.
        String value = parameters.get(mSharpnessParam.getParameterName());
        if (value == null) {
            L.i("不支持EdgeMode(sharpness),返回-1");
            return -1;
        }
        // Float.parseFloat throws NumberFormatException on a non-numeric string, and nothing here
        // catches it.
        float cameraSharpness = Float.parseFloat(value);
        if (cameraSharpness < Float.parseFloat(mDefaultSharpnessValue)) {
            return 0;
        } else if (cameraSharpness == Float.parseFloat(mDefaultSharpnessValue)) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Analyses the ISO schemes on first use and caches the result in the static field until the
     * next builder is created. Returns -1 when the camera reports no value, otherwise the level
     * that convertIso2Int finds in the string.
     */
    private static Integer getSensorSensitivity(IPGCameraParameters parameters) {
        if (mIsoParam == null) {
            mIsoParam = tryAnalyse(parameters, ShemeFactory.getISO());
        }
        String value = parameters.get(mIsoParam.getParameterName());
        if (value == null) {
            return -1;
        }
        return convertIso2Int(value);
    }

    /**
     * Returns the first scheme that analyses without throwing and offers at least two values. A
     * scheme with no values or only one is passed over. If none qualifies, the result is a
     * NotSupportScheme built with null arguments, so the caller always receives a scheme object.
     */
    private static AbsScheme<String> tryAnalyse(IPGCameraParameters parameters,LinkedList<AbsScheme<String>> schemes) {
        AbsScheme<String> result = new NotSupportScheme<>(null, null);

        for (AbsScheme<String> scheme : schemes) {
            try {
                scheme.analyse(parameters);
                if (scheme.getValues() == null) {
                    continue;
                } else if (scheme.getValues().length <= 1) {
                    continue;
                } else {
                    result = scheme;
                    break;
                }
            } catch (Exception e) {
                continue;
            }
        }
        return result;
    }

    /**
     * Checks the known levels from 3200 down, and the insertion-ordered map keeps that order, so a
     * string containing "3200" matches 3200 before the shorter "200" can. Records the matched
     * number against the camera's own string in mIsoCacheValues and returns it. Returns -1 when no
     * level appears. Unlike the builder's version, this one does not record an auto value.
     */
    private static int convertIso2Int(String isoStr) {
        Map<String,Integer> isoMap = new LinkedHashMap<String,Integer>();
        isoMap.put("3200",3200);
        isoMap.put("1600",1600);
        isoMap.put("800",800);
        isoMap.put("400",400);
        isoMap.put("200",200);
        isoMap.put("100",100);

        Set<Map.Entry<String,Integer>> isoValues = isoMap.entrySet();
        for (Map.Entry<String,Integer> entry : isoValues){
            if(isoStr.contains(entry.getKey())){
                mIsoCacheValues.put(entry.getValue(),isoStr);
                return entry.getValue();
            }
        }
        return -1;
    }

    /**
     * Maps each numeric ISO level to the exact camera string it was found in, so that
     * setSensorSensitivity writes back a string the camera listed.
     */
    private static Map<Integer,String> mIsoCacheValues = new HashMap<Integer,String>();
    /**
     * Camera ISO string containing "auto" in any case, recorded by the builder's convertIso2Int
     * while it scans ISO values. Null until then.
     */
    private  static String mIsoCacheAutoValue = null;

    /**
     * The legacy API reports fps scaled by 1000, so both ends are divided: 15000 to 30000 becomes
     * 15 to 30, and integer division drops any remainder.
     */
    private static PGRange<Integer> convertAeTargetFps(PGCameraParameters cameraParams) {
        int[] fpsRange = new int[2];
        // getPreviewFpsRange fills the array in place, with the minimum at index 0 and the maximum
        // at index 1.
        cameraParams.getPreviewFpsRange(fpsRange);
        return new PGRange<Integer>(fpsRange[0] / 1000, fpsRange[1] / 1000);
    }

    /**
     * Derives the crop rect from the zoom index by interpolating linearly between ratio 1 and the
     * maximum ratio. Example: a maximum ratio of 4.0, max index 30 and current index 10 give 1 +
     * 3*10/30 = 2. A 4000x3000 zoom rect then yields a 2000x1500 crop at 1000,750,3000,2250.
     * Without zoom support the full zoom rect is returned.
     */
    private static Rect getZoom(PGCameraParameters cameraParams) {
        Rect zoomCrop = PGParameterUtils.getZoomRect(cameraParams);
        // 不支持Zoom
        if (!cameraParams.isZoomSupported()) {
            return zoomCrop;
        }
        float maxRatio = PGParameterUtils.getMaxZoomRatio(cameraParams);
        int max = cameraParams.getMaxZoom();
        int currentZoom = cameraParams.getZoom();
        float cameraZoomRatio = 1 + ((maxRatio - 1) * currentZoom / max);

        // 如果不能放缩的话，cropRect基本上等于sensorRect
        float cropWidth = zoomCrop.width() / cameraZoomRatio;
        float cropHeight = zoomCrop.height() / cameraZoomRatio;
        // The edges come only from the rect's width and height, so the crop is centred in a box
        // that starts at 0,0 whatever the zoom rect's left and top are.
        int left = (int) ((zoomCrop.width() - cropWidth) / 2);
        int top = (int) ((zoomCrop.height() - cropHeight) / 2);
        int right = (int) ((zoomCrop.width() + cropWidth) / 2);
        int bottom = (int) ((zoomCrop.height() + cropHeight) / 2);
        return new Rect(left, top, right, bottom);
    }

    /**
     * Inverse of convert2Area: scales each Camera.Area from the -1000..1000 space into zoom-rect
     * pixels and keeps its weight. On a 4000x3000 rect, an area of -500,-500,500,500 has width and
     * centre ratios of 0.5, giving 1000,750,3000,2250. Returns null for a null or empty list.
     */
    private static PGMeteringRectangle[] getControlRegions(List<Camera.Area> areas,
            PGCameraParameters cameraParameters) {
        if (areas == null || areas.size() == 0) {
            return  null;
        }
        PGMeteringRectangle[] rectangles = new PGMeteringRectangle[areas.size()];
        for(int i = 0; i < areas.size(); i ++) {
            Rect areaRect = areas.get(i).rect;
            Rect sensorSize = PGParameterUtils.getZoomRect(cameraParameters);
            float widthRatio = (float) areaRect.width() / (float) AREA_WIDTH;
            float heightRatio = (float) areaRect.height() / (float) AREA_HEIGHT;
            float centerXRatio = (float) (areaRect.centerX() + 1000)
                    / (float) AREA_WIDTH;
            float centerYRatio = (float) (areaRect.centerY() + 1000)
                    / (float) AREA_HEIGHT;
            float expectRectWidth = widthRatio * (float) sensorSize.width();
            float expectRectHeight = heightRatio * (float) sensorSize.height();
            float rectCenterX = centerXRatio * sensorSize.width();
            float rectCenterY = centerYRatio * sensorSize.height();
            int expectLeft = (int) (rectCenterX - expectRectWidth / 2);
            int expectTop = (int) (rectCenterY - expectRectHeight / 2);
            int expectRight = (int) (rectCenterX + expectRectWidth / 2);
            int expectBottom = (int) (rectCenterY + expectRectHeight / 2);
            // A left or top below the rect's edge is set to 0, while right and bottom are clamped
            // to the rect's own edges.
            if (expectLeft < sensorSize.left) {
                expectLeft = 0;
            }
            if (expectTop < sensorSize.top) {
                expectTop = 0;
            }
            if (expectRight > sensorSize.right) {
                expectRight = sensorSize.right;
            }
            if (expectBottom > sensorSize.bottom) {
                expectBottom = sensorSize.bottom;
            }
            rectangles[i] = new PGMeteringRectangle(new Rect(expectLeft, expectTop,
                    expectRight, expectBottom), areas.get(i).weight);
        }
        return rectangles;
    }

    private Integer getTriggerFocus() {
        return mRequestTriggerHolder.getFocusTrigger();
    }

    /**
     * Collects requested values in memory and writes them to its parameter copy only when build()
     * runs. That parameter object then passes by reference into every request this builder builds.
     */
    public final static class CameraRequestBuilder extends Builder {
        /**
         * Wraps the Camera's parameters as read when the builder was created; every build() call
         * writes into this same object.
         */
        private final PGCameraParameters mBuilderParameter;

        private final CameraParameterConvert1 mBuilderParameterHelper;
        private final CameraValueConvert mBuilderValueHelper;

        /**
         * A ConcurrentHashMap rejects null keys and values, so set() removes a key when given null
         * instead of storing it.
         */
        private final Map<PGCaptureRequest.Key<?>, Object> mMemoryMap;

        private final HashSet<PGSurface> mTargetSet;
        private final CameraTriggerHolder mBuilderTriggerHolder;
        private final CameraModeHolder mBuilderCameraModeHolder;
        private Object mUserTag;
        /**
         * Clears every static cache before setAndGetDefaultKeys runs, so the sharpness scheme and
         * its default are analysed again from this camera instead of reused from a previous one.
         */
        protected CameraRequestBuilder(Camera camera) {
            mBuilderParameter = new PGCameraParameters(camera.getParameters());
            mBuilderParameterHelper = new CameraParameterConvert1();
            mBuilderValueHelper = new CameraValueConvert();
            mBuilderTriggerHolder = new CameraTriggerHolder();
            mBuilderCameraModeHolder = new CameraModeHolder();
            // the cached schemes and ISO strings may come from another camera
            mIsoParam = null;
            mSharpnessParam = null;
            mDefaultSharpnessValue = null;
            mIsoCacheValues.clear();
            mIsoCacheAutoValue = null;
            setAndGetDefaultKeys();
            mMemoryMap = new ConcurrentHashMap<>();
            mTargetSet = new HashSet<>();
        }

        /**
         * Camera.Parameters.setJpegQuality accepts values from 1 to 100.
         */
        private static final int DEFAULT_JPEG_QUALITY = 95;

        /**
         * Applies baseline settings to the parameter copy at construction: the adapter's recording
         * hint, video stabilisation off, JPEG quality and an antibanding choice. It also sets
         * rotation 0 and stores the sharpness scheme and its default, which getEdgeMode and
         * setEdgeMode rely on.
         */
        private void setAndGetDefaultKeys() {
            // recording hint
            mBuilderParameter.setRecordingHint(CameraAdapter.DEFAULT_RECORDING_HINT);
            // EIS
            String eis = mBuilderParameter.get("video-stabilization-supported");
            // Support is reported as the string "true"; stabilisation is then switched off, and it
            // is left untouched when unsupported.
            if ("true".equals(eis)) {
                mBuilderParameter.set("video-stabilization", "false");
            }
            // JPEG Quality
            mBuilderParameter.setJpegQuality(DEFAULT_JPEG_QUALITY);
            // Antibanding
            String antibanding = getDefaultAntibanding();
            String currentAntibanding
                    = mBuilderParameter.getAntibanding();
            // An antibanding already set to auto is kept. Otherwise the first supported value
            // among auto, 50hz and 60hz replaces it, and the current value stays when none of them
            // is supported.
            if (!"auto".equals(currentAntibanding)) {
                if (antibanding != null) {
                    mBuilderParameter.setAntibanding(antibanding);
                }
            }

            // Sharpness (EDGE_MODE)
            if (mSharpnessParam == null) {
                mSharpnessParam = tryAnalyse(mBuilderParameter, ShemeFactory.getSharpness());
            }
            // When the scheme yields no default, this field stays null: getEdgeMode then returns
            // -1 and setEdgeMode does nothing.
            if (mDefaultSharpnessValue == null) {
                mDefaultSharpnessValue = mSharpnessParam.getDefValue();
            }

            // Default rotation
            mBuilderParameter.setRotation(0);
        }

        /**
         * Returns the first of auto, 50hz and 60hz that the camera lists, or null when the camera
         * gives no list or lists none of them.
         */
        private String getDefaultAntibanding() {
            String[] OEM_SUPPORTED_ANTIBANDING = {
                    "auto",
                    "50hz",
                    "60hz"
            };
            List<String> antibandings = mBuilderParameter.getSupportedAntibanding();
            if (antibandings == null) {
                return null;
            }
            for (String antibanding : OEM_SUPPORTED_ANTIBANDING) {
                if (antibandings.contains(antibanding)) {
                    return antibanding;
                }
            }
            return null;
        }

        /**
         * Only records the value; nothing reaches the camera parameters until build().
         */
        @Override
        public <T> void set(Key<T> key, T value) {
            if(value == null) {
                mMemoryMap.remove(key);
            } else {
                mMemoryMap.put(key, value);
            }
        }

        /**
         * Routes keys that need more than a plain string mapping to their own setters; every other
         * key goes through setParam.
         */
        private <T> void setIntoCameraParameter(Key<T> key, Object value) {
            if(key.getParameterNumer() == REQUEST_CONTROL_AF_REGIONS) {
                setControlAfRegions(value);
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AE_REGIONS) {
                setControlAeRegions(value);
            } else if(key.getParameterNumer() == REQUEST_SCALER_CROP_REGION) {
                setZoom(value);
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AE_TARGET_FPS_RANGE) {
                setControlAeTargetFpsRange(value);
            } else if(key.getParameterNumer() == REQUEST_JPEG_THUMBNAIL_SIZE) {
                setJpegThumbnailSize(value);
            } else if(key.getParameterNumer() == REQUEST_EDGE_MODE) {
                setEdgeMode(value);
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AE_LOCK) {
                setAeLock(value);
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AWB_LOCK) {
                setAwbLock(value);
            }
            else {
                setParam(key, value);
            }
        }

        /**
         * Non-Boolean values are ignored, and the lock is set only when the camera reports lock
         * support. setAeLock below follows the same rule.
         */
        private <T> void setAwbLock(T awbLock) {
            if (awbLock instanceof Boolean) {
                boolean isLock = (boolean) awbLock;
                if (mBuilderParameter.isAutoWhiteBalanceLockSupported()) {
                    mBuilderParameter.setAutoWhiteBalanceLock(isLock);
                }
            }
        }

        private <T> void setAeLock(T aeLock) {
            if (aeLock instanceof Boolean) {
                boolean isLock = (boolean) aeLock;
                if (mBuilderParameter.isAutoExposureLockSupported()) {
                    mBuilderParameter.setAutoExposureLock(isLock);
                }
            }
        }

        /**
         * Writes the lowest, default or highest sharpness for edge modes 0, 1 and 2, taking the
         * scheme's first value as lowest and its last as highest. Other integers and non-Integer
         * values change nothing.
         */
        private <T> void setEdgeMode(T edgeValue) {
            if (mDefaultSharpnessValue == null) {
                return;
            }
            if (edgeValue instanceof Integer) {
                int _mode = (int) edgeValue;
                String[] values = mSharpnessParam.getValues();
                String maxValue = values[values.length - 1];
                String minValue = values[0];
                switch (_mode) {
                    case 0:
                        mBuilderParameter.set(mSharpnessParam.getParameterName(), minValue);
                        break;
                    case 1:
                        mBuilderParameter.set(mSharpnessParam.getParameterName(), mDefaultSharpnessValue);
                        break;
                    case 2:
                        mBuilderParameter.set(mSharpnessParam.getParameterName(), maxValue);
                        break;
                }
            }
        }

        /**
         * Snaps the requested sensitivity to an ISO the camera supports. A value at or below the
         * lowest level takes the lowest, and one at or above the highest takes the highest. Others
         * go up to the next level: with levels 100, 200, 400, 800, a request of 300 passes indices
         * 0 and 1 and sets 400 at index 2. The level is written as the camera's own string from
         * mIsoCacheValues.
         */
        private <T> void setSensorSensitivity(T sensitivityValue) {
            if (sensitivityValue == null
                    || !(sensitivityValue instanceof Integer)) return;
            int sensitivity = (int) sensitivityValue;
            ArrayList<Integer> isoList = getIsoList();
            // Null means the ISO scheme is unsupported. An empty list, meaning no recognised
            // level, also writes nothing, because the loop never runs.
            if (isoList == null) {
                return;
            }
            for(int i = 0; i < isoList.size(); i ++) {
                // If the level cache is empty, the ISO values are scanned again to refill it; the
                // returned list is not needed here.
                if(mIsoCacheValues.size() == 0) {
                    getIsoList();
                }
                if(sensitivity <= isoList.get(0)) {
                    mBuilderParameter.set(mIsoParam.getParameterName(),
                            convertIso2String(isoList.get(0)));
                    break;
                }
                // At i = 0 this test is reached only when sensitivity is above isoList.get(0), so
                // the left operand is false and get(i - 1) is never evaluated.
                if(sensitivity <= isoList.get(i) && sensitivity > isoList.get(i - 1)) {
                    mBuilderParameter.set(mIsoParam.getParameterName(),
                            convertIso2String(isoList.get(i)));
                    break;
                }
                if(sensitivity >= isoList.get(isoList.size() - 1)) {
                    mBuilderParameter.set(mIsoParam.getParameterName(),
                            convertIso2String(isoList.get(isoList.size() - 1)));
                    break;
                }
            }
        }

        /**
         * Writes the camera's own auto ISO string, scanning the ISO values first if it has not
         * been found yet. Nothing changes when the camera lists no auto value.
         */
        private void setSensorSensitivityAuto() {
            // Set Iso Auto.
            if(mIsoCacheAutoValue == null) {
                getIsoList();
            }
            if(mIsoCacheAutoValue != null) {
                mBuilderParameter.set(mIsoParam.getParameterName(),
                        mIsoCacheAutoValue);
            }
        }

        /**
         * Analyses the ISO schemes on first use, converts each supported string to its level,
         * drops strings with no known number and sorts the rest ascending. The conversion also
         * fills mIsoCacheValues and mIsoCacheAutoValue, which convertIso2String and
         * setSensorSensitivityAuto depend on. Returns null when the scheme is not supported.
         */
        private ArrayList<Integer> getIsoList() {
            if(mIsoParam == null) {
                mIsoParam = tryAnalyse(mBuilderParameter, ShemeFactory.getISO());
            }
            ArrayList<Integer> isoList = null;
            if (mIsoParam.isSupport()) {
                isoList = new ArrayList<Integer>();
                String[] strsISO = mIsoParam.getValues();
                int isoInt;
                for(String iso : strsISO) {
                    isoInt = convertIso2Int(iso);
                    if(isoInt != -1) {
                        isoList.add(isoInt);
                    }
                }
                Collections.sort(isoList);
            }
            return isoList;
        }

        /**
         * Same lookup as the outer static version, with one extra step: a string containing "auto"
         * in any case is remembered as the auto value. A string such as "auto" then finds no level
         * and returns -1, so it stays out of the ISO list.
         */
        private int convertIso2Int(String isoStr) {
            Map<String,Integer> isoMap = new LinkedHashMap<String,Integer>();
            isoMap.put("3200",3200);
            isoMap.put("1600",1600);
            isoMap.put("800",800);
            isoMap.put("400",400);
            isoMap.put("200",200);
            isoMap.put("100",100);
            if(isoStr.toLowerCase().contains("auto")) {
                mIsoCacheAutoValue = isoStr;
            }
            Set<Map.Entry<String,Integer>> isoValues = isoMap.entrySet();
            for (Map.Entry<String,Integer> entry : isoValues){
                if(isoStr.contains(entry.getKey())){
                    mIsoCacheValues.put(entry.getValue(),isoStr);
                    return entry.getValue();
                }
            }
            return -1;
        }

        /**
         * Returns null for a level that no earlier convertIso2Int call has recorded.
         */
        private String convertIso2String(int iso) {
            return mIsoCacheValues.get(iso);
        }

        private void setTriggerFocus(int trigger) {
            mBuilderTriggerHolder.setFocusTrigger(trigger);
        }

        /**
         * Updates the mode holder's sub-modes to follow the control mode. OFF turns AF, AE and AWB
         * off, applies the stored sensitivity (or 100 when none is stored) and sets the AF trigger
         * to idle. AUTO and USE_SCENE_MODE pick auto AF, AE on, auto AWB and auto ISO.
         * OFF_KEEP_STATE turns the three sub-modes off without touching ISO or the trigger.
         */
        private void setControlMode(int mode) {
            mBuilderCameraModeHolder.setMode(mode);
            // control mode off: everything manual
            if (mode == PGCameraValue.CONTROL_MODE_OFF) {
                mBuilderCameraModeHolder.setAfMode(PGCameraValue.CONTROL_AF_MODE_OFF);
                mBuilderCameraModeHolder.setAeMode(PGCameraValue.CONTROL_AE_MODE_OFF);
                mBuilderCameraModeHolder.setAwbMode(PGCameraValue.CONTROL_AWB_MODE_OFF);
                Integer sensitivity =
                        (Integer) mMemoryMap.get(PGCaptureRequest.SENSOR_SENSITIVITY);
                if (sensitivity != null) {
                    setSensorSensitivity(sensitivity);
                } else {
                    setSensorSensitivity(100);
                }
                setTriggerFocus(CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
            }
            // auto or scene mode
            if (mode == PGCameraValue.CONTROL_MODE_AUTO
                    || mode == PGCameraValue.CONTROL_MODE_USE_SCENE_MODE) {
                mBuilderCameraModeHolder.setAfMode(PGCameraValue.CONTROL_AF_MODE_AUTO);
                mBuilderCameraModeHolder.setAeMode(PGCameraValue.CONTROL_AE_MODE_ON);
                mBuilderCameraModeHolder.setAwbMode(PGCameraValue.CONTROL_AWB_MODE_AUTO);
                // Set ISO auto
                setSensorSensitivityAuto();
            }
            // off, keeping state
            if (mode == PGCameraValue.CONTROL_MODE_OFF_KEEP_STATE) {
                mBuilderCameraModeHolder.setAfMode(PGCameraValue.CONTROL_AF_MODE_OFF);
                mBuilderCameraModeHolder.setAeMode(PGCameraValue.CONTROL_AE_MODE_OFF);
                mBuilderCameraModeHolder.setAwbMode(PGCameraValue.CONTROL_AWB_MODE_OFF);
            }
        }

        private void setControlAfMode(int afMode) {
            mBuilderCameraModeHolder.setAfMode(afMode);
        }

        private void setControlAeMode(int aeMode) {
            mBuilderCameraModeHolder.setAeMode(aeMode);
        }

        private void setControlAwbMode(int awbMode) {
            mBuilderCameraModeHolder.setAwbMode(awbMode);
        }

        /**
         * Turns a crop rect into a zoom index. For each axis the ratio is the zoom rect's size
         * over the crop's, capped at the camera's maximum, and the smaller of the two ratios is
         * used. Example: a 4000x3000 zoom rect and a 2000x1000 crop give ratios 2 and 3, so 2 goes
         * to findMostAccurateZoom. Without zoom support an error is logged and the zoom stays as
         * it was.
         */
        private <T> void setZoom(T value) {
            Rect zoomCrop = PGParameterUtils.getZoomRect(mBuilderParameter); // 硬件设当前备支持的zoom rect
            Rect cropRect = (Rect) value;

            float envRatio = (zoomCrop.width() /
                    (float) cropRect.width());
            float estimatedWidthEnv = envRatio;
            float heightEnv = zoomCrop.height()
                    / (float) cropRect.height();

            float maxEnv = PGParameterUtils.getMaxZoomRatio(mBuilderParameter);
            if (estimatedWidthEnv > maxEnv) {
                estimatedWidthEnv = maxEnv; // If the requested ratio is too large, limit it to max Zoom Ratio that the camera can support.
            }
            if (heightEnv > maxEnv) {
                heightEnv = maxEnv; // If the requested ratio is too large, limit it to max Zoom Ratio that the camera can support.
            }
            if (estimatedWidthEnv > heightEnv) {
                estimatedWidthEnv = heightEnv; // select a smaller one as zoomRatio
            }
            // Find the nearest Zoom to the environment
            int cameraZoom = PGParameterUtils.findMostAccurateZoom(mBuilderParameter, estimatedWidthEnv);

            if (mBuilderParameter.isZoomSupported()) {
                mBuilderParameter.setZoom(cameraZoom);
            } else {
                L.e("convertRequestToMetadata - zoom is not supported");
            }
        }

        /**
         * A null or empty array clears the focus areas, but only when some are set, so a camera
         * with none is not written to. Otherwise each region is clamped and mapped to the
         * -1000..1000 space in the same way as convert2Area, and the resulting list replaces the
         * focus areas.
         */
        private <T> void setControlAfRegions(T afRegions) {
            if (afRegions == null || ((PGMeteringRectangle[]) afRegions).length == 0) {
                List<Camera.Area> afArea = CameraAdapter.getFocusAreas(mBuilderParameter);
                if (afArea == null) {
                    return; // don't have to set null
                }
                mBuilderParameter.setFocusAreas(null);
                return;
            }
            PGMeteringRectangle[] pgMeteringRectangles = (PGMeteringRectangle[]) afRegions;
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            for (PGMeteringRectangle item : pgMeteringRectangles) {
                Rect rect = item.getRect();
                Rect zoomRect = PGParameterUtils.getZoomRect(mBuilderParameter);
                if (rect.left < zoomRect.left) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.left:%d", rect.left);
                    rect.left = zoomRect.left;
                }
                if (rect.top < zoomRect.top) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.top:%d", rect.top);
                    rect.top = zoomRect.top;
                }
                if (rect.right > zoomRect.right) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),right.left为:%d", rect.right);
                    rect.right = zoomRect.right;
                }
                if (rect.bottom > zoomRect.bottom) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),bottom.left为:%d", rect.bottom);
                    rect.bottom = zoomRect.bottom;
                }
                float rWidthPercent = ((float) rect.width()) / zoomRect.width();
                float rHeightPercent = ((float) rect.height()) / zoomRect.height();
                float rCenterXPercent = ((float) rect.centerX() / zoomRect.width());
                float rCenterYPercent = ((float) rect.centerY() / zoomRect.height());

                // translate the RectF[0,1] to Rect[-1000,1000]
                float rCenterTransX = rCenterXPercent * AREA_WIDTH + AREA_LEFT;
                float rCenterTransY = rCenterYPercent * AREA_HEIGHT + AREA_TOP;
                float rWidthTrans = rWidthPercent * AREA_WIDTH;
                float rHeightTrans = rHeightPercent * AREA_HEIGHT;

                // get the area Rect
                int areaLeft = (int) (rCenterTransX - rWidthTrans / 2);
                int areaTop = (int) (rCenterTransY - rHeightTrans / 2);
                int areaRight = (int) (rCenterTransX + rWidthTrans / 2);
                int areaBottom = (int) (rCenterTransY + rHeightTrans / 2);

                // check bounds
                areaLeft = areaLeft < AREA_LEFT ? AREA_LEFT : areaLeft;
                areaTop = areaTop < AREA_TOP ? AREA_TOP : areaTop;
                areaRight = areaRight > AREA_RIGHT ? AREA_RIGHT : areaRight;
                areaBottom = areaBottom > AREA_BOTTOM ? AREA_BOTTOM : areaBottom;

                Rect areaRect = new Rect(areaLeft, areaTop, areaRight, areaBottom);
                Camera.Area area = new Camera.Area(areaRect, item.getMeteringWeight());
                areas.add(area);
            }
            mBuilderParameter.setFocusAreas(areas);
        }

        /**
         * Metering counterpart of setControlAfRegions, with the same clearing rule and mapping,
         * writing through setMeteringAreas.
         */
        private <T> void setControlAeRegions(T aeRegions) {
            if (aeRegions == null || ((PGMeteringRectangle[]) aeRegions).length == 0) {
                List<Camera.Area> afArea = CameraAdapter.getMeteringAreas(mBuilderParameter);
                if (afArea == null) {
                    return; // don't have to set null
                }
                mBuilderParameter.setMeteringAreas(null);
                return;
            }
            PGMeteringRectangle[] pgMeteringRectangles = (PGMeteringRectangle[]) aeRegions;
            List<Camera.Area> areas = new ArrayList<Camera.Area>();
            for (PGMeteringRectangle item : pgMeteringRectangles) {
                Rect rect = item.getRect();
                Rect zoomRect = PGParameterUtils.getZoomRect(mBuilderParameter);
                if (rect.left < zoomRect.left) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.left:%d", rect.left);
                    rect.left = zoomRect.left;
                }
                if (rect.top < zoomRect.top) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),rect.top:%d", rect.top);
                    rect.top = zoomRect.top;
                }
                if (rect.right > zoomRect.right) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),right.left为:%d", rect.right);
                    rect.right = zoomRect.right;
                }
                if (rect.bottom > zoomRect.bottom) {
                    L.e("传入的PGMeteringRectangle不正确，已经超出屏幕范围范围(SENSOR_INFO_ACTIVE_ARRAY_SIZE),bottom.left为:%d", rect.bottom);
                    rect.bottom = zoomRect.bottom;
                }
                float rWidthPercent = ((float) rect.width()) / zoomRect.width();
                float rHeightPercent = ((float) rect.height()) / zoomRect.height();
                float rCenterXPercent = ((float) rect.centerX() / zoomRect.width());
                float rCenterYPercent = ((float) rect.centerY() / zoomRect.height());

                // translate the RectF[0,1] to Rect[-1000,1000]
                float rCenterTransX = rCenterXPercent * AREA_WIDTH + AREA_LEFT;
                float rCenterTransY = rCenterYPercent * AREA_HEIGHT + AREA_TOP;
                float rWidthTrans = rWidthPercent * AREA_WIDTH;
                float rHeightTrans = rHeightPercent * AREA_HEIGHT;

                // get the area Rect
                int areaLeft = (int) (rCenterTransX - rWidthTrans / 2);
                int areaTop = (int) (rCenterTransY - rHeightTrans / 2);
                int areaRight = (int) (rCenterTransX + rWidthTrans / 2);
                int areaBottom = (int) (rCenterTransY + rHeightTrans / 2);

                // check bounds
                areaLeft = areaLeft < AREA_LEFT ? AREA_LEFT : areaLeft;
                areaTop = areaTop < AREA_TOP ? AREA_TOP : areaTop;
                areaRight = areaRight > AREA_RIGHT ? AREA_RIGHT : areaRight;
                areaBottom = areaBottom > AREA_BOTTOM ? AREA_BOTTOM : areaBottom;

                Rect areaRect = new Rect(areaLeft, areaTop, areaRight, areaBottom);
                Camera.Area area = new Camera.Area(areaRect, item.getMeteringWeight());
                areas.add(area);
            }
            mBuilderParameter.setMeteringAreas(areas);
        }

        /**
         * Converts the range to the legacy fps-times-1000 form and applies it only when the camera
         * lists that exact pair. A request of 15 to 30 must match a supported 15000, 30000 entry,
         * or nothing changes.
         */
        private <T> void setControlAeTargetFpsRange(T pgFpsRange) {
            PGRange<Integer> requestRange = (PGRange<Integer>) pgFpsRange;
            if (requestRange == null) {
                return;
            }
            int[] expectRange = convertAeFpsRangeToLegacy(requestRange);
            List<int[]> fpsRanges = mBuilderParameter.getSupportedPreviewFpsRange();
            boolean rangeSupported = false;
            for (int[] range : fpsRanges) {
                if (expectRange[0] == range[0] && expectRange[1] == range[1]) {
                    // this range is supported
                    rangeSupported = true;
                    break;
                }
            }
            if (rangeSupported) {
                mBuilderParameter.setPreviewFpsRange(expectRange[0], expectRange[1]);
            }
        }
        private int[] convertAeFpsRangeToLegacy( PGRange<Integer> fpsRange) {
            int[] legacyFps = new int[2];
            legacyFps[0] = fpsRange.getLower() * 1000;
            legacyFps[1] = fpsRange.getUpper() * 1000;
            return legacyFps;
        }

        private Comparator<int[]> mPreviewFpsRangeComparator = new Comparator<int[]>() {
            @Override
            public int compare(int[] lhs, int[] rhs) {
                if (lhs[0] < rhs[0] || lhs[1] < rhs[1]) {
                    return -1;
                }
                return 1;
            }
        };

        /**
         * Applies the size only when it equals one of the camera's supported thumbnail sizes;
         * otherwise the current size is kept.
         */
        private <T> void setJpegThumbnailSize(T jpegThumbnailSize) {
            PGSize requestSize = (PGSize) jpegThumbnailSize;
            List<PGSize> pgSizes = convertJpegThumbnailSize(mBuilderParameter.getSupportedJpegThumbnailSizes());
            for (PGSize size : pgSizes) {
                if (size.equals(requestSize)) {
                    mBuilderParameter.setJpegThumbnailSize(
                            requestSize.getWidth(), requestSize.getHeight());
                    return;
                }
            }
        }

        private List<PGSize> convertJpegThumbnailSize(List<Camera.Size> supportedJpegThumbnailSizes) {
            List<PGSize> pgSizes = new ArrayList<>();
            for (Camera.Size s : supportedJpegThumbnailSizes) {
                pgSizes.add(new PGSize(s.width, s.height));
            }
            return pgSizes;
        }

        /**
         * Generic path: maps the key number to a legacy parameter name and the value to its legacy
         * string. When either has no mapping, the key is treated as unsupported, an error is
         * logged and the parameters are left unchanged.
         */
        private <T> void setParam(Key<T> key, Object value) {
            String parameterName = mBuilderParameterHelper.convertParam(key.getParameterNumer());
            if(parameterName == null) {
                L.e("这里Camera参数的值从{CaptureRequest}转换成Camera的String的值失败，是因为没有映射到这个值(可以是说不支持)，" +
                        "所以没有进行Parameters.set操作,这个PGCaptureRequest.Key的number是--->" + key.getParameterNumer());
                return;
            }
            String parameterValue = mBuilderValueHelper.getValue(key.getParameterNumer(), value);
            if(parameterValue == null) {
                L.e("这里Camera参数的值从{CameraValue}转换成Camera的String的值失败，是因为没有映射到这个值(可以是说不支持)，" +
                        "所以没有进行Parameters.set操作,这个PGCaptureRequest.Key的number是--->"
                        + key.getParameterNumer() + "&&这个值是" + value);
                return;
            }
            mBuilderParameter.set(parameterName, parameterValue);
        }

        /**
         * A value stored in the builder wins and is read straight from memory. Other keys are
         * derived from the holders and the parameter copy in the same way as the request's get(),
         * so they show what earlier build() calls applied.
         */
        @Override
        public <T> T get(Key<T> key) {
            if(getValueFromMemory(key) != null) {
                return getValueFromMemory(key);
            } else if(key.getParameterNumer() == REQUEST_CONTROL_MODE) {
                return (T) mBuilderCameraModeHolder.getMode();
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AF_MODE) {
                return (T) mBuilderCameraModeHolder.getAfMode();
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AE_MODE) {
                return (T) mBuilderCameraModeHolder.getAeMode();
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AWB_MODE) {
                return (T) mBuilderCameraModeHolder.getAwbMode();
            } else if(key.getParameterNumer() == REQUEST_CONTROL_AF_TRIGGER) {
                return (T) getTriggerFocus();
            } else if(REQUEST_CONTROL_AF_REGIONS == key.getParameterNumer()) {
                return (T) getControlRegions(CameraAdapter.getFocusAreas(mBuilderParameter),
                        mBuilderParameter);
            } else if(REQUEST_CONTROL_AE_REGIONS == key.getParameterNumer()) {
                return (T) getControlRegions(CameraAdapter.getMeteringAreas(mBuilderParameter),
                        mBuilderParameter);
            } else if(PGCaptureRequest.SCALER_CROP_REGION.getParameterNumer() == key.getParameterNumer()) {
                return (T) getZoom(mBuilderParameter);
            } else if(REQUEST_JPEG_THUMBNAIL_SIZE == key.getParameterNumer()) {
                return (T) PGConvert.convert(mBuilderParameter.getJpegThumbnailSize());
            } else if(REQUEST_CONTROL_AE_TARGET_FPS_RANGE == key.getParameterNumer()) {
                return (T) convertAeTargetFps(mBuilderParameter);
            } else if(key.getParameterNumer() == REQUEST_EDGE_MODE) {
                return (T) getEdgeMode(mBuilderParameter);
            } else if(key.getParameterNumer() == REQUEST_SENSOR_SENSITIVITY) {
                return (T) getSensorSensitivity(mBuilderParameter);
            }
            String parameterName = mBuilderParameterHelper.convertParam(key.getParameterNumer());
            return (T) mBuilderValueHelper.returnValue(key, mBuilderParameter.get(parameterName));
        }

        private Integer getTriggerFocus() {
            return mBuilderTriggerHolder.getFocusTrigger();
        }

        private <T> T getValueFromMemory(Key<T> key) {
            return (T) mMemoryMap.get(key);
        }

        @Override
        public void addTarget(PGSurface surface) {
            mTargetSet.add(surface);
        }

        @Override
        public void removeTarget(PGSurface surface) {
            mTargetSet.remove(surface);
        }

        @Override
        public void setTag(Object userTag) {
            mUserTag = userTag;
        }

        /**
         * Order matters here. The control mode is resolved first, so the AF, AE and AWB steps
         * after it can override the sub-modes it implies. Flash is then judged against the AE mode
         * those steps leave. Only after that are the remaining stored keys written, skipping mode,
         * flash, sensitivity, trigger and scene keys because the earlier steps own them.
         */
        @Override
        public PGCaptureRequest build() {
            setControlMode();
            setControlAfMode();
            setControlAeMode();
            setControlAwbMode();
            setPriorityBetweenFlashAndAe();
            // dealWithCameraParameter
            Iterator<Key<?>> keys = mMemoryMap.keySet().iterator();
            // Every stored key is copied into the request's map, the skipped ones included, before
            // the skip check runs.
            Map<PGCaptureRequest.Key<?>, Object> capReqParam = new HashMap<PGCaptureRequest.Key<?>, Object>();
            while (keys.hasNext()) {
                Key<?> key = keys.next();
                Object value = mMemoryMap.get(key);
                capReqParam.put(key, mMemoryMap.get(key));
                // these keys were already applied by the mode setters above
                if(key.getParameterNumer() == REQUEST_CONTROL_MODE
                        || key.getParameterNumer() == REQUEST_CONTROL_AF_MODE
                        || key.getParameterNumer() == REQUEST_CONTROL_AE_MODE
                        || key.getParameterNumer() == REQUEST_CONTROL_AWB_MODE
                        || key.getParameterNumer() == REQUEST_FLASH_MODE
                        || key.getParameterNumer() == REQUEST_SENSOR_SENSITIVITY
                        || key.getParameterNumer() == REQUEST_CONTROL_AF_TRIGGER
                        || key.getParameterNumer() == REQUEST_CONTROL_SCENE_MODE) {
                    continue;
                }
                setIntoCameraParameter(key, value);
            }

            // The holders and the target set are cloned so later builder changes do not alter this
            // request, and a failed holder clone leaves null in the request. The parameter object
            // is not cloned and stays shared.
            CameraTriggerHolder triggerHolder = null;
            try {
                triggerHolder = mBuilderTriggerHolder.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

            CameraModeHolder builderCameraModeHolder = null;
            try {
                builderCameraModeHolder = mBuilderCameraModeHolder.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            HashSet<PGSurface> targetSet = (HashSet<PGSurface>) mTargetSet.clone();
            return new CaptureRequestImpl1(mBuilderParameter, mUserTag, targetSet,
                    capReqParam, builderCameraModeHolder, triggerHolder);
        }

        /**
         * Writes the stored flash mode only when the effective AE mode is OFF or plain ON, taking
         * that mode from memory or else from the holder. Nothing happens when no flash mode is
         * stored or the AE mode is null. This runs after setControlAeMode, which forces flash off
         * only when AE is off and no flash mode is stored.
         */
        private void setPriorityBetweenFlashAndAe() {
            Integer flashMode = (Integer) mMemoryMap.get(PGCaptureRequest.FLASH_MODE);
            Integer aeMode = (Integer) mMemoryMap.get(PGCaptureRequest.CONTROL_AE_MODE);
            if(flashMode == null) {
                return;
            }
            if(aeMode == null) {
                aeMode = mBuilderCameraModeHolder.getAeMode();
                if(aeMode == null) {
                    return;
                }
            }
            // flash mode only applies with AE off or plain AE on
            if(aeMode != PGCameraValue.CONTROL_AE_MODE_OFF
                    && aeMode != PGCameraValue.CONTROL_AE_MODE_ON) {
                return;
            }
            setParam(PGCaptureRequest.FLASH_MODE, flashMode);
        }

        /**
         * The scene-mode parameter follows the control mode. With USE_SCENE_MODE the stored scene
         * mode is written if present, and any other control mode writes the disabled scene value.
         * Without a stored control mode, neither the holder nor the scene mode changes.
         */
        private void setControlMode() {
            Integer controlModeInt = (Integer) mMemoryMap.get(PGCaptureRequest.CONTROL_MODE);
            if(controlModeInt != null) {
                setControlMode(controlModeInt);
                if(controlModeInt == PGCameraValue.CONTROL_MODE_USE_SCENE_MODE) {
                    Integer sceneMode = (Integer) mMemoryMap.get(PGCaptureRequest.CONTROL_SCENE_MODE);
                    if(sceneMode != null) {
                        setParam(PGCaptureRequest.CONTROL_SCENE_MODE, sceneMode);
                    }
                } else {
                    setParam(PGCaptureRequest.CONTROL_SCENE_MODE, PGCameraValue.CONTROL_SCENE_MODE_DISABLED);
                }
            }
        }

        /**
         * Turning AF off forces the trigger to idle; otherwise a stored trigger is copied into the
         * trigger holder. The AF mode is then written to the parameters. Continuous-picture AF
         * clears both area lists and removes the region keys from memory, so neither this build's
         * loop nor a later build applies them again.
         */
        private void setControlAfMode() {
            Integer afModeInt = (Integer) mMemoryMap.get(PGCaptureRequest.CONTROL_AF_MODE);
            if (afModeInt != null) {
                setControlAfMode(afModeInt);
                if (afModeInt == PGCameraValue.CONTROL_AF_MODE_OFF) {
                    setTriggerFocus(CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
                } else {
                    Integer afTriggerInt = (Integer) mMemoryMap.get(PGCaptureRequest.CONTROL_AF_TRIGGER);
                    if (afTriggerInt != null) {
                        setTriggerFocus(afTriggerInt);
                    }
                }
                setParam(PGCaptureRequest.CONTROL_AF_MODE, afModeInt);
                if(afModeInt == PGCameraValue.CONTROL_AF_MODE_CONTINUOUS_PICTURE) {
                    setControlAfRegions(null);
                    setControlAeRegions(null);
                    mMemoryMap.remove(PGCaptureRequest.CONTROL_AF_REGIONS);
                    mMemoryMap.remove(PGCaptureRequest.CONTROL_AE_REGIONS);
                }
            }
        }

        /**
         * With AE off, a stored sensitivity is snapped to a supported ISO, and flash is forced off
         * unless a flash mode is stored. In that case the AE mode is recorded only in the holder.
         * Any other AE mode selects auto ISO and also writes the AE mode parameter.
         */
        private void setControlAeMode() {
            // AE related
            Integer aeModeInt = (Integer) mMemoryMap.get(PGCaptureRequest.CONTROL_AE_MODE);
            if (aeModeInt != null) {
                setControlAeMode(aeModeInt);
                if (aeModeInt == PGCameraValue.CONTROL_AE_MODE_OFF) {
                    // Distinct ISO (actually is sensitivity)
                    Integer sensitivityInt =
                            (Integer) mMemoryMap.get(PGCaptureRequest.SENSOR_SENSITIVITY);
                    if (sensitivityInt != null) {
                        setSensorSensitivity(sensitivityInt);
                    }
                    // Set flash OFF
                    Integer flashMode = (Integer) mMemoryMap.get(PGCaptureRequest.FLASH_MODE);
                    if (flashMode == null) {
                        setParam(PGCaptureRequest.FLASH_MODE,
                                PGCameraValue.FLASH_MODE_OFF);
                    }
                } else {
                    // Set ISO auto.
                    setSensorSensitivityAuto();
                    setParam(PGCaptureRequest.CONTROL_AE_MODE, aeModeInt);
                }
            }
        }

        /**
         * Records the AWB mode in the holder and writes its parameter string through setParam.
         */
        private void setControlAwbMode() {
            // AWB related
            Integer awbModeInt = (Integer) mMemoryMap.get(PGCaptureRequest.CONTROL_AWB_MODE);
            if (awbModeInt != null) {
                setControlAwbMode(awbModeInt);
                setParam(PGCaptureRequest.CONTROL_AWB_MODE, awbModeInt);
            }
        }
    }
}
