/*
 * Opens the "lite_adv_sp" preferences file for reading and editing. Context and preferences are
 * static, so each new instance replaces them for every other instance.
 */
package us.renbenix.lite.adv.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class SharePrefHelper {
    private static Context appContext;
    private static SharedPreferences preferences;

    public SharePrefHelper(Context context) {
        appContext = context;
        preferences = getPreferences();
    }

    private SharedPreferences getPreferences() {
        return getPreferences(appContext);
    }

    private SharedPreferences getPreferences(Context context) {
        if (context == null) {
            return null;
        }
        // From API 11 the file is also opened in multi-process mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) { //11
            return context.getSharedPreferences("lite_adv_sp", Context.MODE_PRIVATE
                    | Context.MODE_MULTI_PROCESS);
        } else {
            return context.getSharedPreferences("lite_adv_sp", Context.MODE_PRIVATE);

        }
    }

    public SharedPreferences.Editor getEditor() {
        // Uses the preferences cached at construction, unlike getString.
        return preferences.edit();


    }

    public String getString(String key, String value) {

        // Reopens the file on each call and returns the given default when no context was
        // supplied.
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return value;
        }
        return preferences.getString(key, value);

    }
}
