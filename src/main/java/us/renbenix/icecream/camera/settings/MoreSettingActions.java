package us.renbenix.icecream.camera.settings;

import android.content.Context;

/**
 * Actions the more-settings view calls on its presenter; each toggle method flips one setting
 * and pushes the new value back.
 */
interface MoreSettingActions {
    /**
     * 加载设置项数据
     */
    void loadSettings();
    /**
     * 关闭设置页面，返回相机
     */
    void back();
    /**
     * 反馈
     */
    void sendFeedback(Context context);
    /**
     * 刷新镜像
     */
    void toggleMirror();
    /**
     * 刷新水印
     */
    void toggleWatermark();
    /**
     * 刷新锁屏
     */
    void toggleChargingLock();
    /**
     * 刷新声音
     */
    void toggleShutterSound();
    /**
     * 刷新实况
     */
    void toggleLivePreview();
    /**
     * 去应用市场评分
     */
    void rateApp(Context context);
}
