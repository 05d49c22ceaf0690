/*
 * Allows self-served outer-app ads only when the device does not look like an emulator (brand
 * "google" with "sdk" in the model) and its SIM state is ready.
 */
package us.renbenix.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

public class AdUtils {

    public static boolean isSimulator() {
        return Build.BRAND.toLowerCase().equals("google") && Build.MODEL.toLowerCase().contains("sdk");
    }

    public static boolean hasSIM(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any other SIM state, such as absent or locked, counts as no SIM.
        return manager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /**
     * 非模拟器且SIM卡就绪时才显示外部应用自主打的广告
     */
    public static boolean showOuterAppAd(Context context) {
        return !isSimulator() && hasSIM(context);
    }
}
