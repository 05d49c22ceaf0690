/*
 * Builds the shared request parameters and signs parameter maps: each entry becomes a "key=value"
 * string, the strings are sorted, concatenated without separators and passed with a secret to
 * AppInfo.sign. init sets the channel that later calls to buildCommonParams report, so it should
 * run before them.
 */
package us.renbenix.common.network;

import android.content.Context;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import us.renbenix.common.log.LogHelper;
import us.renbenix.common.util.AppInfo;

public class HttpParamsBuilder {
    /**
     * Reported as the channel parameter until init replaces it.
     */
    private static String sChannel = "release";

    private HttpParamsBuilder() {

    }

    /**
     * Mutates and returns the caller's map; an existing "sig" entry is itself included in the
     * signed text before being overwritten.
     */
    public static Map<String, String> addSignature(Map<String, String> params, final String secret) {
        String sig = getSigByParamMap(params, secret);
        params.put("sig", sig);
        return params;
    }

    /**
     * 初始化公共参数
     *
     * @param context 上下文对象
     * @return 包含公共参数的HashMap对象
     */
    public static Map<String, String> buildCommonParams(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("locale", Locale.getDefault().toString());
        params.put("appVersion", AppInfo.getVersionName(context));
        params.put("channel", sChannel);
        params.put("appName", "lite");
        params.put("device", android.os.Build.MODEL);
        params.put("deviceId", AppInfo.getDeviceId(context));
        params.put("systemVersion", String.valueOf(android.os.Build.VERSION.SDK_INT));
        params.put("versionCode", AppInfo.getVersionCode(context));
        return params;
    }

    /**
     * 使用源字符串链表生成签名
     *
     * @param stringList src string list
     * @param secret signature secret
     * @return 签名字符串
     */
    public static String getSigByParamList(List<String> stringList, final String secret) {
        // Null or empty input yields an empty signature without calling AppInfo.sign.
        if (stringList == null || stringList.size() == 0) {
            return "";
        }
        // Sorts the caller's list in place by natural String order, e.g. ["b=2", "a=1"] becomes
        // "a=1b=2" once joined.
        Collections.sort(stringList, new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (String s : stringList) {
            sb.append(s);
        }
        try {
            String sig = AppInfo.sign(sb.toString(), secret);
            LogHelper.debug("Get signature for : " + sb.toString() + " and sig is : " + sig);
            return sig;
        } catch (UnsupportedEncodingException e) {
            LogHelper.error(e);
        }
        // Reached only when signing throws UnsupportedEncodingException; the error is logged and
        // an empty signature is returned.
        return "";
    }

    /**
     * 使用请求参数集合生成签名
     *
     * @param paramsMap Map contains params
     * @param secret signature secret
     * @return 签名字符串
     */
    public static String getSigByParamMap(Map<String, String> paramsMap, final String secret) {
        List<String> params = new ArrayList<String>();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            StringBuilder sb = new StringBuilder();
            String key = entry.getKey();
            // A null value is appended as the text "null".
            String value = entry.getValue();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            params.add(sb.toString());
        }
        return getSigByParamList(params, secret);
    }

    /**
     * 初始化网络请求参数生成构建器
     *
     * @param channel 当前应用的渠道
     */
    public static void init(String channel) {
        // Affects only params built after this call, since buildCommonParams reads the field each
        // time.
        sChannel = channel;
    }
}
