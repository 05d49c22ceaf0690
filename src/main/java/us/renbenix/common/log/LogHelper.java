/*
 * Funnels logging calls into a few methods that write to android.util.Log; most other methods are
 * aliases that only rename a call or default the tag to IceCream. Debug, info and verbose output
 * is checked against one static flag, which starts true and can be changed with setDebug. Warnings
 * and errors skip that check.
 */
package us.renbenix.common.log;

import android.util.Log;

/**
 * The app's log facade over android.util.Log. Debug, info and verbose lines are written only
 * while debug is on; warnings and errors always are.
 */
public final class LogHelper {

    private static final String TAG = "IceCream";

    /**
     * Static, so one setDebug call affects every caller in the process.
     */
    private static boolean debug = true;

    private LogHelper() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isEnabled() {
        return debug;
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * log("a", "b") with two strings picks log(String tag, String msg) rather than this varargs
     * form, so "a" becomes the tag.
     */
    public static void log(String format, Object... args) {
        d(TAG, format(format, args));
    }

    public static void print(String msg) {
        d(TAG, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String format, Object... args) {
        d(TAG, format(format, args));
    }

    public static void trace(String msg) {
        d(TAG, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        d(tag, msg);
    }

    public static void logTagged(String tag, String msg) {
        d(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            // String.valueOf turns a null message into the text null instead of passing null to
            // Log.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String format, Object... args) {
        info(TAG, format(format, args));
    }

    public static void logInfo(String tag, String format, Object... args) {
        info(tag, format(format, args));
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        w(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String format, Object... args) {
        e(format(format, args));
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(Throwable throwable) {
        // Logs an empty message with the throwable, so the stack trace carries the content.
        Log.e(TAG, "", throwable);
    }

    public static void logError(Throwable throwable) {
        error(throwable);
    }

    public static void logException(Throwable throwable) {
        error(throwable);
    }

    static String format(String format, Object... args) {
        // With no arguments the text is returned as is, so a lone % in a plain message is not
        // treated as a pattern.
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
