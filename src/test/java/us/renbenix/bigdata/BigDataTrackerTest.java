package us.renbenix.bigdata;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import us.renbenix.bigdata.config.BDConfig;
import us.renbenix.bigdata.queue.LogQueueManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // until ICApplication is in the build
public class BigDataTrackerTest {

    @Test
    public void eventBecomesALogLineInTheQueue() throws Exception {
        BigDataSdk.init(new BDConfig.Builder(RuntimeEnvironment.getApplication()).setChannel("google").build());

        BigDataTracker.logEvent("page_cost_id", "page=Use_Time,cost=42");

        ExecutorService reader = Executors.newSingleThreadExecutor();
        try {
            String line;
            do {
                line = reader.submit(() -> LogQueueManager.instance().take()).get(5, TimeUnit.SECONDS);
            } while (!line.contains("event_id:page_cost_id"));
            assertTrue(line, line.contains("page:use_time") && line.contains("cost:42"));
        } finally {
            reader.shutdownNow();
        }
    }
}
