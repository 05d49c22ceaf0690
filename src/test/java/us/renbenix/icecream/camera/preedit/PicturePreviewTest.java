package us.renbenix.icecream.camera.preedit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.FragmentUtils;
import us.renbenix.common.event.EventPoster;
import us.renbenix.common.image.Clip;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.camera.CameraOptionInfo;
import us.renbenix.icecream.process.data.PictureInfo;
import us.renbenix.icecream.process.data.PictureSize;
import us.renbenix.pgshare.commons.ShareTestHosts;

@RunWith(RobolectricTestRunner.class)
public class PicturePreviewTest {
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
    private PicturePreviewFragment fragment;

    @After
    public void tearDown() {
        ResultScreenTest.unbindProcessService();
    }

    @Before
    public void setUp() throws Exception {
        ShareTestHosts.useThisTestsFolders(RuntimeEnvironment.getApplication());
        ResultScreenTest.bindProcessService();
        // the app loads the effects in the background when it starts
        ResultScreenTest.waitFor(() -> EffectManager.getInstance().getEffect("normal") != null);
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        fragment = PicturePreviewFragment.newInstance();
        new PreeditPresenterImpl(fragment, poster);
        FragmentUtils.add(activity.getSupportFragmentManager(), fragment, android.R.id.content, "PicturePreviewFragment");
        shadowOf(Looper.getMainLooper()).idle();
        bus.register(fragment);
    }

    private PreeditJob savedJob() {
        for (Object event : posted) {
            if (event instanceof PreeditJob) {
                return (PreeditJob) event;
            }
        }
        return null;
    }

    @Test
    public void shotShowsItsFrameThenThePreviewAndSaveHandsOnTheJob() throws Exception {
        // the last camera frame comes first, then the picture data of the shot
        bus.post(new PreeditFrameRequest(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888), true, false, "normal", "normal"));
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        PictureInfo info = PictureInfo.create(System.currentTimeMillis(), new PictureSize(40, 30), Clip.DEFAULT, false)
                .setEffectKey("normal", "normal");
        bus.post(new PreeditSaveRequest(info, true, ResultScreenTest.jpeg(40, 30), false));
        fragment.getView().findViewById(com.renbenix.camera360lite.R.id.black_instasize).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Save is taken once the first preview has been rendered
        View save = fragment.getView().findViewById(com.renbenix.camera360lite.R.id.save_btn);
        ResultScreenTest.waitFor(() -> {
            save.performClick();
            return savedJob() != null;
        });
        // lets ButterKnife take clicks again
        shadowOf(Looper.getMainLooper()).idle();
        PreeditJob job = savedJob();
        assertTrue(job.pictureInfo.isInstaSize());
        assertEquals(Color.BLACK, job.pictureInfo.getInstaColor());

        // the result screen releases the preview; Close returns to the camera
        bus.post(new PreeditStub());
        assertEquals(View.INVISIBLE, fragment.getView().getVisibility());
        fragment.onCloseClick();
        assertTrue(posted.get(posted.size() - 1) instanceof CameraOptionInfo);
    }
}
