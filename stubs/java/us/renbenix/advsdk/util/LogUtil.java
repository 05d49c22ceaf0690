// Stand-in for the maker's ad SDK (us.renbenix.advsdk): its log helper, on android.util.Log.
package us.renbenix.advsdk.util;

import android.util.Log;

public class LogUtil {
    public static void logError(String msg) {
        Log.e("AdvSdk", String.valueOf(msg));
    }

    public static void logTaggedError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
