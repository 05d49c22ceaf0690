/*
 * Builds a ShareSheetDialog from the config, prepares it with the context and shows it, then turns
 * picks into shares through PGShareManager. An app pick sends the share info by intent to that
 * app's package and activity, and a site pick shares to that site. Both dismiss the sheet once the
 * share call returns, and action entries fall through to ShareListener's empty onMessage.
 */
package us.renbenix.pgshare.commons;

import android.content.Context;
import android.content.pm.ResolveInfo;

import us.renbenix.pgshare.commons.dialog.ShareSheetDialog;
import us.renbenix.share.core.PGShareInfo;
import us.renbenix.share.core.PGShareListener;
import us.renbenix.share.core.PGShareManager;
import us.renbenix.share.core.ShareSite;

public class ShareSheetLauncher {

    public static ShareSheet show(final ShareConfig config, final Context context, final PGShareInfo shareInfo, final PGShareListener listener) {
        ShareSheetDialog sheet = new ShareSheetDialog(config);
        sheet.prepare(context);
        sheet.setListener(new ShareListener() {
            @Override
            public void onAppSelected(ShareSheet sheet, ResolveInfo resolveInfo) {
                PGShareManager.getInstance().intentShare(context,
                        resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name, shareInfo, listener);

                sheet.dismiss();
            }

            @Override
            public void onSiteSelected(ShareSheet sheet, ShareSite site) {
                PGShareManager.getInstance().siteShare(context, site, shareInfo, listener);
                sheet.dismiss();
            }

        });
        sheet.show();
        return sheet;
    }
}
