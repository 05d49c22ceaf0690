/*
 * Checks that EventLogger.reportForegroundDau reports at most once per day, using the time stored
 * under foreground_dau through GlobalProvider. A stamp exactly 24 hours old is replaced by a newer
 * one. A second call right after leaves it unchanged.
 */
package us.renbenix.icecream.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.advsdk.database.GlobalProvider;

@RunWith(RobolectricTestRunner.class)
public class EventLoggerTest {

    @Test
    public void foregroundDauIsReportedOncePerDay() {
        Application app = RuntimeEnvironment.getApplication();
        long dayAgo = System.currentTimeMillis() - 24L * 3600 * 1000;
        GlobalProvider.putLong(app, "foreground_dau", dayAgo);
        EventLogger.reportForegroundDau(app);
        long reported = GlobalProvider.getLong(app, "foreground_dau", 0L);
        assertTrue(reported > dayAgo);

        EventLogger.reportForegroundDau(app); // same day: nothing new
        assertEquals(reported, GlobalProvider.getLong(app, "foreground_dau", 0L));
        // Time 0 is the epoch, far from today, so it must count as a different day.
        assertTrue(EventLogger.isDifferentDay(0));
    }
}
