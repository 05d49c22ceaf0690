package us.renbenix.common.log;

/**
 * 日志打印回调监听器
 */
public interface LogPrintListener {
    /**
     * @param timestamp long 时间戳
     * @param tag       String 打印的 TAG
     * @param level     int 日志级别
     * @param message   String log message
     */
    void onLog(long timestamp, String tag, int level, String message);
}
