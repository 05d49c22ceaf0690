/*
 * Builds single-line log records as space-separated key:value pairs, each starting with the uid.
 * The two event builders URL-encode parameter values in UTF-8 and differ only in case handling.
 * The GPS builder encrypts coordinates through BDSigner, and the error builder appends five fixed
 * fields unencoded and lowercased.
 */
package us.renbenix.bigdata.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

public class BDLogUtils {

    private static final String KEY_UID = "uid:";
    private static final String KEY_EVENT_ID = "event_id:";
    private static final String KEY_ACTIVITY = "activity:";
    private static final String KEY_ACTION = "action:";
    private static final String KEY_NAME = "error_name:";
    private static final String KEY_LOG = "error_detail:";
    private static final String KEY_LAT = "dlpy:";
    private static final String KEY_LONG = "dlpx:";
    private static final String VALUE_SPACE = " ";
    private static final String URL_UTF8 = "utf-8";

    public static final String KEY_ITEM_0 = "item";
    public static final String KEY_ITEM_1 = "item1";

    private static final String APP_KEY_SECRET = "YOUR_APP_KEY_SECRET";
    private static final String MD5_KEY = "YOUR_MD5_KEY";

    @NonNull
    public static String splicingLog(String uid, String eventId, HashMap<String, String> param) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append(KEY_UID).append(uid);
        // A null or empty eventId drops the whole event_id pair rather than writing an empty
        // value.
        if (!TextUtils.isEmpty(eventId)) {
            builder.append(VALUE_SPACE).append(KEY_EVENT_ID).append(eventId.toLowerCase(Locale.ENGLISH));
        }
        if (param != null && param.size() > 0) {
            builder.append(VALUE_SPACE);
            for (String key : param.keySet()) {
                // Pair order follows HashMap iteration and is unspecified; a null value throws
                // NullPointerException, and each pair ends with a space, leaving a trailing one.
                builder.append(key).append(":").append(URLEncoder.encode(param.get(key).toLowerCase(Locale.ENGLISH), URL_UTF8)).append(VALUE_SPACE);
            }
        }
        // Lowercasing the whole string also folds uid, keys and percent-escape hex: uid U1,
        // eventId Click, {Page: "A/B"} gives "uid:u1 event_id:click page:a%2fb ".
        return builder.toString().toLowerCase(Locale.ENGLISH);
    }

    @NonNull
    public static String splicingLogNoCase(String uid, String eventId, HashMap<String, String> param) throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder();
        builder.append(KEY_UID).append(uid);
        if (!TextUtils.isEmpty(eventId)) {
            builder.append(VALUE_SPACE).append(KEY_EVENT_ID).append(eventId.toLowerCase(Locale.ENGLISH));
        }
        if (param != null && param.size() > 0) {
            builder.append(VALUE_SPACE);
            for (String key : param.keySet()) {
                builder.append(key).append(":").append(URLEncoder.encode(param.get(key), URL_UTF8)).append(VALUE_SPACE);
            }
        }
        // Without a final lowercase, uid, keys and values keep their case; only eventId was
        // lowercased.
        return builder.toString();
    }

    public static String splicingGPSLog(String uid, String lan, String lon) {
        StringBuilder stringBuilder = new StringBuilder();
        // Both coordinates are encrypted with the class's two key constants; lan goes under dlpy,
        // lon under dlpx, and case is left untouched.
        stringBuilder.append(KEY_UID).append(uid)
                .append(VALUE_SPACE).append(KEY_LAT).append(BDSigner.encryptDESBase64(lan, APP_KEY_SECRET, MD5_KEY, true))
                .append(VALUE_SPACE).append(KEY_LONG).append(BDSigner.encryptDESBase64(lon, APP_KEY_SECRET, MD5_KEY, true));
        return stringBuilder.toString();
    }

    @NonNull
    public static String splicingErrorLog(String uid, String activity, String action, String name, String log) {
        StringBuilder builder = new StringBuilder();
        builder.append(KEY_UID).append(uid)
                .append(VALUE_SPACE).append(KEY_ACTIVITY).append(activity)
                .append(VALUE_SPACE).append(KEY_ACTION).append(action)
                .append(VALUE_SPACE).append(KEY_NAME).append(name)
                .append(VALUE_SPACE).append(KEY_LOG).append(log);
        // Nothing is encoded here, so null arguments appear as the text null and spaces inside
        // values look like separators.
        return builder.toString().toLowerCase(Locale.ENGLISH);
    }
}
