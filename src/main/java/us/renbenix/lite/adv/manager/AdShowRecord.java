/*
 * Single shared record of when an ad was last shown, kept in memory and also written to
 * preferences under "lastAdShowTime".
 */
package us.renbenix.lite.adv.manager;

import android.content.Context;

import java.util.HashMap;

import us.renbenix.lite.adv.util.PrefsUtil;

public class AdShowRecord{

    //上一次广告展示的时间
    private long lastShowTime = 0;

    private static AdShowRecord instance;

    private AdShowRecord() {
        new HashMap<String, Long>();
    }

    public static synchronized AdShowRecord getInstance() {
        if (instance == null) {
            instance = new AdShowRecord();
        }
        return instance;
    }

    //记录广告展示的时间
    public void recordShowTime(final Context ctx) {
        // The same timestamp is used for the field and the preference, so the two always match
        // after each call.
        long currentTimeMillis = System.currentTimeMillis();
        this.lastShowTime = currentTimeMillis;
        PrefsUtil.putPref(ctx, "lastAdShowTime", currentTimeMillis);
    }

}
