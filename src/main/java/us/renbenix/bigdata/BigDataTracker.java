/*
 * Turns an event name and a comma-separated parameter string into a map. It tags the map with the
 * device's ANDROID_ID and hands the spliced line to an AddLogTask. The config comes from
 * BigDataSdk on every call.
 */
package us.renbenix.bigdata;

import android.provider.Settings;

import java.util.HashMap;

import us.renbenix.bigdata.config.BDConfig;
import us.renbenix.bigdata.task.AddLogTask;
import us.renbenix.bigdata.utils.BDLogUtils;
import us.renbenix.common.log.LogHelper;

/**
 * Records analytics events: each event becomes one log line ("uid:.. event_id:.. key:value ..") in
 * the SDK's log queue. Events before BigDataSdk.init are dropped.
 */
public class BigDataTracker {

    private static final String TAG = "BigDataTracker";

    /**
     * @param params comma-separated "key=value" pairs
     */
    public static void logEvent(String event, String params) {
        BDConfig config = BigDataSdk.getConfig();
        if (config == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            // Example: "a=1,b,=2,c=x=y" gives a→1 and c→"x=y". "b" has no '=' and "=2" has an
            // empty key, so both are skipped. A repeated key keeps its last value.
            for (String pair : params.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        // A failure while reading the id, building the line or executing the task is logged, and
        // that event is dropped instead of being thrown to the caller.
        try {
            String uid = Settings.Secure.getString(config.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            AddLogTask task = new AddLogTask();
            task.setLog(BDLogUtils.splicingLog(uid, event, map));
            task.execute();
            if (config.isDebug()) {
                // Debug output shows the raw params string, not the parsed map.
                LogHelper.log(TAG, event + " " + params);
            }
        } catch (Exception e) {
            LogHelper.error(e);
        }
    }
}
