/*
 * Stores a few exit-pop settings through a SharePrefHelper, writing every value as a string and
 * parsing it back on read. Each public accessor pairs a private key constant with a typed get or
 * put helper, and all of these funnel through queryValue and updateValue. init must run first;
 * until then reads return the caller's default and writes are dropped.
 */
package us.renbenix.lite.adv.sp;

import android.content.Context;
import android.text.TextUtils;

public class AdvPref {
    private static SharePrefHelper mSp;

    /**
     * Only the first call creates the helper; later calls, even with another context, keep the
     * first one.
     */
    public static void init(Context context) {
        if (mSp == null) {
            mSp = new SharePrefHelper(context);
        }
    }

    private static String queryValue(String key) {
        if (mSp == null) {
            return "";
        }

        String queryValue = null;
        // If getString throws, null is returned; TextUtils.isEmpty treats null as empty, so the
        // typed getters fall back to their default.
        try {
            queryValue = mSp.getString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return queryValue;
    }

    private static void updateValue(String key, String value) {
        if (mSp == null) {
            return;
        }
        try {
            // Failures are printed and swallowed, so callers never learn that a write was lost.
            mSp.getEditor().putString(key, value).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void putInt(String key, int value) {
        // Numbers and booleans are stored by string concatenation, e.g. 42 becomes "42", so the
        // getters must parse them back.
        updateValue(key, "" + value);
    }

    private static void putString(String key, String value) {
        updateValue(key, value);
    }

    private static void putLong(String key, long value) {
        updateValue(key, "" + value);
    }

    private static void putBoolean(String key, boolean value) {
        updateValue(key, "" + value);
    }

    private static boolean getBoolean(String key, boolean defValue) {
        String value = queryValue(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        // Any non-empty text other than "true" (case-insensitive) reads as false, e.g. "yes" gives
        // false, not defValue.
        return Boolean.parseBoolean(value);
    }

    private static String getString(String key, String defValue) {
        String value = queryValue(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        return value;
    }

    private static int getInt(String key, int defValue) {
        String value = queryValue(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        int ret = defValue;
        try {
            // Non-numeric or out-of-range text such as "12a" throws here and leaves ret at
            // defValue.
            ret = Integer.parseInt(value);
        } catch (Exception e) {
        }
        return ret;
    }

    private static long getLong(String key, long defValue) {
        String value = queryValue(key);
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        long ret = defValue;
        try {
            ret = Long.parseLong(value);
        } catch (Exception e) {
        }
        return ret;
    }

    private static final String EXITPOP_OPEN_APP_USAGE_PMS_DATE = "exitpop_open_app_usage_pms_date";
    public static void setExitpopOpenAppUsagePmsDate(String value) {
        putString(EXITPOP_OPEN_APP_USAGE_PMS_DATE, value);
    }

    public static String getExitpopOpenAppUsagePmsDate() {
        return getString(EXITPOP_OPEN_APP_USAGE_PMS_DATE, "");
    }

    private static final String EXITPOP_GUIDE_TIP_LAST_CLICK_TIME = "exitpop_guide_tip_last_click_time";
    public static void setExitpopGuideTipLastClickTime(long value) {
        putLong(EXITPOP_GUIDE_TIP_LAST_CLICK_TIME, value);
    }

    public static long getExitpopGuideTipLastClickTime() {
        // Returns -1 when nothing is stored or the stored text does not parse as a long.
        return getLong(EXITPOP_GUIDE_TIP_LAST_CLICK_TIME, -1);
    }

    private static final String EXITPOP_GUIDE_TIP_CLICK_COUNT = "exitpop_guide_tip_click_count";
    public static void setExitpopGuideTipClickCount(int value) {
        putInt(EXITPOP_GUIDE_TIP_CLICK_COUNT, value);
    }

    public static int getExitpopGuideTipClickCount() {
        // Returns 0 when nothing is stored or the stored text does not parse as an int.
        return getInt(EXITPOP_GUIDE_TIP_CLICK_COUNT, 0);
    }
}
