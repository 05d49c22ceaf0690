/*
 * Builds analytics events as comma-separated key=value strings and passes every one through send
 * to BigDataTracker. Most methods fill one of two event names: "page_cost_id" for time spent on a
 * page and "base_element_action" for clicks and actions on UI elements. Values are joined as
 * given, with no escaping, so a null argument shows up as the text null. reportForegroundDau works
 * differently: it reports through the config manager at most once per local calendar day, keyed on
 * a stored timestamp checked by isDifferentDay.
 */
package us.renbenix.icecream.tracking;

import android.content.Context;

import java.util.Calendar;

import us.renbenix.advsdk.database.GlobalProvider;
import us.renbenix.advsdk.manager.ConfigManager;
import us.renbenix.bigdata.BigDataTracker;

public class EventLogger {
    public static void logUseTime(long cost) {
        // For example, cost 1500 yields "page=use_time,cost=1500"; the other page-cost methods
        // differ only in the page value.
        send("page_cost_id", "page=use_time,cost=" + cost);
    }

    public static void logVipAction(String icon, String action) {
        send("base_element_action", "element_id=vip_sub_action,sub_element_id=" + icon + ",action=" + action);
    }

    public static void logWakeUp90sAction(String action) {
        send("base_element_action", "element_id=wake_up_90s,action=" + action);
    }

    public static void logWakeupPageCost(long cost) {
        send("page_cost_id", "page=wakeup_page,cost=" + cost);
    }

    public static void logWatermarkAction(String icon, String page, String action) {
        send("base_element_action", "element_id=watermark_id,sub_element_id=" + icon + ",page=" + page + ",action=" + action);
    }

    public static void logAlbumPageCost(long cost) {
        send("page_cost_id", "page=album_page,cost=" + cost);
    }

    public static void logCameraPageCost(long cost) {
        send("page_cost_id", "page=camera_page,cost=" + cost);
    }

    public static void logCameraAlbumEntranceClick() {
        send("base_element_action", "element_id=camera_album_entrance,action=click");
    }

    public static void logCameraMoreEntranceClick() {
        send("base_element_action", "element_id=camera_more_entrance,action=click");
    }

    public static void logCameraMoreFunction(String id) {
        send("base_element_action", "element_id=camera_more_function,sub_element_id=" + id + ",action=click");
    }

    public static void logCameraRandomFilterClick() {
        send("base_element_action", "element_id=camera_random_filter,action=click");
    }

    public static void logCameraShot(String cameraFacing, String filterId, String frame, String watermark,
                                     String flashlight, String delay) {
        // The six values go under fixed keys in this order; note that cameraFacing is sent as
        // camera_front_back and delay as countdown.
        send("camera_shot", "camera_front_back=" + cameraFacing + ",filter_id=" + filterId + ",frame=" + frame + ",watermark_id=" + watermark + ",flashlight=" + flashlight + ",countdown=" + delay);
    }

    public static void logPhotoEditPageCost(long cost) {
        send("page_cost_id", "page=photo_edit_page,cost=" + cost);
    }

    public static void logEditResultPageCost(long cost) {
        send("page_cost_id", "page=edit_result_page,cost=" + cost);
    }

    public static void logFilterEntranceClick(String page) {
        send("base_element_action", "element_id=filter_entrance,page=" + page + ",action=click");
    }

    public static void logFilterIdAction(String id, String page, String action) {
        send("base_element_action", "element_id=filter_id,sub_element_id=" + id + ",page=" + page + ",action=" + action);
    }

    public static void logFilterPackageAction(String bagId, String page, String action) {
        send("base_element_action", "element_id=filter_package_action,sub_element_id=" + bagId + ",page=" + page + ",action=" + action);
    }

    public static void logFilterSourceAction(String source, String page, String action) {
        send("base_element_action", "element_id=filter_source_action,sub_element_id=" + source + ",page=" + page + ",action=" + action);
    }

    /**
     * 应用活动量统计：
     * 与上次上报不在同一天时，上报一次活动量并记录上报时间。
     */
    public static void reportForegroundDau(Context context) {
        //for foreground
        long foregroundTime = GlobalProvider.getLong(context, "foreground_dau", 0L);
        if (isDifferentDay(foregroundTime)) {
            String[] tags = {"facebook", "altamob", "mobpower", "baidu", "admob", "adtiming", "yeahmobi"};
            //上报活动量
            ConfigManager.getInstance().getReporter().report(context, 0, tags);
            GlobalProvider.putLong(context, "foreground_dau", System.currentTimeMillis());
        }
    }

    public static void logHotStartup() {
        logStartupType("hot_startup");
    }

    /**
     * Compares year, month and day of month in the device's default time zone, ignoring the gap in
     * milliseconds. For example, 23:59 and 00:01 the next day give true although two minutes
     * apart, while 00:01 and 23:59 on the same day give false. A value of 0 returns true without
     * comparing.
     */
    public static boolean isDifferentDay(long oldTime) {
        if (oldTime == 0) {
            return true;
        }
        //规定配置更新的时间 每天0:00
        Calendar nowCal = Calendar.getInstance();
        int nowDay = nowCal.get(Calendar.DATE);
        int nowMonth = nowCal.get(Calendar.MONTH);
        int nowYear = nowCal.get(Calendar.YEAR);

        Calendar oldCal = Calendar.getInstance();
        oldCal.setTimeInMillis(oldTime);
        int oldDay = oldCal.get(Calendar.DATE);
        int oldMonth = oldCal.get(Calendar.MONTH);
        int oldYear = oldCal.get(Calendar.YEAR);

        if (nowYear == oldYear && nowMonth == oldMonth && nowDay == oldDay) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The single exit point for every event in this class.
     */
    private static void send(String event, String params) {
        BigDataTracker.logEvent(event, params);
    }

    /**
     * 拍照预览页 instasize 入口点击
     */
    public static void logPicturePreviewInstasizeEntranceClick() {
        send("base_element_action", "element_id=picture_preview_instasize_entrance,action=click");
    }

    /**
     * 拍照预览页 instasize 操作
     */
    public static void logPicturePreviewInstasizeAction(String action) {
        send("base_element_action", "element_id=picture_preview_instasize_action,sub_element_id=" + action + ",action=click");
    }

    /**
     * 销售页停留时间
     */
    public static void logSalesPageCost(long cost) {
        send("page_cost_id", "page=sales_page,cost=" + cost);
    }

    /**
     * 销售弹框操作
     */
    public static void logSalesPopupAction(String page, String action) {
        send("base_element_action", "element_id=sales_popup,page=" + page + ",action=" + action);
    }

    /**
     * 设置页面停留时长
     */
    public static void logSetupPageCost(long cost) {
        send("page_cost_id", "page=setup_page,cost=" + cost);
    }

    /**
     * 拍照后预览页面停留时长
     */
    public static void logShotPhotoPreviewCost(long cost) {
        send("page_cost_id", "page=shot_photo_perview,cost=" + cost);
    }

    /**
     * 启动类型
     */
    public static void logStartup() {
        logStartupType("startup");
    }

    /**
     * logStartup and logHotStartup both come through here, with "startup" and "hot_startup" as the
     * type.
     */
    public static void logStartupType(String type) {
        send("startup", "type=" + type);
    }

    /**
     * 状态和设置
     */
    public static void logStatusAndSetup(String cameraPermission, String storagePermission, String autoMirror,
                                         String liveView, String shutterSound, String watermark, String tapSnap,
                                         String autoSave) {
        // Each of the eight values maps to a fixed key in parameter order; for example, autoMirror
        // becomes setup_auto_mirror and tapSnap becomes setup_tap_snap.
        send("status_and_setup", "camera_client_permit=" + cameraPermission + ",storage_client_permit=" + storagePermission + ",setup_auto_mirror=" + autoMirror + ",setup_live_view=" + liveView + ",setup_shutter_sound=" + shutterSound + ",setup_photo_watermark=" + watermark + ",setup_tap_snap=" + tapSnap + ",setup_auto_save=" + autoSave);
    }
}
