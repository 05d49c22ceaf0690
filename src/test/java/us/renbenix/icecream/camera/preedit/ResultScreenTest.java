/*
 * Drives the result screen on a CameraActivity that has been started past the guide. Each test
 * hands a PictureProcessTask to PictureProcessManager and posts a PreeditJob for the same task. It
 * then waits until the status text under R.id.save_to_album reads saved or failed. The save ends
 * only after the main looper has been drained, so every check goes through waitFor, which polls.
 * tearDown pairs each start with pause, stop, destroy and PGCameraManager.destroy, so no camera
 * state carries over into the next test.
 */
package us.renbenix.icecream.camera.preedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.renbenix.camera360lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.Callable;

import us.renbenix.camerasdk.ShadowTemplateCameraDevice;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.common.image.Clip;
import us.renbenix.icecream.camera.CameraActivity;
import us.renbenix.icecream.camera.Launcher;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.process.PictureProcessManager;
import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.pgshare.commons.ShareTestHosts;

/**
 * The result screen from the launcher: the camera hands it a save (PreeditJob) as the preview's
 * Save does, then it shows the progress and its end, and shares the saved picture.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTemplateCameraDevice.class)
public class ResultScreenTest {
    /**
     * Built fresh in setUp for every test and torn down in tearDown.
     */
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;
    /**
     * Set only by save, so status() and the click checks need save to have run first, or they hit
     * a null fragment.
     */
    private PreeditFinishFragment fragment;

    /**
     * Encodes a solid red bitmap of the given size as a JPEG at quality 90. PicturePreviewTest
     * calls it too, so a change here alters the pictures in both classes. The 40 by 30 callers
     * match the PictureSize(40, 30) that save declares.
     */
    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Polls up to 200 times with a 25 ms sleep and a main-looper idle between checks, which allows
     * about 5 seconds. The condition runs once more in the final assertTrue after it first holds,
     * so a condition with side effects (PicturePreviewTest clicks inside one) acts one extra time.
     */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    /** The camera screen from the launcher, past the guide. */
    static ActivityController<CameraActivity> startCamera() throws Exception {
        ShareTestHosts.useThisTestsFolders(RuntimeEnvironment.getApplication());
        Launcher.setUpDevice();
        // The controller is returned only after Launcher.startCamera, so callers get the camera
        // screen and not the guide.
        ActivityController<CameraActivity> controller = Launcher.start(new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class));
        Launcher.startCamera(controller);
        return controller;
    }

    @Before
    public void setUp() throws Exception {
        controller = startCamera();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        PGCameraManager.destroy();
    }

    /** What the preview's Save does: the picture to the save service, the job to the camera screen. */
    private PictureProcessTask save(byte[] data, String path) throws Exception {
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(40, 30), Clip.DEFAULT, false)
                .setEffectKey("normal", "normal");
        // A null path leaves the Uri null, so the task carries only the bytes. The failure test
        // does the reverse: null data and a path to a file that was never written.
        PictureProcessTask task = new PictureProcessTask.Builder().setData(data).setPath(path)
                .setUri(path == null ? null : Uri.fromFile(new File(path))).setPictureInfo(info).build();
        // Processing starts before the job is posted. The fragment found below may show the save
        // while it is still running, which is why the tests wait on the status text.
        PictureProcessManager.getInstance().processPicture(task);
        activity.onPosterEvent(new PreeditJob(task, info));
        Launcher.idle();
        // Found by the tag "AbsPreeditFinishFragment" and cast to PreeditFinishFragment; the cast
        // fails if another fragment type holds that tag.
        fragment = (PreeditFinishFragment) activity.getSupportFragmentManager().findFragmentByTag("AbsPreeditFinishFragment");
        return task;
    }

    /**
     * Returns the label text, which the tests compare against string resources rather than fixed
     * text.
     */
    private String status() {
        return ((TextView) fragment.getView().findViewById(R.id.save_to_album)).getText().toString();
    }

    @Test
    public void saveProgressEndsSavedAndContinueReturnsToTheCamera() throws Exception {
        save(jpeg(40, 30), null);
        waitFor(() -> activity.getString(R.string.saved_to_album).equals(status()));

        // The visible hint turning from true to false across the Continue click is how this test
        // sees the return to the camera.
        assertTrue(fragment.getUserVisibleHint());
        fragment.getView().findViewById(R.id.continue_to_camera).performClick();
        // lets ButterKnife take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(fragment.getUserVisibleHint());
    }

    @Test
    public void failedSaveOffersTheFeedbackMail() throws Exception {
        // Registers an activity that answers ACTION_SENDTO with the mailto scheme in the shadow
        // package manager, so the feedback button's intent has a match to start.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(mail, filter);

        // the picked picture's file has gone before it could be saved
        save(null, new File(activity.getFilesDir(), "gone.jpg").getPath());
        waitFor(() -> activity.getString(R.string.save_to_album_fail).equals(status()));

        View feedback = fragment.getView().findViewById(R.id.feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.performClick();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals(activity.getString(R.string.feedback_exception_save_pic_title), sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareRowSendsTheSavedPictureOrSaysTheAppIsMissing() throws Exception {
        save(jpeg(40, 30), null);
        waitFor(() -> activity.getString(R.string.saved_to_album).equals(status()));

        // With checkActivities(true), Robolectric throws when an activity with no match is
        // started; the test then expects the no-app snackbar instead of a started intent.
        shadowOf(activity.getApplication()).checkActivities(true);
        fragment.onItemClick(ShareContainerLayout.ShareTarget.whatsapp);
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar's text view comes from the Material library's own id, not the app's.
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.tips_share_no_app), message.getText().toString());

        // "more" opens the share sheet
        fragment.onItemClick(ShareContainerLayout.ShareTarget.more);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
