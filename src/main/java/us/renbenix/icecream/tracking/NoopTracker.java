/*
 * Provides tracker entry points whose methods all have empty bodies, so calling them records
 * nothing.
 */
package us.renbenix.icecream.tracking;

import android.app.Application;

public class NoopTracker {

    public static void init(Application context, String channel) {
        // noop
    }

    public static void logEvent(String sceneId, String event) {
        // noop
    }

    public static void logCustom(String sceneId, String event) {
        // noop
    }
}
