/*
 * Gives printf-style shortcuts over LogHelper. The d and i calls, and their tagged forms dt and
 * it, are dropped when debug is off; w, e and et are written regardless. Format failures fall back
 * to the raw format text through LogHelper.format.
 */
package us.renbenix.common.log;

import android.util.Log;

/**
 * Short-named log calls with printf-style messages; the same switch as LogHelper gates them.
 */
public final class L {

    private static final String TAG = "IceCream";

    private L() {
    }

    public static boolean isLogEnable() {
        return LogHelper.isDebug();
    }

    public static void d(String format, Object... args) {
        LogHelper.d(TAG, LogHelper.format(format, args));
    }

    public static void i(String format, Object... args) {
        LogHelper.info(TAG, LogHelper.format(format, args));
    }

    public static void w(String format, Object... args) {
        LogHelper.w(LogHelper.format(format, args));
    }

    public static void w(Throwable throwable) {
        // Bypasses LogHelper and writes the throwable's stack trace under this class's tag.
        Log.w(TAG, throwable);
    }

    public static void e(String format, Object... args) {
        LogHelper.e(LogHelper.format(format, args));
    }

    public static void e(Throwable throwable) {
        LogHelper.error(throwable);
    }

    public static void dt(String tag, String format, Object... args) {
        LogHelper.d(tag, LogHelper.format(format, args));
    }

    public static void it(String tag, String format, Object... args) {
        LogHelper.info(tag, LogHelper.format(format, args));
    }

    /**
     * A Throwable as the last argument is logged with its stack trace.
     */
    public static void et(String tag, String format, Object... args) {
        // The Throwable is still among the format arguments. String.format ignores extra
        // arguments, so it only shows up in the message if the pattern refers to it.
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Throwable) {
            Log.e(tag, LogHelper.format(format, args), (Throwable) args[args.length - 1]);
        } else {
            Log.e(tag, LogHelper.format(format, args));
        }
    }
}
