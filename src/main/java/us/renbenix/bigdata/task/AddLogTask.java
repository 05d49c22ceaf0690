/*
 * Prefixes a log line with the current millisecond time and puts it on the shared log queue when
 * executed.
 */
package us.renbenix.bigdata.task;

import us.renbenix.bigdata.queue.LogQueueManager;
import us.renbenix.bigdata.task.basic.IBDTask;

public class AddLogTask implements IBDTask {

    private String mLog;

    public void setLog(String log) {
        mLog = System.currentTimeMillis() + " " + log;
    }

    @Override
    public void execute() {
        // Call setLog first, because a null mLog makes the queue's offer throw
        // NullPointerException.
        LogQueueManager.instance().offer(mLog);
    }

    @Override
    public void destroy() {

    }

    @Override
    public Object getOrigin() {
        return null;
    }
}
