/*
 * Opens interactionUrl either in the app's WebViewActivity or in an external app that handles
 * ACTION_VIEW. The in-app view is used when forceInnerBrowser is set, when the URL's clickUrlInner
 * query parameter equals 1, or when starting the external activity throws.
 */
package us.renbenix.icecream.interaction;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class WebInteraction extends Interaction {
    @Override
    protected void onClickInternal(Context context) {
        if (forceInnerBrowser) {
            WebViewActivity.start(context, interactionUrl, null);
            return;
        }

        Uri uri = Uri.parse(interactionUrl);
        final String clickUrlInnerTxt = uri.getQueryParameter("clickUrlInner");
        if (!TextUtils.isEmpty(clickUrlInnerTxt)) {
            // A non-numeric value throws here, and Interaction.onClick catches the exception, so
            // nothing opens.
            final int clickUrlInner = Integer.valueOf(clickUrlInnerTxt);
            if (clickUrlInner == 1) {
                // inner browser
                WebViewActivity.start(context, interactionUrl, null);
                return;
            }
        }

        // launch browser
        uri = Uri.parse(interactionUrl);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(i);
        } catch (Exception e) {
            WebViewActivity.start(context, interactionUrl, null);
        }
    }
}
