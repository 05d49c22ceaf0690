package us.renbenix.icecream.camera;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import us.renbenix.camerasdk.TestCameras;
import us.renbenix.icecream.process.PictureProcessService;

/**
 * Starts the app as a device would: the manifest's launcher activity under ICApplication, with a
 * back and a front camera on the host, and writes a PNG of the window to target/: first as a new
 * user (the guide), then as a returning user with the permissions granted (the camera screen).
 * Not part of the test run (its name is no test name); run it with
 * {@code mvn -B -ntp test -Dtest=LauncherStartExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestCameras.addCamera2("0", CameraCharacteristics.LENS_FACING_BACK, 90);
        TestCameras.addCamera2("1", CameraCharacteristics.LENS_FACING_FRONT, 270);
        TestCameras.forgetCameraHelperScan();
        PictureProcessService service = Robolectric.buildService(PictureProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(new Intent()));

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = launch(launcher);
        writePng(first, "launcher-new-user.png");
        first.finish();

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Activity second = launch(launcher);
        writePng(second, "launcher-returning-user.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent launcher) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return activity;
    }

    private static void writePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File out = new File("target", name);
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("wrote " + out.getAbsolutePath());
    }
}
