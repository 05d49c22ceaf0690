/*
 * Wraps Android camera2 capture requests and their builders behind the SDK's PGCaptureRequest
 * interface. The Builder creates a camera2 builder from a device template and sets a default
 * antibanding mode. It then records each output surface in its own set while passing the raw
 * surface to camera2. get and set map an SDK key to a camera2 key by its parameter number, and
 * convert SDK parameter types to and from camera2 types according to the key's declared type.
 * build() snapshots the surface set and the camera2 request into an immutable-facing
 * CaptureRequestImpl2, whose get reads from the wrapped request.
 */
package us.renbenix.camerasdk.core.impl;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.ColorSpaceTransform;
import android.hardware.camera2.params.MeteringRectangle;
import android.hardware.camera2.params.RggbChannelVector;
import android.hardware.camera2.params.TonemapCurve;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import us.renbenix.camerasdk.core.PGCaptureRequest;
import us.renbenix.camerasdk.core.params.PGColorSpaceTransform;
import us.renbenix.camerasdk.core.params.PGMeteringRectangle;
import us.renbenix.camerasdk.core.params.PGRggbChannelVector;
import us.renbenix.camerasdk.core.params.PGTonemapCurve;
import us.renbenix.camerasdk.core.support.PGSurface;
import us.renbenix.camerasdk.core.util.PGConvert;
import us.renbenix.camerasdk.core.util.PGRange;
import us.renbenix.camerasdk.core.util.PGSize;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
final class CaptureRequestImpl2 implements PGCaptureRequest {

    /**
     * Per-request converter used by get to turn a key's parameter number into the matching camera2
     * key.
     */
    CameraParameterConvert2 mRequestParameterHelper;
    /**
     * Receives a clone from Builder.build, so later target changes on the builder do not reach
     * this request.
     */
    private final HashSet<PGSurface> mTargetSet;
    private CaptureRequest mRawRequest;


    private CaptureRequestImpl2(HashSet<PGSurface> targetSet, CaptureRequest rawRequest) {
        mTargetSet = targetSet;
        mRawRequest = rawRequest;
        mRequestParameterHelper = new CameraParameterConvert2();
    }

    @Override
    public Object getTag() {
        // Returns null when no raw request is held; otherwise returns the tag set on the builder
        // before build.
        return mRawRequest != null ? mRawRequest.getTag() : null;
    }

    @Override
    public Collection<PGSurface> getTarget() {
        return Collections.unmodifiableCollection(mTargetSet);
    }

    public CaptureRequest getRaw() {
        return mRawRequest;
    }

    /**
     * Replaces only the wrapped camera2 request; the target set from build is kept, so getTarget
     * still reports the builder's surfaces.
     */
    public void setRaw(CaptureRequest rawRequest) {
        mRawRequest = rawRequest;
    }


    /**
     * Collects the values of all public fields declared on type whose own type can be assigned
     * from keyClass, read from the given request.
     */
    @SuppressWarnings("unchecked")
    static ArrayList getKeysStatic(Class<?> type, Class<?> keyClass,
                                   PGCaptureRequest instance, int[] filterTags) {
        // Sorted in place, so the caller's array is reordered.
        if (filterTags != null) {
            Arrays.sort(filterTags);
        }
        ArrayList keyList = new ArrayList();


        // Only fields declared directly on type are seen, not inherited ones.
        Field[] fields = type.getDeclaredFields();
        for (Field field : fields) {
            // Filter for Keys that are public
            if (field.getType().isAssignableFrom(keyClass) &&
                    (field.getModifiers() & Modifier.PUBLIC) != 0) {
                PGCaptureRequest.Key<?> key;
                try {

                    // For a static field, such as any field of an interface, the instance argument
                    // is ignored.
                    key = (PGCaptureRequest.Key<?>) field.get(instance);
                } catch (IllegalAccessException e) {
                    // Reflection failures become unchecked AssertionErrors, so callers need no
                    // checked-exception handling.
                    throw new AssertionError("Can't get IllegalAccessException", e);
                } catch (IllegalArgumentException e) {
                    throw new AssertionError("Can't get IllegalArgumentException", e);
                }

                keyList.add(key);
            }
        }
        return keyList;
    }

    public Class<Key<?>> getKeyClass() {
        // The raw cast is needed because Key.class is typed Class<Key>, not Class<Key<?>>.
        return (Class) Key.class;
    }

    @Override
    public List<Key<?>> getKeys() {


        // getInterfaces()[0] is the first interface this class directly declares,
        // PGCaptureRequest, whose public Key fields are collected into a read-only list.
        return Collections.unmodifiableList(
                (List) getKeysStatic(this.getClass().getInterfaces()[0],
                        this.getKeyClass(), this, /*filterTags*/null));
    }

    /**
     * <p>Get a capture request field value.</p>
     * <p/>
     * <p>The field definitions can be found in {@link PGCaptureRequest}.</p>
     *
     * @param key The result field to read.
     * @return The value of that key, or {@code null} if the field is not set.
     */
    @Override
    public <T> T get(Key<T> key) {

        // The key is mapped once, before the type dispatch, because every branch reads the same
        // camera2 key.
        CaptureRequest.Key tempKey = mRequestParameterHelper.convertParam(key.getParameterNumer());

        // Branches are tested in order and the first whose type accepts the SDK class wins; each
        // one converts the camera2 value into the SDK type through PGConvert.
        if (key.getType().isAssignableFrom(PGMeteringRectangle[].class)) {
            return (T) (PGConvert.convert((MeteringRectangle[]) mRawRequest.get(tempKey)));

        } else if (key.getType().isAssignableFrom(PGSize.class)) {

            return (T) PGConvert.convert((Size) mRawRequest.get(tempKey));

        } else if (key.getType().isAssignableFrom(PGColorSpaceTransform.class)) {
            return (T) PGConvert.convert((ColorSpaceTransform) mRawRequest.get(tempKey));
        } else if (key.getType().isAssignableFrom(PGRggbChannelVector.class)) {

            return (T) PGConvert.convert((RggbChannelVector) mRawRequest.get(tempKey));
        } else if (key.getType().isAssignableFrom(PGTonemapCurve.class)) {

            return (T) PGConvert.convert((TonemapCurve) mRawRequest.get(tempKey));
        } else if (key.getType().isAssignableFrom(PGRange.class)) {
            return (T) PGConvert.convert((Range) mRawRequest.get(tempKey));
        } else {
            // Any other type, such as Integer or Boolean, is returned exactly as camera2 stores
            // it, through an unchecked cast.
            return (T) mRawRequest.get(tempKey);
        }
    }


    public static final class Builder extends PGCaptureRequest.Builder {

        /**
         * Holds the same surfaces added to the raw builder, so a built request can report them
         * through getTarget.
         */
        private final HashSet<PGSurface> mBuilderTargetSet;
        private final CaptureRequest.Builder mRawBuilder;
        private final Context mContext;
        private final String mCameraId;

        final CameraParameterConvert2 mBuilderParameterHelper;
        private Comparator<Range<Integer>> mComparator = new Comparator<Range<Integer>>() {

            @Override
            public int compare(Range<Integer> lhs, Range<Integer> rhs) {
                return (lhs.getLower() >= rhs.getLower() && lhs.getUpper() >= rhs.getUpper()) ? 1 :
                        -1;
            }

        };

        public Builder(Context context, String cameraId, CameraDevice rawDevice, int templateId) throws CameraAccessException {
            mContext=context;
            mCameraId = cameraId;
            // Throws CameraAccessException if the device cannot create a request for this
            // template.
            mRawBuilder = rawDevice.createCaptureRequest(templateId);
            mBuilderParameterHelper = new CameraParameterConvert2();

            // 针对CONTROL_AE_ANTIBANDING_MODE作的默认值，防止开发人员没有设置
            setDefaultKeys();
            // setDefaultKeys runs before this assignment; it does not touch the target set but
            // needs the context, camera id and raw builder assigned above.
            mBuilderTargetSet = new HashSet<PGSurface>();
        }

        private void setDefaultKeys() {

            CameraManager cameraManager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(mCameraId);
                // The value is -1 when the camera reports no preferred antibanding mode.
                int possibleValue = getDefaultAntibanding(characteristics);

                // Reads the mode the template already chose.
                int value = mRawBuilder.get(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE);
                // For example, if the template gives OFF and the camera supports 50HZ and 60HZ but
                // not AUTO, possibleValue is 50HZ and is set. A template value of AUTO is left
                // unchanged.
                if (CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO != value && possibleValue != -1) {
                    mRawBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, possibleValue);
                }

            } catch (CameraAccessException e) {

                e.printStackTrace();
                // The access failure becomes unchecked, so the Builder constructor fails instead
                // of returning a builder without defaults.
                throw new RuntimeException("SDK设置默认参数失败");
            }

        }


        private int getDefaultAntibanding(CameraCharacteristics characteristics) {
            // Preference order is AUTO, then 50HZ, 60HZ and OFF. Because the outer loop runs over
            // this order, the order of the camera's list does not matter; for example, available
            // {OFF, 60HZ} yields 60HZ.
            int[] DEFAULT_ANTIBANGING = new int[]{
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_50HZ,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_60HZ,
                    CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_OFF,
            };

            int[] antibandingModes =
                    characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);
            // Pick the first preferred mode the camera supports
            if (antibandingModes == null) {
                // A camera that does not report the characteristic gets -1, so no default is
                // applied.
                return -1;
            }
            for (int candidate : DEFAULT_ANTIBANGING) {
                for (int anti : antibandingModes) {
                    if (anti == candidate) {
                        return candidate;
                    }
                }
            }
            // None of the preferred modes is supported.
            return -1;
        }

        @Override
        public <T> void set(Key<T> key, T value) {
            // Uses the same dispatch order as get, converting the SDK value into the camera2 type
            // before storing it.
            if (key.getType().isAssignableFrom(PGMeteringRectangle[].class)) {
                CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());

                mRawBuilder.set(tempKey, PGConvert.convert((PGMeteringRectangle[]) value));

            } else if (key.getType().isAssignableFrom(PGSize.class)) {
                CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());

                mRawBuilder.set(tempKey, PGConvert.convert((PGSize) value));
            } else if (key.getType().isAssignableFrom(PGColorSpaceTransform.class)) {
                CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());

                mRawBuilder.set(tempKey, PGConvert.convert((PGColorSpaceTransform) value));

            } else if (key.getType().isAssignableFrom(PGRggbChannelVector.class)) {
                CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());

                mRawBuilder.set(tempKey, PGConvert.convert((PGRggbChannelVector) value));
            } else if (key.getType().isAssignableFrom(PGTonemapCurve.class)) {
                CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());

                mRawBuilder.set(tempKey, PGConvert.convert((PGTonemapCurve) value));
            } else if (key.getType().isAssignableFrom(PGRange.class)) {
                CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());

                mRawBuilder.set(tempKey, PGConvert.convert((PGRange) value));
            } else {
                CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());
                // Other values are stored unchanged; the raw Key type means camera2 gets no
                // compile-time type check here.
                mRawBuilder.set(tempKey, value);
            }
        }

        @Override
        public <T> T get(Key<T> key) {

            // Reads the builder's current value, which reflects both the template defaults and
            // earlier set calls.
            CaptureRequest.Key tempKey = mBuilderParameterHelper.convertParam(key.getParameterNumer());

            if (key.getType().isAssignableFrom(PGMeteringRectangle[].class)) {
                return (T) (PGConvert.convert((MeteringRectangle[]) mRawBuilder.get(tempKey)));

            } else if (key.getType().isAssignableFrom(PGSize.class)) {

                return (T) PGConvert.convert((Size) mRawBuilder.get(tempKey));

            } else if (key.getType().isAssignableFrom(PGColorSpaceTransform.class)) {
                return (T) PGConvert.convert((ColorSpaceTransform) mRawBuilder.get(tempKey));
            } else if (key.getType().isAssignableFrom(PGRggbChannelVector.class)) {

                return (T) PGConvert.convert((RggbChannelVector) mRawBuilder.get(tempKey));
            } else if (key.getType().isAssignableFrom(PGTonemapCurve.class)) {

                return (T) PGConvert.convert((TonemapCurve) mRawBuilder.get(tempKey));
            } else if (key.getType().isAssignableFrom(PGRange.class)) {
                return (T) PGConvert.convert((Range) mRawBuilder.get(tempKey));
            } else {
                return (T) mRawBuilder.get(tempKey);
            }
        }


        @Override
        public void setTag(Object tag) {
            // Stored on the raw builder, so each built request returns it from getTag.
            mRawBuilder.setTag(tag);
        }


        @Override
        public void addTarget(PGSurface outputTarget) {
            // The set and the raw builder are updated together; adding a surface already in the
            // set leaves the set unchanged.
            mBuilderTargetSet.add(outputTarget);
            mRawBuilder.addTarget(outputTarget.getRawSurface());
        }

        @Override
        public void removeTarget(PGSurface outputTarget) {
            mBuilderTargetSet.remove(outputTarget);
            mRawBuilder.removeTarget(outputTarget.getRawSurface());
        }


        @Override
        public CaptureRequestImpl2 build() {
            // Cloning the set and building a fresh camera2 request lets this builder keep being
            // edited without altering requests already built.
            return new CaptureRequestImpl2((HashSet<PGSurface>) mBuilderTargetSet.clone(), mRawBuilder.build());
        }


    }
}
