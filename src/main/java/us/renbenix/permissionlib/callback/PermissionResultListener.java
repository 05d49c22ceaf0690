/*
 * Per-permission callbacks: one permission name for a grant, one for a denial.
 */
package us.renbenix.permissionlib.callback;

public interface PermissionResultListener {
    void onPermissionGranted(String permission);

    void onPermissionDenied(String permission);
}
