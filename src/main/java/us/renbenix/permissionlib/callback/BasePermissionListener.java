/*
 * Abstract listener that adds never-ask-again and rationale callbacks to the batch granted/denied
 * pair, and logs a go-to-settings event under the "permission" tag.
 */
package us.renbenix.permissionlib.callback;

import us.renbenix.common.log.LogHelper;

public abstract class BasePermissionListener implements PermissionsResultListener {
    public abstract void onNeverAskAgain(String permission);

    public abstract void onNeedRationale(String permission);

    public void logGoSettings(String permissionInfoPrefix) {
        LogHelper.log("permission", permissionInfoPrefix + " onGoSettings");
    }

}
