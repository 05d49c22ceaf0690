package us.renbenix.icecream.camera.settings;

import android.content.Context;

/**
 * Actions the more-settings view calls on its presenter; each refresh method toggles one setting
 * and pushes the new value back.
 */
interface MoreSettingActions {
    /**
     * 加载设置项数据
     */
    void loadSettings();
    /**
     * 打开设置页面
     */
    void openSettingsPage();
    /**
     * 反馈
     */
    void sendFeedback(Context context);
    /**
     * 刷新镜像
     */
    void refreshMirror();
    /**
     * 刷新水印
     */
    void refreshWatermark();
    /**
     * 刷新锁屏
     */
    void refreshChargingLock();
    /**
     * 刷新声音
     */
    void refreshSound();
    /**
     * 刷新实况
     */
    void refreshLive();
    /**
     * 去应用市场评分
     */
    void rateApp(Context context);
}
