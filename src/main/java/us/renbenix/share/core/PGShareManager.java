/*
 * Builds and launches an ACTION_SEND intent aimed at one app, taken either from a ShareSite
 * (siteShare) or from a raw package and optional activity (intentShare, which maps the package
 * back to a site for reporting). The title and text become extras, and an image path becomes a
 * FileProvider content uri with read permission granted to the target. Results go to the optional
 * listener: completion right after startActivity returns, or an error for any exception.
 */
package us.renbenix.share.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

import us.renbenix.common.log.LogHelper;
import us.renbenix.share.utils.UriUtils;

/**
 * Sends a share to another app with an explicit ACTION_SEND. An image goes out as a content uri
 * of PgShareFileProvider_Lite. The result is reported as soon as the app starts; a missing app
 * arrives at onShareError as an ActivityNotFoundException.
 */
public class PGShareManager {
    /**
     * Authority of PgShareFileProvider_Lite is the package name with this suffix (see the manifest).
     */
    public static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".pgshare.fileprovider";

    private static PGShareManager sInstance;

    private String shareKey;

    private PGShareManager() {
    }

    /**
     * The instance is created lazily on the first call; synchronized makes concurrent first calls
     * share one instance.
     */
    public static synchronized PGShareManager getInstance() {
        if (sInstance == null) {
            sInstance = new PGShareManager();
        }
        return sInstance;
    }

    public void init(Context context, String key) {
        this.shareKey = key;
    }

    /**
     * Shares to the given package, to activityName in it when that is not null.
     */
    public void intentShare(Context context, String packageName, String activityName, PGShareInfo info, PGShareListener listener) {
        share(context, siteOf(packageName), packageName, activityName, info, listener, false);
    }

    public void siteShare(Context context, ShareSite site, PGShareInfo info, PGShareListener listener) {
        share(context, site, site.getPackageName(), null, info, listener, true);
    }

    /**
     * The first matching constant in declaration order wins, so com.tencent.mm always maps to
     * WECHAT_FRIENDS; an unknown or null package maps to OTHER.
     */
    private static ShareSite siteOf(String packageName) {
        for (ShareSite site : ShareSite.values()) {
            if (site.getPackageName() != null && site.getPackageName().equals(packageName)) {
                return site;
            }
        }
        return ShareSite.OTHER;
    }

    private void share(Context context, ShareSite site, String packageName, String activityName,
                       PGShareInfo info, PGShareListener listener, boolean isSite) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // A null or empty activity name only restricts the intent to the package; otherwise
            // the exact component is targeted.
            if (TextUtils.isEmpty(activityName)) {
                intent.setPackage(packageName);
            } else {
                intent.setClassName(packageName, activityName);
            }
            if (!TextUtils.isEmpty(info.getTitle())) {
                intent.putExtra(Intent.EXTRA_SUBJECT, info.getTitle());
                intent.putExtra(Intent.EXTRA_TITLE, info.getTitle());
            }
            if (!TextUtils.isEmpty(info.getText())) {
                intent.putExtra(Intent.EXTRA_TEXT, info.getText());
            }
            String imagePath = UriUtils.getFilePath(info.getImageUri());
            if (!TextUtils.isEmpty(imagePath)) {
                // The authority must match the provider declared in the manifest. A file outside
                // the provider's configured paths makes getUriForFile throw, and that is reported
                // through onShareError.
                Uri uri = FileProvider.getUriForFile(context,
                        context.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, new File(imagePath));
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // This lets the receiving app open the content uri, which it cannot read
                // otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setType("text/plain");
            }
            context.startActivity(intent);
            // share never calls onShareCancel; completion only means the activity started.
            if (listener != null) {
                listener.onShareComplete(site, isSite);
            }
        } catch (Exception e) {
            LogHelper.w("share to " + packageName + " failed: " + e);
            if (listener != null) {
                listener.onShareError(site, e);
            }
        }
    }
}
