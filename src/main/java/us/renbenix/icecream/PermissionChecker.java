package us.renbenix.icecream;

import android.Manifest;

/**
 * Permission checks of the launcher, over the permission library (initialised by ICApplication).
 */
public class PermissionChecker {

    /**
     * The library must be initialised first.
     */
    public static boolean hasPermission(String permission) {
        return us.renbenix.permissionlib.Permissions.hasPermission(permission);
    }

    /**
     * Every REQUIRED permission but READ_PHONE_STATE, whose denial alone the guide lets through.
     */
    public static boolean hasRequiredPermissions() {
        // Returns true when REQUIRED is empty or holds only READ_PHONE_STATE.
        for (String permission : Permissions.REQUIRED) {
            if (!Manifest.permission.READ_PHONE_STATE.equals(permission) && !hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }
}
