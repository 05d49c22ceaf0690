package us.renbenix.icecream.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.renbenix.camera360lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import us.renbenix.common.FragmentUtils;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.adv.VIPActivity;
import us.renbenix.icecream.camera.CameraPersistence;
import us.renbenix.icecream.camera.CameraPlaceholder;
import us.renbenix.icecream.camera.Injection;
import us.renbenix.icecream.ui.AbstractEventPosterActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    public static class Host extends AbstractEventPosterActivity {
        Object lastEvent;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_camera);
        }

        @Override
        public void onPosterEvent(Object event) {
            lastEvent = event;
            post(event);
        }
    }

    @Test
    public void settingsPageChangesSettingsAndReturnsToTheCamera() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(host.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example")), mail);
        SettingFragment page = SettingFragment.newInstance();
        new MoreSettingPresenter(Injection.provideCameraPersistence(), page, host);
        FragmentUtils.replace(host.getSupportFragmentManager(), page, R.id.otherFrame, "SettingFragment");
        host.registerFragment(page);
        idle();
        host.onPosterEvent(new SettingsBase());
        idle();
        assertTrue(page.getUserVisibleHint());

        CameraPersistence settings = Injection.provideCameraPersistence();
        boolean mirror = settings.isFrontCameraMirror();
        boolean sound = settings.isShutterSoundEnable();
        click(host, R.id.more_setting_mirror_item);
        click(host, R.id.more_setting_shutter_sound_item);
        assertEquals(!mirror, settings.isFrontCameraMirror());
        assertEquals(!sound, settings.isShutterSoundEnable());
        assertEquals(!mirror, ((SwitchCompat) host.findViewById(R.id.more_setting_mirror_switch)).isChecked());

        click(host, R.id.more_setting_feedback_email_item);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(host).getNextStartedActivity().getAction());
        click(host, R.id.more_setting_feedback_store_item);
        assertTrue(shadowOf(host).getNextStartedActivity().getDataString().contains(host.getPackageName()));
        click(host, R.id.vip_layout);
        assertEquals(new ComponentName(host, VIPActivity.class), shadowOf(host).getNextStartedActivity().getComponent());

        StorageUtils.getInstance().setSaveDir(host.getFilesDir() + "/DCIM/");
        page.onActivityResult(99, Activity.RESULT_OK, new Intent());
        assertEquals(host.getFilesDir() + "/DCIM/",
                ((TextView) host.findViewById(R.id.more_setting_save_dir_desc)).getText().toString());

        host.onBackPressed();
        idle();
        assertTrue(host.lastEvent instanceof CameraPlaceholder);
        assertNull(host.getSupportFragmentManager().findFragmentByTag("SettingFragment"));
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
