/*
 * Handles a click by reading the link query parameter from interactionUrl and opening that address
 * through MarketUtils. A missing or empty link does nothing.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import us.renbenix.common.util.MarketUtils;

@Keep
public class DownApkInteraction extends Interaction {


    @Override
    protected void onClickInternal(Context context) {
        Uri uri = Uri.parse(interactionUrl);
        final String apkDownloadLink = uri.getQueryParameter("link");
        if (TextUtils.isEmpty(apkDownloadLink)) {
            return;
        }

        MarketUtils.openLink(context, apkDownloadLink);
    }
}
