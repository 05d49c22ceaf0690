/*
 * Checks application startup under Robolectric. The main-process start sets up storage, the image
 * loader, the effect categories and the permission checker, and it queues a startup log line. A
 * lifecycle tracker logs the use time once the last activity is destroyed. UpdatedApp seeds
 * settings as if an older version had launched last, so the upgrade flags can be checked. Log
 * lines are read from LogQueueManager's queue on a worker thread with a timeout.
 */
package us.renbenix.icecream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import us.renbenix.bigdata.queue.LogQueueManager;
import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.effect.EffectManager;
import us.renbenix.icecream.camera.preedit.WatermarkManager;

@RunWith(RobolectricTestRunner.class)
public class ICApplicationTest {

    /** Waits for the next queued log line that contains text (earlier lines are skipped). */
    private static String nextLogLine(String text) throws Exception {
        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            String line;
            do {
                line = reader.submit(() -> LogQueueManager.instance().take()).get(5, TimeUnit.SECONDS);
            } while (!line.contains(text));
            return line;
        } finally {
            reader.shutdownNow();
        }
    }

    @Test
    public void startRunsToItsEndInTheMainProcess() throws Exception {
        // Robolectric builds the manifest's application before the test, so ICApplication's
        // onCreate has already run.
        ICApplication app = (ICApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ICApplication.getInstance());
        assertTrue(app.isMainProcess());

        assertTrue(StorageUtils.getInstance().getSaveDir().endsWith("/DCIM/Camera/"));
        assertTrue(ImageLoader.getInstance().isInited());
        assertFalse(EffectManager.getInstance().getCategories().isEmpty());
        assertFalse(PermissionChecker.hasRequiredPermissions()); // initialised; nothing granted yet
        nextLogLine("event_id:startup");

        // the lifecycle tracker reports the use time once the last activity is gone
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // Takes the only activity through to destroyed, which ends the last activity the tracker
        // sees.
        controller.pause().stop().destroy();
        nextLogLine("page:use_time");
    }

    /** Starts as if the previous launch had been an older version. */
    public static class UpdatedApp extends ICApplication {
        @Override
        public void onCreate() {
            // Settings must be initialised before the writes below, and all of this must happen
            // before super.onCreate, which handles the launch. Consuming the user type first
            // clears any earlier state, as UserLaunchStateTest also does, so the launch is judged
            // against the version written next.
            SettingsStore.getInstance().init(this);
            UserLaunchState.consumeUserType();
            SettingsStore.getInstance().putInt("KEY_LAST_LAUNCH_VERSION", 11003070);
            // Startup resets this value to 0, as the last assertion checks, and
            // needAppendOrModifyEffectImg reports true afterwards.
            SettingsStore.getInstance().putInt("KEY_PREPARE_RESOURCE_VERSION", 5);
            super.onCreate();
        }
    }

    @Test
    @Config(application = UpdatedApp.class)
    public void anUpdatedUserGetsTheUpgradeFlags() {
        SettingsStore settings = SettingsStore.getInstance();
        assertTrue(settings.getBoolean("KEY_NEW_EFFECT_RED_POINT"));
        List<String> categories = new ArrayList<>();
        // All four category flags must be set, so each "new" marker is raised for an updated user.
        for (String name : new String[]{"hdr", "yummy", "light_color", "las"}) {
            if (settings.getBoolean("KEY_EFFECT_CATEGORY_NEW_" + name)) {
                categories.add(name);
            }
        }
        assertEquals(4, categories.size());
        assertTrue(WatermarkManager.isRedPointMainShown());
        assertTrue(EffectManager.needAppendOrModifyEffectImg());
        assertEquals(0, settings.getInt("KEY_PREPARE_RESOURCE_VERSION", -1));
    }
}
