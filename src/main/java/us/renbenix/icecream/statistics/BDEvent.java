/*
 * Reports usage and ad analytics events through BDStatistics.onEvent, mostly as comma-separated
 * key=value payloads. The page-duration methods share the event id "page_cost_id" and differ only
 * in the page value. The startup and camera helpers pass fixed strings to one parameterised
 * method. The two DAU methods check a timestamp stored in GlobalProvider with isAnotherDay, report
 * to the ad SDK's static manager, then save the current time, so later calls on the same day are
 * skipped.
 */
package us.renbenix.icecream.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import us.renbenix.advsdk.database.GlobalProvider;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.bigdata.BDStatistics;

public class BDEvent {

    public static final String FOREGROUND_DAU = "foreground_dau";

    public static final String BACKGROUND_DAU = "background_dau";

    private static final String EDIT_RESULT_PAGE_BANNER_SHOW = "edit_result_page_banner_show";
    private static final String EDIT_RESULT_PAGE_BANNER_CLICK = "edit_result_page_banner_click";
    private static final String EDIT_RESULT_PAGE_APPWALL_SHOW = "edit_result_page_appwall_show";
    private static final String EDIT_RESULT_PAGE_APPWALL_CLICK = "edit_result_page_appwall_click";

    /**
     * Builds a payload in the same key=value style as the events, e.g. ("7", "u", true) gives
     * "ad_id=7,url=u,multi_image=yes".
     */
    private static String makeAdItem(String adId, String url, boolean isAd) {
        return "ad_id=" + adId + ",url=" + url + ",multi_image=" + (isAd ? "yes" : "no");
    }


    /**
     * 使用时长
     *
     * @param cost 时长
     */
    public static void useTime(long cost) {
        // The cost is appended as its decimal text, e.g. 1500 gives "page=use_time,cost=1500"; no
        // unit is checked or added.
        BDStatistics.onEvent("page_cost_id", "page=use_time,cost=" + cost);
    }

    /**
     * Setup页面停留时长
     *
     * @param cost 时长
     */
    public static void setupPage(long cost) {
        BDStatistics.onEvent("page_cost_id", "page=setup_page,cost=" + cost);
    }

    /**
     * Edit页面停留时长
     *
     * @param cost 时长
     */
    public static void editPage(long cost) {
        BDStatistics.onEvent("page_cost_id", "page=edit_page,cost=" + cost);
    }

    /**
     * 拍摄照片预览页停留时长
     *
     * @param cost 时长
     */
    public static void shotPhotoPerview(long cost) {
        BDStatistics.onEvent("page_cost_id", "page=shot_photo_perview,cost=" + cost);
    }

    /**
     * Wakeup页面停留时长
     *
     * @param cost 时长
     */
    public static void wakeupPage(long cost) {
        BDStatistics.onEvent("page_cost_id", "page=wakeup_page,cost=" + cost);
    }

    /**
     * 相机页面停留时长
     *
     * @param cost 时长
     */
    public static void cameraPage(long cost) {
        BDStatistics.onEvent("page_cost_id", "page=camera_page,cost=" + cost);
    }


    /**
     * 拍照
     */
    public static void camera_shot() {
        // Uses the same event id as cameraShot and filterId, but sends no payload.
        BDStatistics.onEvent("camera_shot");
    }

    /**
     * 应用启动
     *
     * @param type startup/hot_startup
     */
    public static void startup(String type) {
        BDStatistics.onEvent("startup", "type=" + type);
    }

    /**
     * 应用启动
     */
    public static void startup() {
        startup("startup");
    }

    /**
     * 应用热启动
     */
    public static void hotStartup() {
        startup("hot_startup");
    }


    /**
     * 相机拍照
     *
     * @param cameraFrontBack front/back
     */
    public static void cameraShot(String cameraFrontBack) {
        BDStatistics.onEvent("camera_shot", "camera_front_back=" + cameraFrontBack);
    }

    /**
     * 相机拍照
     */
    public static void cameraShotFront() {
        cameraShot("front");
    }

    /**
     * 相机拍照
     */
    public static void cameraShotBack() {
        cameraShot("back");
    }

    public static void foregroundDAU(Context context) {
        // A default of 0 when nothing is stored makes isAnotherDay return true, so the first call
        // ever reports.
        long lastForegroundTime = GlobalProvider.getLong(context, FOREGROUND_DAU, 0);
        if (isAnotherDay(lastForegroundTime)) {
            String[] channels = {"facebook", "altamob", "mobpower", "baidu", "admob", "adtiming", "yeahmobi"};
            // The second argument is 0 here and 1 in backgroundDAU, the only difference between
            // the two reports.
            RenlaLixManager.getInstance().getStaticManager().advOnEventDau(context, 0, channels);
            // The time is saved only after the report call returns, so if that call throws, the
            // next call reports again.
            GlobalProvider.save(context, FOREGROUND_DAU, System.currentTimeMillis());
        }
    }

    public static void backgroundDAU(Context context) {
        // Uses its own stored key, so foreground and background reports are tracked per day
        // independently.
        long lastBackgroundTime = GlobalProvider.getLong(context, BACKGROUND_DAU, 0);
        if (isAnotherDay(lastBackgroundTime)) {
            String[] channels = {"facebook", "altamob", "mobpower", "baidu", "admob", "adtiming", "yeahmobi"};
            RenlaLixManager.getInstance().getStaticManager().advOnEventDau(context, 1, channels);
            GlobalProvider.save(context, BACKGROUND_DAU, System.currentTimeMillis());
        }
    }

    public static void filterId(String filterId) {

        // Null, empty and "normal" are all sent as "non_use", e.g. "normal" gives
        // "filter_id=non_use".
        if (TextUtils.isEmpty(filterId) || filterId.equals("normal")) {
            filterId = "non_use";
        }
        BDStatistics.onEvent("camera_shot", "filter_id=" + filterId);
    }

    /**
     * Compares year, month and day of month in Calendar's default time zone, not elapsed time,
     * e.g. a last time of 23:59 yesterday is another day one minute later. A lastMillis of 0
     * returns true without any calendar lookup.
     */
    public static boolean isAnotherDay(long lastMillis) {
        if (lastMillis == 0) {
            return true;
        }
        int[] thisDay = new int[3];
        Calendar calendar = Calendar.getInstance();
        thisDay[0] = calendar.get(Calendar.YEAR);
        thisDay[1] = calendar.get(Calendar.MONTH);
        thisDay[2] = calendar.get(Calendar.DAY_OF_MONTH);

        // A fresh instance is needed because setTimeInMillis would otherwise overwrite the
        // calendar that held today's fields.
        calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastMillis);
        boolean isAnotherDay = thisDay[0] != calendar.get(Calendar.YEAR) ||
                thisDay[1] != calendar.get(Calendar.MONTH) ||
                thisDay[2] != calendar.get(Calendar.DAY_OF_MONTH);
        return isAnotherDay;

    }

}
