/*
 * Checks that an event logged through BigDataTracker reaches LogQueueManager's queue as a
 * formatted line that carries its fields.
 */
package us.renbenix.bigdata;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import us.renbenix.bigdata.config.BDConfig;
import us.renbenix.bigdata.queue.LogQueueManager;

@RunWith(RobolectricTestRunner.class)
public class BigDataTrackerTest {

    @Test
    public void eventBecomesALogLineInTheQueue() throws Exception {
        BigDataSdk.init(new BDConfig.Builder(RuntimeEnvironment.getApplication()).setChannel("google").build());
        // The queue lives for the whole process and earlier app starts have filled it: a reader
        // empties it first, so the new line has room.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    lines.put(LogQueueManager.instance().take());
                }
            } catch (InterruptedException e) {
                // done
            }
        });
        reader.start();
        try {
            // lines is unbounded, so the reader can only wait inside take; once it is WAITING, it
            // is blocked there for the next line.
            while (reader.getState() != Thread.State.WAITING) {
                Thread.sleep(5);
            }

            BigDataTracker.logEvent("page_cost_id", "page=Use_Time,cost=424242");

            String line;
            // Lines from other events are skipped. A null from poll means five seconds passed
            // without the expected line, and the assertion then fails.
            do {
                line = lines.poll(5, TimeUnit.SECONDS);
            } while (line != null && !(line.contains("event_id:page_cost_id") && line.contains("cost:424242 ")));
            // The page value is expected in lower case.
            assertTrue(line, line != null && line.contains("page:use_time"));
        } finally {
            // Interrupting the reader ends its loop, so it does not outlive the test.
            reader.interrupt();
        }
    }
}
