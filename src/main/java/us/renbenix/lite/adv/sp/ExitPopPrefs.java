/*
 * Reads and writes exit-popup guide values as strings through a shared preferences helper; init
 * must run first, because until then reads yield defaults and writes are dropped.
 */
package us.renbenix.lite.adv.sp;

import android.content.Context;
import android.text.TextUtils;

public class ExitPopPrefs {
    private static SharePrefHelper helper;


    public static int getClickCount() {
        return getIntValue("exitpop_guide_tip_click_count", 0);
    }

    /**
     * Missing or non-numeric text falls back to the default: "12" gives 12, while "" or "abc"
     * gives defValue.
     */
    private static int getIntValue(String key, int defValue) {
        String value = getStringValue(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }

        int result = defValue;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }


    /**
     * Only the first call creates the helper; later contexts are ignored.
     */
    public static void init(Context context) {
        if (helper == null) {
            helper = new SharePrefHelper(context);
        }
    }

    private static void putIntValue(String key, int value) {
        putStringValue(key, value + "");
    }

    private static void putLongValue(String key, long value) {
        putStringValue(key, value + "");

    }

    /**
     * Can return null if the helper throws, which getIntValue treats like empty text.
     */
    private static String getStringValue(String key) {
        if (helper == null) return "";
        String value = null;
        try {
            value = helper.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();

        }
        return value;
    }

    public static void setClickCount(int count) {

        putIntValue("exitpop_guide_tip_click_count", count);
    }

    public static void setLastClickTime(long time) {

        putLongValue("exitpop_guide_tip_last_click_time", time);
    }


    private static void putStringValue(String key, String value) {
        if (helper == null) return;
        try {
            // commit writes synchronously on the calling thread.
            helper.getEditor().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
