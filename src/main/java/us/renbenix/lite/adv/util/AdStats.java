/*
 * Keeps the app context and loads the stored show and click counts into static fields; both
 * default to zero when nothing is stored.
 */
package us.renbenix.lite.adv.util;

import android.content.Context;

import java.util.concurrent.Executors;

public class AdStats {
    private static Context appContext;

    private static long showCount;
    private static long clickCount;

    public static void init(Context context) {
        appContext = context;
        Executors.newSingleThreadExecutor();
        showCount = (long) PrefsUtil.getPref(context, "key_show_count", 0L);
        clickCount = (long) PrefsUtil.getPref(context, "key_click_count", 0L);

    }
}
