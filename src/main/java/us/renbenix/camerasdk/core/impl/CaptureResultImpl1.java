/*
 * Presents one capture result read from a legacy android.hardware.Camera parameter set. get
 * dispatches on each key's result number: mode keys come from the CameraModeHolder, state and
 * trigger keys from the CameraResultStateHolder, and fps range, thumbnail size, metering regions,
 * crop, edge mode and sensitivity are derived from the parameters. Any other key is turned into a
 * parameter name by CaptureResultKeyConvert, and the raw string is converted by
 * CaptureResultValueConvert. The parameters and mode holder come from the request at construction,
 * while the state holder must be given through updateState before any state key is read. The
 * sharpness scheme is chosen once in the constructor, and the ISO scheme is chosen on the first
 * sensitivity read.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.PGCaptureResult;
import us.renbenix.camerasdk.core.impl.adapter.CameraAdapter;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.params.sheme.AbsScheme;
import us.renbenix.camerasdk.core.params.sheme.NotSupportScheme;
import us.renbenix.camerasdk.core.params.sheme.ShemeFactory;
import us.renbenix.camerasdk.core.support.CameraModeHolder;
import us.renbenix.camerasdk.core.support.CameraResultStateHolder;
import us.renbenix.camerasdk.core.util.IPGCameraParameters;
import us.renbenix.camerasdk.core.util.PGCameraParameters;
import us.renbenix.camerasdk.core.util.PGParameterUtils;
import us.renbenix.camerasdk.core.util.PGPreconditions;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGSize;
import us.renbenix.common.log.L;

final class CaptureResultImpl1 implements PGCaptureResult {


    private final CaptureRequestImpl1 mRequest;

    /**
     * Stays null until updateState is called, so reading AF, flash or trigger state before then
     * dereferences null.
     */
    private CameraResultStateHolder mResultStateHolder;
    private CameraModeHolder mCameraModeHolder;

    private PGCameraParameters mParameters;
    private CaptureResultKeyConvert mResultConvert;
    private CaptureResultValueConvert mValueConvert;

    private static AtomicInteger mFrameNumber = new AtomicInteger(0);
    private final long mFrameNum;

    /**
     * The sharpness level that getEdgeMode treats as normal, fixed at construction; getEdgeMode
     * treats null as no sharpness support.
     */
    private final String mDefaultSharpnessValue;
    private AbsScheme<String> mSharpnessParam;
    private AbsScheme<String> mIsoParam;

    /**
     * Camera.Area rectangles use a fixed space from -1000 to 1000 on each axis, so AREA_WIDTH and
     * AREA_HEIGHT are both 2000.
     */
    private static final int AREA_LEFT = -1000;
    private static final int AREA_TOP = -1000;
    private static final int AREA_RIGHT = 1000;
    private static final int AREA_BOTTOM = 1000;
    private static final int AREA_WIDTH = AREA_RIGHT - AREA_LEFT;
    private static final int AREA_HEIGHT = AREA_BOTTOM - AREA_TOP;
    /**
     * Result numbers are cached once so that get compares plain ints instead of Key objects.
     */
    private static final int CONTROL_AF_STATE = PGCaptureResult.CONTROL_AF_STATE.getResultNumer();
    private static final int FLASH_STATE = PGCaptureResult.FLASH_STATE.getResultNumer();
    private static final int CONTROL_AE_TARGET_FPS_RANGE = PGCaptureResult.CONTROL_AE_TARGET_FPS_RANGE.getResultNumer();
    private static final int JPEG_THUMBNAIL_SIZE = PGCaptureResult.JPEG_THUMBNAIL_SIZE.getResultNumer();
    private static final int CONTROL_AF_REGIONS = PGCaptureResult.CONTROL_AF_REGIONS.getResultNumer();
    private static final int CONTROL_AE_REGIONS = PGCaptureResult.CONTROL_AE_REGIONS.getResultNumer();
    private static final int SCALER_CROP_REGION = PGCaptureResult.SCALER_CROP_REGION.getResultNumer();
    private static final int CONTROL_AF_TRIGGER = PGCaptureResult.CONTROL_AF_TRIGGER.getResultNumer();
    private static final int CONTROL_AE_PRECAPTURE_TRIGGER = PGCaptureResult.CONTROL_AE_PRECAPTURE_TRIGGER.getResultNumer();
    private static final int EDGE_MODE = PGCaptureResult.EDGE_MODE.getResultNumer();
    private static final int SENSOR_SENSITIVITY = PGCaptureResult.SENSOR_SENSITIVITY.getResultNumer();
    private static final int CONTROL_AF_MODE = PGCaptureResult.CONTROL_AF_MODE.getResultNumer();
    private static final int CONTROL_AE_MODE = PGCaptureResult.CONTROL_AE_MODE.getResultNumer();
    private static final int CONTROL_AWB_MODE = PGCaptureResult.CONTROL_AWB_MODE.getResultNumer();
    private static final int CONTROL_MODE = PGCaptureResult.CONTROL_MODE.getResultNumer();

    protected CaptureResultImpl1(PGCaptureRequest request) {
        // The request must be a CaptureRequestImpl1; any other PGCaptureRequest implementation
        // fails this cast with ClassCastException.
        mRequest = (CaptureRequestImpl1) request;
        mParameters = mRequest.getParameters();
        // The counter is static and shared by every result; each new result takes the next value
        // and keeps it, so getFrameNumber reports a value fixed for this instance.
        mFrameNum = mFrameNumber.getAndIncrement();
        mValueConvert = new CaptureResultValueConvert();
        mResultConvert = new CaptureResultKeyConvert();
        // Besides computing the default, getDefaultKeys fills mSharpnessParam, which getEdgeMode
        // later reads, so this must run after mParameters is set.
        mDefaultSharpnessValue = getDefaultKeys();
        mCameraModeHolder = mRequest.getCameraModeHolder();
    }

    /**
     * Takes the scheme's default, but when there are more than two values and the default sits at
     * either end, it uses the middle value. Example: values {"0","1","2","3","4"} with default "0"
     * give values[5/2] = "2"; four values give index 2, the upper middle.
     */
    private String getDefaultKeys() {
        if (mSharpnessParam == null) {
            mSharpnessParam = tryAnalyse(mParameters, ShemeFactory.getSharpness());
        }
        String def_value = mSharpnessParam.getDefValue();
        String[] values = mSharpnessParam.getValues();
        if (values != null && values.length > 2) {
            if (values[0].equals(def_value) || values[values.length - 1].equals(def_value)) {
                def_value = values[values.length / 2];
            }
        }
        return def_value;
    }

    /**
     * The holder is kept by reference, so later get calls see whatever values it holds at that
     * moment.
     */
    public void updateState(CameraResultStateHolder holder) {
        this.mResultStateHolder = holder;
    }


    @Override
    public <T> T get(Key<T> key) {

        // The special keys are checked first; only a key matching none of them reaches the generic
        // parameter lookup below.
        if (key.getResultNumer() == CONTROL_MODE) {
            // The unchecked cast relies on the key's type matching what the holder returns; a
            // mismatch surfaces as ClassCastException at the caller.
            return (T) mCameraModeHolder.getMode();
        } else if (key.getResultNumer() == CONTROL_AF_MODE) {
            return (T) mCameraModeHolder.getAfMode();
        } else if (key.getResultNumer() == CONTROL_AE_MODE) {
            return (T) mCameraModeHolder.getAeMode();
        } else if (key.getResultNumer() == CONTROL_AWB_MODE) {
            return (T) mCameraModeHolder.getAwbMode();
        } else if (key.getResultNumer() == CONTROL_AF_STATE) {
            return (T) Integer.valueOf(mResultStateHolder.getAfState());
        } else if (key.getResultNumer() == FLASH_STATE) {
            return (T) convertFlashState(mResultStateHolder.getFlashState());
        } else if (key.getResultNumer() == CONTROL_AF_TRIGGER) {
            return (T) Integer.valueOf(mResultStateHolder.getAfTriggerState());
        } else if (key.getResultNumer() == CONTROL_AE_PRECAPTURE_TRIGGER) {
            return (T) Integer.valueOf(mResultStateHolder.getAeTriggerState());
        } else if (key.getResultNumer() == CONTROL_AE_TARGET_FPS_RANGE) {
            return (T) convertAeTargetFps();
        } else if (key.getResultNumer() == JPEG_THUMBNAIL_SIZE) {
            return (T) convertJpegThumbnailSize();
        } else if (key.getResultNumer() == CONTROL_AF_REGIONS) {
            return (T) convertControlRegions(CameraAdapter.getFocusAreas(mParameters));
        } else if (key.getResultNumer() == CONTROL_AE_REGIONS) {
            return (T) convertControlRegions(CameraAdapter.getMeteringAreas(mParameters));
        } else if (key.getResultNumer() == SCALER_CROP_REGION) {
            return (T) getZoom();
        } else if (key.getResultNumer() == EDGE_MODE) {
            return (T) getEdgeMode();
        } else if (key.getResultNumer() == SENSOR_SENSITIVITY) {
            return (T) getSensorSensitivity();
        }
        // Generic path: result number to parameter name, then the raw string is converted
        // according to the key.
        String parameterName = mResultConvert.convertResult(key.getResultNumer());
        String value = mParameters.get(parameterName);
        return (T) mValueConvert.returnValue(key, value);
    }

    /**
     * Compares the current sharpness with the default: lower gives 0, equal gives 1, higher gives
     * 2, and -1 means unsupported. Example: default "2" and current "3" give 2. A non-numeric
     * string makes Float.parseFloat throw NumberFormatException.
     */
    private Integer getEdgeMode() {

        if (mDefaultSharpnessValue == null) {
            L.i("不支持EdgeMode(sharpness),返回-1");
            return -1;
        } else {
            // Reads the parameter named by the scheme chosen in the constructor, so the name
            // matches the one the default came from.
            String sharpnessString = mParameters.get(mSharpnessParam.getParameterName());
            if (sharpnessString == null) {
                L.i("不支持EdgeMode(sharpness),返回-1");
                return -1;
            }
            float sharpness = Float.parseFloat(sharpnessString);
            if (sharpness < Float.parseFloat(mDefaultSharpnessValue)) {
                return 0;
            } else if (sharpness == Float.parseFloat(mDefaultSharpnessValue)) {
                return 1;
            } else {
                return 2;
            }
        }

    }

    /**
     * Returns -1 when no ISO scheme is supported, -2 when a scheme exists but its parameter is
     * absent, and otherwise the mapped value, where 0 means auto and -1 means no known level.
     */
    private Integer getSensorSensitivity() {
        if (mIsoParam == null) {
            mIsoParam = tryAnalyse(mParameters, ShemeFactory.getISO());
        }
        if (mIsoParam.isSupport()) {
            String iso = mParameters.get(mIsoParam.getParameterName());
            if (iso == null) {
                return -2;
            }
            return convertIso2Int(iso);
        } else {
            return -1;
        }
    }

    /**
     * Matching is by substring, and the longest matching key wins, so a value containing more
     * than one key, such as "3200" containing "200", maps to the longer one. No hit gives -1.
     */
    private int convertIso2Int(String iso) {
        HashMap<String, Integer> isoMap = new HashMap<>();
        isoMap.put("auto", 0);
        isoMap.put("100", 100);
        isoMap.put("200", 200);
        isoMap.put("400", 400);
        isoMap.put("800", 800);
        isoMap.put("1600", 1600);
        isoMap.put("3200", 3200);
        isoMap.put("6400", 6400);

        Set<Map.Entry<String, Integer>> entrySet = isoMap.entrySet();
        int best = -1;
        int bestLen = 0;
        for (Map.Entry<String, Integer> entry : entrySet) {
            if (iso.contains(entry.getKey().toLowerCase()) && entry.getKey().length() > bestLen) {
                best = entry.getValue();
                bestLen = entry.getKey().length();
            }
        }
        return best;
    }

    /**
     * 获取SCALER_CROP_REGION属性值
     */
    private Rect getZoom() {
        Rect zoomRect = PGParameterUtils.getZoomRect(mParameters);
        if (!mParameters.isZoomSupported()) {
            return zoomRect;
        }
        float maxZoomRatio = PGParameterUtils.getMaxZoomRatio(mParameters);
        int maxZoom = mParameters.getMaxZoom();
        float zoom = (maxZoomRatio - 1f) * mParameters.getZoom() / maxZoom + 1;
        float scaleW = (float) zoomRect.width() / zoom;
        float scaleH = (float) zoomRect.height() / zoom;
        // The window is centred in a box from (0,0) to the crop's width and height; the crop
        // rectangle's own left and top are not added.
        int left = (int) ((zoomRect.width() - scaleW) / 2);
        int top = (int) ((zoomRect.height() - scaleH) / 2);
        int right = (int) ((zoomRect.width() + scaleW) / 2);
        int bottom = (int) ((zoomRect.height() + scaleH) / 2);
        return new Rect(left, top, right, bottom);
    }

    /**
     * 获取CONTROL_AF_REGIONS 和CONTROL_AE_REGIONS 属性值
     */
    private PGMeteringRectangle[] convertControlRegions(List<Camera.Area> camAreaList) {
        PGPreconditions.checkNotNull(camAreaList);
        if (camAreaList.size() == 0) {
            return null;
        }
        PGMeteringRectangle[] array = new PGMeteringRectangle[camAreaList.size()];

        for (int i = 0; i < camAreaList.size(); i++) {
            Rect areaRect = camAreaList.get(i).rect;

            Rect cameraCropRect = PGParameterUtils.getZoomRect(mParameters);

            float scaleW = (float) (areaRect.width()) / AREA_WIDTH;
            float scaleH = (float) (areaRect.height()) / AREA_HEIGHT;
            float centerXRatio = (float) (areaRect.centerX() + 1000) / 2000.0f;
            float centerYRatio = (float) (areaRect.centerY() + 1000) / 2000.0f;
            float width = scaleW * (float) cameraCropRect.width();
            float height = scaleH * (float) cameraCropRect.height();
            float centerX = centerXRatio * (float) cameraCropRect.width();
            float centerY = centerYRatio * (float) cameraCropRect.height();

            //区域最左边坐标
            int areaLeft = (int) (centerX - (width / 2));

            //区域最上方坐标
            int areaTop = (int) (centerY - (height / 2));

            //区域最右边坐标
            int areaRight = (int) (centerX + (width / 2));

            //区域最下方坐标
            int areaBottom = (int) (centerY + (height / 2));

            // Left and top that fall below the crop's edge are set to 0, while right and bottom
            // are clamped to the crop's own right and bottom.
            if (areaLeft < cameraCropRect.left) {
                areaLeft = 0;
            }

            if (areaTop < cameraCropRect.top) {
                areaTop = 0;
            }

            if (areaRight > cameraCropRect.right) {
                areaRight = cameraCropRect.right;
            }
            if (areaBottom > cameraCropRect.bottom) {
                areaBottom = cameraCropRect.bottom;
            }
            Rect newTapRect = new Rect(areaLeft, areaTop, areaRight, areaBottom);
            array[i] = new PGMeteringRectangle(newTapRect, camAreaList.get(i).weight);
        }
        return array;
    }

    /**
     * 获取JPEG_THUMBNAIL_SIZE值
     */
    private PGSize convertJpegThumbnailSize() {
        // A 0x0 size, which Camera1 uses to mean no thumbnail, is passed through unchanged.
        Camera.Size oldSize = mParameters.getJpegThumbnailSize();
        return new PGSize(oldSize.width, oldSize.height);
    }

    /**
     * 获取CONTROL_AE_TARGET_FPS_RANGE的值
     */
    private PGRange<Integer> convertAeTargetFps() {
        // Camera1 reports fps multiplied by 1000, so the division gives frames per second and
        // truncates. Example: {15000, 30000} gives [15, 30], and 29970 gives 29.
        int[] fps = new int[2];
        mParameters.getPreviewFpsRange(fps);
        return new PGRange<>(fps[0] / 1000, fps[1] / 1000);
    }

    /**
     * 获取FLASH_STATE的值
     */
    private Integer convertFlashState(String state) {

        // The state must be non-null, since a String switch on null throws NullPointerException.
        // Off maps to 0 and torch to 3; every other mode gives null.
        switch (state) {
            case Camera.Parameters.FLASH_MODE_OFF:
                return 0;
            case Camera.Parameters.FLASH_MODE_TORCH:
                return 3;
            default:
                return null;
        }

    }

    /**
     * The first scheme in list order that analyses without throwing and offers more than one
     * value wins. If none does, a NotSupportScheme is returned, so callers never get null.
     */
    private AbsScheme<String> tryAnalyse(IPGCameraParameters parameters, LinkedList<AbsScheme<String>> schemes) {
        AbsScheme<String> result = new NotSupportScheme<>(null, null);

        for (AbsScheme<String> scheme : schemes) {
            try {
                scheme.analyse(parameters);
                if (scheme.getValues() == null) {
                    continue;
                }

                if (scheme.getValues().length <= 1) {
                    continue;
                }

                result = scheme;
                break;
            } catch (Exception ex) {
                continue;
            }
        }
        return result;
    }

    @Override
    public List<Key<?>> getKeys() {
        // getInterfaces()[0] is PGCaptureResult, the only interface this class declares, so the
        // keys are that interface's public Key fields, wrapped read-only.
        return Collections.unmodifiableList(getKeysStatic(getClass().getInterfaces()[0], getKeyClass(), this, null));
    }

    @SuppressWarnings("unchecked")
    public Class<Key<?>> getKeyClass() {
        // Key.class is a raw Class<Key>, and Java rejects a direct cast to Class<Key<?>>, so the
        // value goes through Object to allow the unchecked cast.
        Object thisClass = Key.class;
        return (Class<Key<?>>) thisClass;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    /*package*/ /**
     * Get the static metadata keys for this class, or subclass
     * <p/>
     * <p>This class uses reflection to scan for valid camera metadata keys.</p>
     *
     * @param type The Class to get the available metadata field keys (must not be null)
     * @param keyClass A Key or subclass of a Key.
     * @param instance Get the fields from this instance for any non-null fields (may be null)
     * @param filterTags Sorted in place if not null
     * @param <T> The type of the keys being returned.
     * @return An unordered list of all the keys found
     */
    static <T> ArrayList<T> getKeysStatic(Class<?> type, Class<T> keyClass,
    PGCaptureResult instance, int[] filterTags) {
        // Only fields declared directly on type are scanned, not inherited ones, and their order
        // is not fixed, so the returned list is unordered.
        Field[] fields = type.getDeclaredFields();

        if (filterTags != null) {
            Arrays.sort(filterTags);
        }

        ArrayList<T> keys = new ArrayList<>();
        for (Field field : fields) {
            // Filter for Keys that are public
            if (field.getType().isAssignableFrom(keyClass) && (field.getModifiers() & Modifier
                    .PUBLIC) != 0) {

                T key;
                try {
                    // For static fields, such as constants on an interface, the instance argument
                    // is ignored, so a null instance works as well.
                    key = (T) field.get(instance);
                } catch (IllegalAccessException e) {
                    // unreachable
                    throw new AssertionError("Can't get IllegalAccessException", e);
                } catch (IllegalArgumentException e) {
                    // unreachable
                    throw new AssertionError("Can't get IllegalArgumentException", e);
                }

                keys.add(key);
            }
        }

        return keys;
    }

    @Override
    public PGCaptureRequest getRequest() {
        return mRequest;
    }

    @Override
    public long getFrameNumber() {
        return mFrameNum;
    }

    @Override
    public int getSequenceId() {
        // Sequence ids are not tracked here, so every instance reports -1, unlike the frame
        // number.
        return -1;
    }
}
