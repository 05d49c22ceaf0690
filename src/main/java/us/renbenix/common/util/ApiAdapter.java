/*
 * Adapts behaviour to the device, using brand, model and screen metrics that are read once when
 * the class loads. Density and the longest screen side sort the device into poor, slightly poor
 * and rich tiers. These tiers set the shutter click delay, the photo processing limit and the GL
 * relayout choice. Fixed model and brand lists flag missing zoom, missing Camera2 support,
 * orientation and mirroring quirks, and a tighter picture-size tolerance.
 */
package us.renbenix.common.util;

import android.content.res.Resources;
import android.os.Build;

import us.renbenix.common.log.L;

/**
 * 兼容适配类，注意：此类只能和项目相关。
 */
public class ApiAdapter {

    public static final String BRAND = Build.BRAND;
    public static final String MODEL = Build.MODEL;
    /**
     * These values come from the system resources at class initialisation and are not refreshed
     * afterwards.
     */
    public static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    public static final float WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;
    public static final float HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;

    static {
        L.it("phone", "phone info,model:" + MODEL);
    }

    private ApiAdapter() {

    }

    /**
     * 是否不支持数字变焦
     */
    public static boolean isNotSupportZoom() {
        return MODEL.equals("MI 2")
                || MODEL.equals("MI 2S")
                || MODEL.equals("MI 2A")
                || MODEL.equals("U8860")
                || MODEL.equals("Nexus 4")
                || MODEL.equals("HTC 802w")
                || MODEL.equals("X909")
                || MODEL.equals("GT-I8552");
    }

    public static boolean isNotSupportCamera2() {
        return BRAND.equals("samsung") || MODEL.equals("HTC 802w") || MODEL.equals("XT1077") || BRAND.equals("mobiistar");
    }

    /**
     * 获取快门的点击间隔，拍照时点击有等待
     */
    public static int getShutterClickDelay(boolean isContinuousShooting) {
        // A single shot always waits 1500 ms, and only continuous shooting is scaled by tier.
        if(!isContinuousShooting) {
            return 1500;
        }

        // The poor check must run first, because every poor phone also has density below 2 and
        // would otherwise get 400.
        if(isPoorPhone()) {
            return 1500;
        }
        if(isSlightlyPoorPhone()) {
            return 400;
        }
        return 150;
    }

    //获取同时处理照片的最大量
    public static int getProcessingLimit() {
        // The same tier order applies here, giving limits of 1, 2 or 4.
        if(isPoorPhone()) {
            return 1;
        }

        if(isSlightlyPoorPhone()) {
            return 2;
        }

        return 4;
    }

    /**
     * 获取摄像头方向适配 , 返回值 -1 表示无适配
     */
    public static int getCameraOrientation(boolean isRearFacing){
        if(MODEL.equals("ZTE U930") && isRearFacing){
            return 270;
        }
        return -1;
    }

    /**
     * 获取前置摄像头镜像效果适配, 默认与setDisplayOrientation 的 mirror 值一致
     */
    public static boolean getFrontMirrorAdapter(boolean mirror){
        if(MODEL.equals("ZTE U930")){
            return true;
        }
        return mirror;
    }

    /**
     * 获取拍照时照片尺寸选择容差比例
     */
    public static float getPicSizeSelectTolerateMax() {
        if(MODEL.equals("SGH-I747M")){
            return 0.3f;
        }
        return 0.6f;
    }

    public static boolean shouldRelayoutWhenVisibleOnGLView(){
        // Below API 17 this is always true, and from API 17 on only poor phones relayout.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (isPoorPhone()) : true;

    }

    //低端机
    public static boolean isPoorPhone(){
        // With density 1.5 at 480x800 the longest side is not below 800, so the phone is not poor
        // and falls into slightly poor. At 480x780 the same density is poor.
        return DENSITY < 1.5f  || (DENSITY < 2.0f && Math.max(WIDTH, HEIGHT) < 800);
    }

    //准低端机
    public static boolean isSlightlyPoorPhone() {
        return DENSITY < 2f;
    }

    //高端机
    public static boolean isRichPhone(){
        // The threshold is strict: density 2.5 is not rich, while 3.0 is.
        return DENSITY > 2.5f;
    }
}
