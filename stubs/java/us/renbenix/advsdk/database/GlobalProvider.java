// Stand-in for the maker's ad SDK (us.renbenix.advsdk): the SDK's shared store of numbers, on
// SharedPreferences.
package us.renbenix.advsdk.database;

import android.content.Context;

public class GlobalProvider {
    private static final String PREFS = "advsdk_global";

    public static long getLong(Context context, String key, long def) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(key, def);
    }

    public static void putLong(Context context, String key, long value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }
}
