package us.renbenix.permissionlib;

import android.content.Context;

import androidx.fragment.app.Fragment;

import us.renbenix.permissionlib.callback.DefaultPermissionListener;

/**
 * Static front for the shared PermissionManager. init must be called before any other method,
 * otherwise checkInit throws NullPointerException.
 */
public class Permissions {

    private static PermissionManager manager;

    private static void checkInit() {
        if (null == manager) {
            throw new NullPointerException("Must call init() first");
        }
    }


    /**
     * init permission library context
     *
     * @param context
     */
    public static void init(Context context) {
        manager = PermissionManager.getInstance(context);
    }

    /**
     * To determine whether the user has granted you a permission.
     *
     * @param permission
     * @return
     */
    public static boolean hasPermission(String permission) {
        checkInit();
        return manager.hasPermission(permission);
    }

    /**
     * Main entrance to delegate permission result callback
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A Fragment that called request must forward its own onRequestPermissionsResult here,
        // because the framework delivers the result to that fragment.
        checkInit();
        manager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * @param fragment
     * @param listener
     * @param permissions
     */
    public static void request(Fragment fragment, DefaultPermissionListener listener, String... permissions) {
        checkInit();
        manager.request(fragment, listener, permissions);
    }


}
