package us.renbenix.permissionlib.callback;

import us.renbenix.common.log.LogHelper;

/**
 * Subclasses still supply all four grant/deny callbacks; only the settings log is shared.
 */
public abstract class BasePermissionListener implements PermissionsResultListener,PermissionResultListener {
    public void logGoSettings(String permissionInfoPrefix) {
        LogHelper.log("permission", permissionInfoPrefix + " onGoSettings");
    }

}
