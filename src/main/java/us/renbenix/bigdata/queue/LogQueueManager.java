/*
 * Holds one shared bounded queue of log strings through a lazily created singleton. Producers call
 * offer and a consumer blocks in take. While needAddFlush stays true, the consumer sees each log
 * followed by a FLUSH command.
 */
package us.renbenix.bigdata.queue;

import java.util.concurrent.ArrayBlockingQueue;

public class LogQueueManager {

    private static final String TAG = "LogQueueManager";
    private static final int QUEUE_CAPACITY = 100;
    private static volatile LogQueueManager sInstance;
    public static final String CMD_FLUSH = "FLUSH";
    public static final String CMD_UPLOAD = "UPLOAD";
    private final ArrayBlockingQueue<String> mQueue;
    private boolean needAddFlush = true;

    private LogQueueManager() {
        mQueue = new ArrayBlockingQueue<>(QUEUE_CAPACITY);
    }

    public static LogQueueManager instance() {
        if (sInstance == null) {
            synchronized (LogQueueManager.class) {
                if (sInstance == null) {
                    sInstance = new LogQueueManager();
                }
            }
        }
        return sInstance;
    }

    public void offer(String log) {
        // offer does not block. With 100 entries already held it returns false and the log is
        // dropped, and the FLUSH after it may be dropped too.
        mQueue.offer(log);
        // Queue a flush command after each log entry unless disabled
        if (needAddFlush) {
            mQueue.offer(CMD_FLUSH);
        }
    }

    public String take() throws InterruptedException {
        return mQueue.take();
    }

    public void setNeedAddFlush(boolean needAddFlush) {
        this.needAddFlush = needAddFlush;
    }
}
