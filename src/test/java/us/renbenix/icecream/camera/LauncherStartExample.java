package us.renbenix.icecream.camera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import us.renbenix.camerasdk.ShadowTemplateCameraDevice;

/**
 * Starts the app as a device would: the manifest's launcher activity under ICApplication, with a
 * back and a front camera on the host, and writes a PNG of the window to target/: first as a new
 * user (the guide), then, once the guide is passed, as a returning user (the camera screen).
 * Not part of the test run (its name is no test name); run it with
 * {@code mvn -B -ntp test -Dtest=LauncherStartExample -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTemplateCameraDevice.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Launcher.setUpDevice();
        Launcher.newUser();

        // The manifest's launcher intent, so the activity started is the one a device launcher
        // would start.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<CameraActivity> first = Launcher.start(launcher);
        writePng(first.get(), "launcher-new-user.png");
        Launcher.passGuide(first.get());
        // The first activity is destroyed before the second start, so only one CameraActivity is
        // alive at a time. The second start counts as a returning user because the guide was
        // passed.
        first.pause().stop().destroy();

        ActivityController<CameraActivity> second = Launcher.start(launcher);
        Launcher.startCamera(second);
        writePng(second.get(), "launcher-returning-user.png");
    }

    private static void writePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws for a width or height of 0, which a window that was never laid out
        // reports, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and target/ must already exist or
        // FileOutputStream throws.
        File out = new File("target", name);
        try (OutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("wrote " + out.getAbsolutePath());
    }
}
