/*
 * Checks under Robolectric that pressing back on the settings page makes the camera side receive a
 * CameraPlaceholder event and removes the page from the fragment manager. The test wires a
 * MoreSettingPresenter to the page and to a Host activity. It shows the page inside the camera
 * layout and posts a SettingsBase event. It then presses back and reads the last event Host saw.
 */
package us.renbenix.icecream.camera.settings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.renbenix.camera360lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.common.FragmentUtils;
import us.renbenix.icecream.camera.CameraPlaceholder;
import us.renbenix.icecream.camera.Injection;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;

/**
 * Back from the settings page tells the camera to reload its settings (CameraPlaceholder), an
 * event that SettingFragmentTest, from the launcher, can't see; a host that posts like
 * CameraActivity records it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    public static class Host extends AbstractEventPosterActivity {
        Object lastEvent;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_camera);
        }

        /**
         * Saves the event before posting it, so lastEvent holds the newest one. Events the test
         * posts itself, such as the SettingsBase below, are saved too.
         */
        @Override
        public void onPosterEvent(Object event) {
            lastEvent = event;
            post(event);
        }
    }

    @Test
    public void backFromTheSettingsPageTellsTheCameraToReload() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        SettingFragment page = SettingFragment.newInstance();
        // The presenter is not kept; the test relies on its constructor tying it to the camera
        // store, the page and the host.
        new MoreSettingPresenter(Injection.provideCameraPersistence(), page, host);
        FragmentUtils.replace(host.getSupportFragmentManager(), page, R.id.otherFrame, "SettingFragment");
        host.registerFragment(page);
        // Runs the queued fragment transaction before any event is posted.
        shadowOf(Looper.getMainLooper()).idle();
        // After this SettingsBase event, the page is expected to report itself visible.
        host.onPosterEvent(new SettingsBase());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.getUserVisibleHint());

        // Back is expected to pop the page and post a CameraPlaceholder, which onPosterEvent saves
        // as lastEvent.
        host.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.lastEvent instanceof CameraPlaceholder);
        // The tag is the one passed to replace above, so null means the page left the fragment
        // manager.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("SettingFragment"));
    }
}
