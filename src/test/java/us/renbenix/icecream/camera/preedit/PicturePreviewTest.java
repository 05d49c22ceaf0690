package us.renbenix.icecream.camera.preedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;

import us.renbenix.camerasdk.ShadowTemplateCameraDevice;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.common.image.Clip;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.icecream.camera.CameraActivity;
import us.renbenix.icecream.camera.Launcher;
import us.renbenix.icecream.process.db.PictureDbHelper;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;

/**
 * The preview/edit screen from the launcher: the camera posts a shot's last frame and its picture
 * (as CameraPresenter2 does), the user picks the black square frame and saves, and the result
 * screen takes over with the saved picture. Under a capture intent the save goes to the caller's
 * output instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTemplateCameraDevice.class)
public class PicturePreviewTest {
    private ActivityController<CameraActivity> controller;

    @Before
    public void setUp() throws Exception {
        controller = ResultScreenTest.startCamera();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        PGCameraManager.destroy();
        // the settings store outlives the test: the default watermark and its one-shot close tip
        WatermarkManager.setSelectedIndex(1);
        SettingsStore.getInstance().putBoolean("KEY_SHOW_CLOSE_WATER_MARK_TIPS", true);
    }

    @Test
    public void shotShowsItsFrameThenThePreviewAndSaveGoesToTheResultScreen() throws Exception {
        CameraActivity activity = controller.get();
        // the user has picked "none" from the watermarks before
        WatermarkManager.setSelectedIndex(0);
        // the last camera frame comes first, then the picture data of the shot
        activity.onPosterEvent(new PreeditFrameRequest(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), true, false, "normal", "normal"));
        PicturePreviewFragment fragment = (PicturePreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("PicturePreviewFragment");
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(40, 30), Clip.DEFAULT, false)
                .setEffectKey("normal", "normal");
        activity.onPosterEvent(new PreeditSaveRequest(info, true, ResultScreenTest.jpeg(40, 30), false));
        Launcher.idle();
        // the "none" watermark button blinks when loading ends, and stays visible
        View waterMark = fragment.getView().findViewById(com.renbenix.camera360lite.R.id.water_mark_btn);
        ResultScreenTest.waitFor(() -> waterMark.getAnimation() != null);
        Animation blink = waterMark.getAnimation();
        Transformation end = new Transformation();
        blink.setStartTime(0);
        for (long time = 0; blink.getTransformation(time, end); time += 100) {
        }
        assertEquals(1f, end.getAlpha(), 0f);
        fragment.getView().findViewById(com.renbenix.camera360lite.R.id.black_instasize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save is taken once the first preview has been rendered
        View save = fragment.getView().findViewById(com.renbenix.camera360lite.R.id.save_btn);
        ResultScreenTest.waitFor(() -> {
            save.performClick();
            return activity.getSupportFragmentManager().findFragmentByTag("AbsPreeditFinishFragment") != null;
        });
        // lets ButterKnife take clicks again
        shadowOf(Looper.getMainLooper()).idle();

        // the saved picture has the square frame
        ResultScreenTest.waitFor(() -> PictureDbHelper.instance(activity).getLastPicture() != null);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PictureDbHelper.instance(activity).getLastPicture().savePath, size);
        assertEquals(size.outWidth, size.outHeight);
    }

    @Test
    public void aCaptureIntentGetsThePictureOnlyInSharedStorage() throws Exception {
        CameraActivity activity = controller.get();
        File privateOutput = new File(activity.getFilesDir(), "capture.jpg");
        File sharedOutput = new File(Environment.getExternalStorageDirectory(), "capture.jpg");
        sharedOutput.getParentFile().mkdirs();
        activity.onPosterEvent(new PreeditFrameRequest(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), true, false, "normal", "normal"));
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(40, 30), Clip.DEFAULT, false)
                .setEffectKey("normal", "normal");
        activity.onPosterEvent(new PreeditSaveRequest(info, true, ResultScreenTest.jpeg(40, 30), false));
        Launcher.idle();
        PicturePreviewFragment fragment = (PicturePreviewFragment) activity.getSupportFragmentManager().findFragmentByTag("PicturePreviewFragment");
        // the caller names the app's private files first, then a file in shared storage (the save
        // button's handler, called twice before the preview can change)
        ResultScreenTest.waitFor(() -> {
            for (File output : new File[]{privateOutput, sharedOutput}) {
                activity.setIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output)));
                fragment.onSaveClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            return activity.isFinishing();
        });
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("data"));
        // a request made while the first was running writes the file again
        ResultScreenTest.waitFor(() -> sharedOutput.length() > 0);
        assertFalse(privateOutput.exists());
    }
}
