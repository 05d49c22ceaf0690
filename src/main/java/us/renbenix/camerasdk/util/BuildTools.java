package us.renbenix.camerasdk.util;

import android.os.Build;

/**
 * Platform level checks of the camera SDK.
 */
public class BuildTools {

    /**
     * This is fixed when the class loads, since the SDK level can't change while the app runs.
     */
    public static final boolean AFTER_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

    public static boolean afterLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
