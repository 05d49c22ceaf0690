/*
 * Buffers log messages in a shared static queue between logging callers and a LogThread consumer.
 * startLog raises the running flag and launches the thread. offerLog enqueues only while running,
 * and only tag-matching messages when a filter is set. takeLog blocks the consumer. stopLog clears
 * the thread flag and enqueues an end marker, which also wakes a blocked take.
 */
package us.renbenix.common.log;

import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Log写入器
 */
final class LogWriter {

    // 队列的最大容量
    public static final int LOG_QUEUE_CAPACITY = 300;
    // 阻塞队列，存放日志内容
    private static LinkedBlockingQueue<LogMsg> linkedQueue = new LinkedBlockingQueue<LogMsg>(LOG_QUEUE_CAPACITY);
    // 看是否正在运行
    private static boolean logRunning = false;
    // Log过滤标识
    private static String tagFilter;

    private LogWriter() {
    }

    /**
     * 初始化Log写入器，设置过滤
     *
     * @param filter String
     */
    static final void setLogWriterFilter(String filter) {
        tagFilter = filter;
    }

    /**
     * 启动写日志线程
     *
     * @param path 日志写入路径
     * @param name 日志文件名称
     */
    static final void startLog(String path, String name) {
        // Repeated starts while running are ignored rather than launching another thread.
        if (logRunning) {
            return;
        }

        logRunning = true;
        LogThread.setThreadRunning(true);
        LogThread thread = new LogThread(path, name);
        thread.start();
    }

    /**
     * 停止写日志线程
     */
    static final void stopLog() {
        LogThread.setThreadRunning(false);

        LogMsg msg = new LogMsg(LogWriter.class.getName(), "-E N D-", "日志结束");
        try {
            // put waits while the queue holds 300 entries so the end marker is not lost; if
            // interrupted, offer tries once without waiting.
            linkedQueue.put(msg);
        } catch (InterruptedException e) {
            linkedQueue.offer(msg);
        }
        logRunning = false;
    }

    /**
     * 向队列中添加LogMsg
     *
     * @param msg LogMsg
     */
    static final void offerLog(LogMsg msg) {
        if (!logRunning) {
            return;
        }

        // With a filter set, messages with any other tag are skipped; offer silently drops a
        // message when the queue is full.
        if (!TextUtils.isEmpty(tagFilter)) {
            if (tagFilter.equals(msg.getTag())) {
                linkedQueue.offer(msg);
            }
        } else {
            linkedQueue.offer(msg);
        }
    }

    /**
     * 从队列中阻塞式获取日志
     *
     * @return LogMsg
     * @throws InterruptedException
     */
    static final LogMsg takeLog() throws InterruptedException {
        return linkedQueue.take();
    }

    /**
     * 清空阻塞队列剩余日志内容
     */
    static final void clearLog() {
        linkedQueue.clear();
    }
}
