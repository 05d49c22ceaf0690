/*
 * Varargs callbacks reporting the granted and denied permissions, each call taking any number of
 * names.
 */
package us.renbenix.permissionlib.callback;

public interface PermissionsResultListener {
    void onGranted(String... permissions);

    void onDenied(String... permissions);
}
