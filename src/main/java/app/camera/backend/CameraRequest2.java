/*
 * Wraps a camera2 CaptureRequest together with the set of output surfaces it targets, and supplies
 * a builder that fills that request through the SDK's generic metadata keys. RequestBuilder owns a
 * CaptureRequest.Builder created from an open CameraDevice and applies an antibanding default when
 * it is constructed. It translates each SDK key to a camera2 key through Camera2KeyMap, and
 * CameraValueConverter converts SDK value types to and from camera2 types. getFields freezes the
 * builder into a CameraRequest2 snapshot, whose request CaptureSession later replaces with the
 * request the camera reports in each capture callback.
 */
package app.camera.backend;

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
import android.util.Range;
import android.util.Size;

import app.metadata.MetadataFields;
import app.camera.core.metadata.params.ColorTransform;
import app.camera.core.metadata.params.Filter;
import app.camera.core.metadata.params.Folder;
import app.camera.core.metadata.params.MeteringArea;
import camera.support.CameraValueConverter;
import camera.support.IntPair;
import camera.support.Resolution;
import app.camera.core.metadata.surface.OutputSurface;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

@TargetApi(21)
final class CameraRequest2 implements MetadataFields
{

    /**
     * Not final because CaptureSession's capture callbacks swap in the CaptureRequest the camera
     * reports for each frame, so this can differ from the one RequestBuilder built.
     */
    private CaptureRequest request;
    /**
     * Copy of the builder's target set taken in getFields, so adding or removing surfaces on the
     * builder afterwards does not change this request's targets.
     */
    private final HashSet<OutputSurface> targets;

    private  CameraRequest2(HashSet<OutputSurface> targets, CaptureRequest builtRequest)
    {
        this.targets = targets;
        this.request = builtRequest;

        new Camera2KeyMap();

    }

    public CaptureRequest getRequest() {
        return request;
    }

    public void setRequest(CaptureRequest request) {
        this.request = request;
    }

    @Override
    public Collection<OutputSurface> getItems() {
        // Read-only view over the snapshot set, so callers cannot change which surfaces this
        // request lists.
        return Collections.unmodifiableCollection(targets);
    }

    /**
     * Builder必须绑定CameraDevice,否者创建也是没有意义的
     */
    public static final class RequestBuilder extends MetadataFields.MetadataHolder{
        /**
         * Translates an SDK field id into the matching CaptureRequest.Key for getValue and
         * setParam.
         */
        final Camera2KeyMap keyMapper;
        private final CaptureRequest.Builder requestBuilder;
        /**
         * addItem and removeItem keep this in step with the builder's targets, so getFields can
         * copy the current list of surfaces.
         */
        private final HashSet<OutputSurface> targets;
        private final Context context;
        private final String cameraId;

        /**
         * Returns the first mode the camera lists as available, in the priority order auto (3), 50
         * Hz (1), 60 Hz (2), off (0). Returns -1 when the characteristic is absent or lists none
         * of these modes. Example: with available modes {0, 2}, the scan skips 3 and 1, then
         * matches 2 and returns it.
         */
        private int selectAntibandingMode(CameraCharacteristics characteristics) {
            // 刚开始打开Camera的时候,取抗频闪的方式为:AUTO
            int[] Auto_mode = new int[]{3,1,2,0};

            int[] available_ae_ab_modes = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES);

            if(available_ae_ab_modes == null)
            {
                return -1;
            }

            // 选择优先级的第一个模式.
            for(int mode : Auto_mode)
            {
                for(int available : available_ae_ab_modes)
                {
                    if(available == mode)
                    {
                        return mode;
                    }
                }
            }

            // 如果没有,那说明支持的频闪模式有异常
            return -1;
        }

        /**
         * 默认参数
         */
        private void applyDefaults() {
            /*
            - CaptureRequest.CONTROL_AE_ANTIBANDING_MODE  为 Building 的时候的默认参数
             */
            int currentActive;
            /*
            MODE_AUTO 设置  抗频闪设置
             */
            int selectedAntibandingMode;

            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            try {
                CameraCharacteristics cameraCharacteristics = manager.getCameraCharacteristics(this.cameraId);
                selectedAntibandingMode = selectAntibandingMode(cameraCharacteristics);
                // The template's own value; the builder is overwritten only when this is not
                // already auto.
                currentActive = requestBuilder.get(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE);

                // Example: the template sets off (0) and the camera lists {0, 1}, so the scan
                // finds 1 and the builder is set to 50 Hz. A template already on auto is left
                // untouched, and a result of -1 leaves the template value in place.
                if(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE_AUTO != currentActive)
                {
                    // 对比须要设置的AntibandingMode和默认的AutoAntibanding MODE都无法获取的异常状态
                    if(selectedAntibandingMode != -1) {
                        requestBuilder.set(CaptureRequest.CONTROL_AE_ANTIBANDING_MODE, selectedAntibandingMode);
                    }
                }


            } catch (CameraAccessException e) {
                e.printStackTrace();
                // A failed characteristics lookup becomes an unchecked exception, so the
                // constructor fails rather than return a builder without its defaults.
                throw new RuntimeException("SDK设置默认参数失败");
            }
        }

        public RequestBuilder(Context context, String cameraId, CameraDevice device, int templateType) throws CameraAccessException {
            this.context = context;
            this.cameraId = cameraId;
            // The template type sets camera2's starting values, and applyDefaults reads one of
            // them, so the builder must exist before that call.
            this.requestBuilder = device.createCaptureRequest(templateType);
            this.keyMapper = new Camera2KeyMap();

            // 设置默认参数
            applyDefaults();
            this.targets = new HashSet<OutputSurface>();
        }

        @Override
        public <T> T getValue(MetadataKey<T> key) {
            CaptureRequest.Key field = this.keyMapper.getKey(key.getFieldId());
            // Branches are tried in order and the first one whose class is assignable to the key's
            // value class wins. Each branch reads the raw camera2 value and converts it to the SDK
            // type; any other type is returned as stored.
            if(key.getValueClass().isAssignableFrom(MeteringArea[].class))
            {
                return (T) CameraValueConverter.fromMeteringRectangles((MeteringRectangle[]) requestBuilder.get(field));
            }
            else if(key.getValueClass().isAssignableFrom(Resolution.class))
            {
                return (T) CameraValueConverter.fromSize((Size) requestBuilder.get(field));
            }
            else if(key.getValueClass().isAssignableFrom(ColorTransform.class))
            {
                return (T) CameraValueConverter.fromColorSpaceTransform((ColorSpaceTransform) requestBuilder.get(field));
            }
            else if(key.getValueClass().isAssignableFrom(Folder.class))
            {
                return (T) CameraValueConverter.fromRggbChannelVector((RggbChannelVector) requestBuilder.get(field));
            }
            else if(key.getValueClass().isAssignableFrom(Filter.class))
            {
                return (T) CameraValueConverter.fromTonemapCurve((TonemapCurve) requestBuilder.get(field));
            }
            else if(key.getValueClass().isAssignableFrom(IntPair.class))
            {
                return (T) CameraValueConverter.fromRange((Range) requestBuilder.get(field));
            }
            else
            {
                return (T) requestBuilder.get(field);
            }
        }

        @Override
        public <T> void setParam(MetadataKey<T> key, T value) {
            // Same ordered dispatch as getValue in reverse: the SDK value is converted to its
            // camera2 type before it is stored under the mapped key, and any other type is stored
            // unchanged.
            if (key.getValueClass().isAssignableFrom(MeteringArea[].class)) {
                CaptureRequest.Key filed = this.keyMapper.getKey(key.getFieldId());
                requestBuilder.set(filed, CameraValueConverter.toMeteringRectangles((MeteringArea[]) value));

            }  else if (key.getValueClass().isAssignableFrom(Resolution.class)) {
                CaptureRequest.Key filed = this.keyMapper.getKey(key.getFieldId());
                requestBuilder.set(filed, CameraValueConverter.toSize((Resolution) value));
            }else if (key.getValueClass().isAssignableFrom(ColorTransform.class)) {
                CaptureRequest.Key filed = this.keyMapper.getKey(key.getFieldId());
                requestBuilder.set(filed, CameraValueConverter.toColorSpaceTransform((ColorTransform) value));
            }else if (key.getValueClass().isAssignableFrom(Folder.class)) {
                CaptureRequest.Key filed = this.keyMapper.getKey(key.getFieldId());
                requestBuilder.set(filed, CameraValueConverter.toRggbChannelVector((Folder) value));
            }else if (key.getValueClass().isAssignableFrom(Filter.class)) {
                CaptureRequest.Key filed = this.keyMapper.getKey(key.getFieldId());
                requestBuilder.set(filed, CameraValueConverter.toTonemapCurve((Filter) value));
            }else if (key.getValueClass().isAssignableFrom(IntPair.class)) {
                CaptureRequest.Key filed = this.keyMapper.getKey(key.getFieldId());
                requestBuilder.set(filed, CameraValueConverter.toRange((IntPair) value));
            } else {
                CaptureRequest.Key filed = this.keyMapper.getKey(key.getFieldId());
                requestBuilder.set(filed, value);
            }
        }

        @Override
        public void addItem(OutputSurface item) {
            // Adds the surface both to the tracked set and as a builder target; adding a duplicate
            // leaves the set unchanged.
            targets.add(item);
            requestBuilder.addTarget(item.getSurface());
        }

        @Override
        public void removeItem(OutputSurface item) {
            targets.remove(item);
            requestBuilder.removeTarget(item.getSurface());
        }


        @Override
        public CameraRequest2 getFields() {
            // Takes a shallow copy of the target set and builds from the current builder state, so
            // the result is a snapshot while the builder stays usable for more changes and builds.
            return new CameraRequest2((HashSet<OutputSurface>)this.targets.clone(), requestBuilder.build());
        }
    }
}
