/*
 * Sets up Robolectric's camera shadows as the device for the camera tests. addCamera2 builds a
 * CameraCharacteristics with facing, orientation, stream sizes and control ranges and registers it
 * on the shadow CameraManager. addLegacyCamera registers camera info on ShadowCamera and writes
 * extra parameters through a real open and release. app returns the test application with CAMERA
 * granted, and forgetCameraHelperScan clears CameraHelper's cached scan by reflection so that it
 * sees a test's own cameras.
 */
package us.renbenix.camerasdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;

/**
 * Registers cameras on Robolectric's camera shadows, the device under test: camera2 cameras on
 * ShadowCameraManager, legacy cameras on ShadowCamera. Grants the CAMERA permission.
 */
public final class TestCameras {
    private static final int HAL_IMPLEMENTATION_DEFINED = 0x22; // SurfaceTexture outputs
    private static final int HAL_BLOB = 0x21; // JPEG outputs

    /**
     * CAMERA is granted on every call, so a test that denies it has to do so after its last call
     * here.
     */
    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return app;
    }

    /** A camera2 camera with 640x480/1280x720/1920x1080 previews and 1600x1200/3200x2400/4000x2250 JPEGs. */
    public static void addCamera2(String id, int facing, int orientation) throws Exception {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streamMap());
        // These are the focus modes off, auto and continuous-picture in camera2 numbering;
        // continuous-picture (4) is what the tests expect after an open.
        s.set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, new int[]{0, 1, 4});
        // Only auto white balance (1) and, on the next line, auto antibanding (3) are offered.
        s.set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[]{1});
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_ANTIBANDING_MODES, new int[]{3});
        // With a step of 1/2, the range -6..6 spans -3 to +3 EV.
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-6, 6));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 2));
        s.set(CameraCharacteristics.SENSOR_INFO_SENSITIVITY_RANGE, new Range<>(100, 1600));
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        s.set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        // Crop regions, such as the 1600x1200 one set in CameraOpsTest, are given in this
        // 3200x2400 array.
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 3200, 2400));
        // Only a back camera reports a flash.
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, facing == CameraCharacteristics.LENS_FACING_BACK);
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        CameraManager manager = (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
        // The camera is registered under id on the shadow CameraManager, which the tests' camera2
        // lookups then see.
        shadowOf(manager).addCamera(id, c);
    }

    /** A legacy camera (facing: Camera.CameraInfo.CAMERA_FACING_*). */
    public static void addLegacyCamera(int id, int facing, int orientation) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        // Values a real camera lists and ShadowCamera.Parameters lacks.
        Camera camera = Camera.open(id);
        Camera.Parameters p = camera.getParameters();
        p.set("jpeg-thumbnail-width", 320);
        p.set("jpeg-thumbnail-height", 240);
        p.set("jpeg-thumbnail-size-values", "320x240,0x0");
        p.set("jpeg-thumbnail-quality", 90);
        p.set("jpeg-quality", 95);
        p.set("focal-length", "4.0");
        p.set("horizontal-view-angle", "60");
        p.set("vertical-view-angle", "45");
        p.set("focus-distances", "0.1,1.2,Infinity");
        p.set("preview-frame-rate", 30);
        p.set("preview-frame-rate-values", "15,30");
        p.set("zoom-supported", "true");
        p.set("max-zoom", 2);
        p.set("zoom", 0);
        p.set("zoom-ratios", "100,200,400");
        p.set("focus-mode", "auto");
        p.set("focus-mode-values", "auto,continuous-picture");
        p.set("flash-mode", "off");
        p.set("flash-mode-values", "off,auto,on,torch");
        p.set("whitebalance", "auto");
        p.set("whitebalance-values", "auto,daylight");
        p.set("antibanding", "auto");
        p.set("antibanding-values", "off,auto");
        p.set("max-num-focus-areas", 1);
        p.set("max-num-metering-areas", 1);
        p.set("iso", "auto");
        p.set("iso-values", "auto,ISO100,ISO200,ISO400,ISO800");
        camera.setParameters(p);
        camera.release();
        // This call is made for its side effect: the CAMERA permission is granted, as addCamera2
        // also does through app().
        app();
    }

    /**
     * CameraHelper caches the cameras of the first scan for the process (tests share it), so a
     * test with other cameras makes it scan again.
     */
    public static void forgetCameraHelperScan() throws Exception {
        // Setting the static field to null by reflection is what makes CameraHelper.init scan
        // again; it throws if the class or the field is renamed.
        Field field = Class.forName("us.renbenix.camera.CameraHelper").getDeclaredField("sAllCharacteristics");
        field.setAccessible(true);
        field.set(null, null);
    }

    private static StreamConfigurationMap streamMap() throws Exception {
        // Each row is an output format, a width and a height: three SurfaceTexture preview sizes
        // and three JPEG sizes.
        int[][] sizes = {{HAL_IMPLEMENTATION_DEFINED, 640, 480}, {HAL_IMPLEMENTATION_DEFINED, 1280, 720},
                {HAL_IMPLEMENTATION_DEFINED, 1920, 1080}, {HAL_BLOB, 1600, 1200}, {HAL_BLOB, 4000, 2250},
                {HAL_BLOB, 3200, 2400}};
        StreamConfiguration[] configs = new StreamConfiguration[sizes.length];
        StreamConfigurationDuration[] durations = new StreamConfigurationDuration[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            // The last argument, false, marks each size as an output stream rather than an input.
            configs[i] = new StreamConfiguration(sizes[i][0], sizes[i][1], sizes[i][2], false);
            // Every size gets a minimum frame duration of 33333333 ns, about 1/30 s, which is 30
            // fps.
            durations[i] = new StreamConfigurationDuration(sizes[i][0], sizes[i][1], sizes[i][2], 33333333L);
        }
        // An empty stall duration list is passed, with nulls for the other configuration groups.
        StreamConfigurationDuration[] none = new StreamConfigurationDuration[0];
        return new StreamConfigurationMap(configs, durations, none, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, false);
    }

    /**
     * The class holds only static helpers and is not meant to be instantiated.
     */
    private TestCameras() {
    }
}
