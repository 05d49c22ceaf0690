package us.renbenix.icecream;

import android.Manifest;

/**
 * The runtime permissions the guide asks for before the camera opens.
 */
public class Permissions {

    /**
     * hasRequiredPermissions checks every entry but READ_PHONE_STATE.
     */
    public static final String[] REQUIRED = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };
}
