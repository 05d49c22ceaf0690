/*
 * Holds the broadcast action strings used for picture processing; the private constructor prevents
 * instances.
 */
package us.renbenix.icecream.process;

/**
 * 图片处理相关广播Action定义
 */
public class PictureProcessBroadcast {
    public static final String ACTION_PICTURE_PROCESS_SERVICE_BOUND = "ACTION_PICTURE_PROCESS_SERVICE_BOUND";
    public static final String ACTION_PICTURE_PROCESS_SUCCESS ="ACTION_PICTURE_PROCESS_SUCCESS";

    private PictureProcessBroadcast() {
    }
}
