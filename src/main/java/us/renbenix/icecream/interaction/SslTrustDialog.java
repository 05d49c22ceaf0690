/*
 * Answers a WebView SSL error for a URL by showing a dialog that asks the user whether to
 * continue, then calls proceed or cancel on the handler to match the answer. Hosts the user chose
 * to continue for are kept in a static list for the life of the process. Later errors for the same
 * host proceed at once, without a dialog.
 */
package us.renbenix.icecream.interaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import androidx.appcompat.app.AlertDialog;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

public final class SslTrustDialog {

    /**
     * Shared by all callers and only ever added to. It holds authorities exactly as Uri returns
     * them, so a host with a port, such as example.com:8443, is stored separately from
     * example.com.
     */
    private static List<String> trustedHosts = new ArrayList<>();

    /**
     * Returns null for a null or empty URL, and otherwise the URI authority, which includes any
     * user info and port.
     */
    private static String getAuthority2(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return Uri.parse(url).getAuthority();
    }

    private static String getParentDomain(String url) {
        if (url == null) {
            return null;
        }
        String[] domains = url.split("\\.");
        int len = domains.length;
        if (len <= 1) {
            return null;
        }
        StringBuilder parentDomain = new StringBuilder();
        for (int i = 1; i <= domains.length - 2; ++i) {
            parentDomain.append(domains[i]);
            parentDomain.append('.');
        }
        parentDomain.append(domains[domains.length - 1]);
        return parentDomain.toString();
    }

    public static void show(Activity activity, String url, final SslErrorHandler handler) {
        final String domain = getAuthority2(url);
        // A null or empty authority is never looked up, so URLs without one always show the
        // dialog.
        if (!TextUtils.isEmpty(domain) && trustedHosts.contains(domain)) {
            handler.proceed();
            return;
        }

        // A null authority appears in the message as fixed placeholder text.
        String content = activity.getString(R.string.ssl_trust_content, domain == null ? "unknow" : domain);
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button proceeds and records the host, and the host is added
                // only once. The negative button cancels.
                if (which == AlertDialog.BUTTON_POSITIVE) {
                    handler.proceed();
                    if (!TextUtils.isEmpty(domain) && !trustedHosts.contains(domain)) {
                        trustedHosts.add(domain);
                    }
                } else {
                    handler.cancel();
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle(R.string.ssl_trust_title);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.ssl_trust_continue, listener);
        builder.setNegativeButton(R.string.ssl_trust_cancel, listener);
        Dialog dialog = builder.create();
        // Dismissing with back also cancels the handler, and taps outside the dialog are ignored.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                handler.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        try {
            dialog.show();
        } catch (Exception e) {
            // ignore
        }
    }
}
