/*
 * Adds nothing to BasePermissionListener, so subclasses still implement every abstract callback.
 */
package us.renbenix.permissionlib.callback;

public abstract class DefaultPermissionListener extends BasePermissionListener {
}
