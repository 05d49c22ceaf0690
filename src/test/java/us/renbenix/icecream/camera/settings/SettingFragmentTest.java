/*
 * Starts the camera once to get past the guide, destroys it, then starts again with the
 * startSetting extra so that SettingFragment is shown. setUp registers a mail app for the feedback
 * row's SENDTO intent, and tearDown destroys PGCameraManager. Clicks go through click, which idles
 * the main looper three times with 100 ms sleeps, because the effects land only after the looper
 * has run. Each getNextStartedActivity call takes one started intent, so each check reads the
 * intent from the click just before it.
 */
package us.renbenix.icecream.camera.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;

import com.renbenix.camera360lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import us.renbenix.camerasdk.ShadowTemplateCameraDevice;
import us.renbenix.camerasdk.core.impl.PGCameraManager;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.adv.VIPActivity;
import us.renbenix.icecream.camera.CameraActivity;
import us.renbenix.icecream.camera.CameraPersistence;
import us.renbenix.icecream.camera.Injection;
import us.renbenix.icecream.camera.Launcher;

/**
 * The settings page from the launcher's startSetting extra: the switches change the stored
 * settings, the rows send mail, open the store page, VIP and the chosen save folder, and Back
 * returns to the camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTemplateCameraDevice.class)
public class SettingFragmentTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The device must be set up before any Launcher.start in the test.
        Launcher.setUpDevice();
        // Registered in the shadow package manager for this SENDTO mailto intent only, so the mail
        // row's intent resolves.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@support.example")), mail);
    }

    @After
    public void tearDown() throws Exception {
        PGCameraManager.destroy();
    }

    @Test
    public void settingsPageChangesSettingsAndReturnsToTheCamera() throws Exception {
        ActivityController<CameraActivity> first = Launcher.start(new Intent(app, CameraActivity.class));
        Launcher.startCamera(first); // a user who has passed the guide
        // The first activity is destroyed before the second start, so only one CameraActivity is
        // live.
        first.pause().stop().destroy();
        Intent start = new Intent(app, CameraActivity.class).putExtra("startSetting", true);
        CameraActivity activity = Launcher.start(start).get();
        FragmentManager fm = activity.getSupportFragmentManager();
        SettingFragment page = (SettingFragment) fm.findFragmentByTag("SettingFragment");
        assertTrue(page.getUserVisibleHint());

        CameraPersistence settings = Injection.provideCameraPersistence();
        // The values are read before the clicks, so the checks hold whatever earlier tests stored;
        // each click must flip its value.
        boolean mirror = settings.isFrontCameraMirror();
        boolean sound = settings.isShutterSoundEnable();
        click(activity, R.id.more_setting_mirror_item);
        click(activity, R.id.more_setting_shutter_sound_item);
        assertEquals(!mirror, settings.isFrontCameraMirror());
        assertEquals(!sound, settings.isShutterSoundEnable());
        assertEquals(!mirror, ((SwitchCompat) activity.findViewById(R.id.more_setting_mirror_switch)).isChecked());

        click(activity, R.id.more_setting_feedback_email_item);
        assertEquals(Intent.ACTION_SENDTO, shadowOf(activity).getNextStartedActivity().getAction());
        click(activity, R.id.more_setting_feedback_store_item);
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().contains(activity.getPackageName()));
        click(activity, R.id.vip_layout);
        assertEquals(new ComponentName(activity, VIPActivity.class),
                shadowOf(activity).getNextStartedActivity().getComponent());

        // the folder browser stores the folder it returns; the row shows it
        StorageUtils.getInstance().setSaveDir(app.getFilesDir() + "/DCIM/");
        page.onActivityResult(99, Activity.RESULT_OK, new Intent());
        assertEquals(app.getFilesDir() + "/DCIM/",
                ((TextView) activity.findViewById(R.id.more_setting_save_dir_desc)).getText().toString());

        // Back removes SettingFragment and leaves CameraFragment; the idle lets that fragment
        // change finish before the lookups.
        activity.onBackPressed();
        idle();
        assertNull(fm.findFragmentByTag("SettingFragment"));
        assertNotNull(fm.findFragmentByTag("CameraFragment"));
    }

    /**
     * Clicks by view id, then drains the main looper so that stored values and started intents are
     * ready to check.
     */
    private static void click(Activity activity, int id) throws Exception {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Three rounds of idle and a 100 ms sleep, which gives about 300 ms for work that posts
     * further work.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }
}
