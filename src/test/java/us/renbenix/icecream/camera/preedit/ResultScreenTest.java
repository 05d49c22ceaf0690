package us.renbenix.icecream.camera.preedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.renbenix.camera360lite.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import us.renbenix.common.FragmentUtils;
import us.renbenix.common.event.EventPoster;
import us.renbenix.common.image.Clip;
import us.renbenix.icecream.camera.CameraOptionInfo;
import us.renbenix.icecream.camera.ui.ShareContainerLayout;
import us.renbenix.icecream.process.PictureProcessManager;
import us.renbenix.icecream.process.PictureProcessService;
import us.renbenix.icecream.process.PictureProcessTask;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.lite.adv.interstitial.loader.NoOpAdLoader;
import us.renbenix.pgshare.commons.ShareTestHosts;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    private final List<Object> posted = new ArrayList<>();
    private final EventPoster poster = new EventPoster() {
        @Override
        public void onPosterEvent(Object event) {
            posted.add(event);
        }

        @Override
        public void registerFragment(Fragment fragment) {
        }

        @Override
        public void unregisterFragment(Fragment fragment) {
        }
    };
    private final EventBus bus = new EventBus();
    private AppCompatActivity activity;
    private PreeditFinishFragment fragment;

    static void bindProcessService() {
        Application app = RuntimeEnvironment.getApplication();
        PictureProcessService service = Robolectric.buildService(PictureProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PictureProcessService.class), service.onBind(new Intent()));
        PictureProcessManager.getInstance().startService(app);
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        PictureProcessManager.getInstance().bindService(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    static void unbindProcessService() {
        PictureProcessManager.getInstance().unbindService(RuntimeEnvironment.getApplication());
        PictureProcessManager.getInstance().stop();
    }

    @After
    public void tearDown() {
        unbindProcessService();
    }

    @Before
    public void setUp() throws Exception {
        ShareTestHosts.useThisTestsFolders(RuntimeEnvironment.getApplication());
        bindProcessService();
        activity = Robolectric.setupActivity(AppCompatActivity.class);
        fragment = (PreeditFinishFragment) PreeditBaseFragment.createInstance();
        new PreEditPresenter(fragment, poster, new NoOpAdLoader(), new NoOpAdLoader(), null);
        FragmentUtils.add(activity.getSupportFragmentManager(), fragment, android.R.id.content, "AbsPreeditFinishFragment");
        shadowOf(Looper.getMainLooper()).idle();
        bus.register(fragment);
    }

    private PictureProcessTask save(byte[] data, String path) {
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(40, 30), Clip.DEFAULT, false)
                .setEffectKey("normal", "normal");
        PictureProcessTask task = new PictureProcessTask.Builder().setData(data).setPath(path)
                .setUri(path == null ? null : Uri.fromFile(new File(path))).setPictureInfo(info).build();
        PictureProcessManager.getInstance().processPicture(task);
        bus.post(new PreeditJob(task, info));
        return task;
    }

    private String status() {
        return ((TextView) fragment.getView().findViewById(R.id.save_to_album)).getText().toString();
    }

    @Test
    public void saveProgressEndsSavedAndContinueReturnsToTheCamera() throws Exception {
        save(jpeg(40, 30), null);
        waitFor(() -> activity.getString(R.string.saved_to_album).equals(status()));

        fragment.getView().findViewById(R.id.continue_to_camera).performClick();
        // lets ButterKnife take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted.get(0) instanceof PreeditStub);
        assertTrue(posted.get(1) instanceof CameraOptionInfo);
    }

    @Test
    public void failedSaveOffersTheFeedbackMail() throws Exception {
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

        shadowOf(activity.getApplication()).checkActivities(true);
        fragment.onItemClick(ShareContainerLayout.ShareTarget.whatsapp);
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.tips_share_no_app), message.getText().toString());

        // "more" opens the share sheet
        fragment.onItemClick(ShareContainerLayout.ShareTarget.more);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
