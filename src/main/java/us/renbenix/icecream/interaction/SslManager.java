/*
 * Answers a WebView SSL error. If the URL's host:port key was already trusted in this process, it
 * proceeds at once. Otherwise it shows a dialog: continue proceeds and adds the key, while cancel,
 * back or dismissal cancels. The trust list is a static in-memory list shared by all calls, so it
 * lasts only as long as the process.
 */
package us.renbenix.icecream.interaction;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.renbenix.icecream.R;

/**
 * ssl管理,进行trust列表的统一管理
 */

public final class SslManager {

    /**
     * 用户已选择信任的域名列表
     */
    private static List<String> TRUST_URL_LIST = new ArrayList<>();

    private SslManager() {
        // Throwing stops instances even through reflection.
        throw new UnsupportedOperationException();
    }

    public static void showTrustDialog(Activity activity, String url, final SslErrorHandler handler) {
        if (TextUtils.isEmpty(url)) {
            //cancel it if url is empty, nothing can be shown to the user
            handler.cancel();
            return;
        }

        // The authority is only shown to the user; the lowercased host:port is the trust key.
        final String auth = getAuth(url);
        final String domainName = getDomainName(url);
        // A URL with no host is never trusted automatically and always gets the dialog.
        if (!TextUtils.isEmpty(domainName) && TRUST_URL_LIST.contains(domainName)) {
            //proceed it if in trust list
            handler.proceed();
            return;
        }

        // "unknow" fills the message when the URL has no authority.
        String template = activity.getString(R.string.ssl_trust_content, auth == null ? "unknow" : auth);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    handler.proceed();
                    // The check keeps duplicate keys out of the list.
                    if (!TextUtils.isEmpty(domainName) && !TRUST_URL_LIST.contains(domainName)) {
                        TRUST_URL_LIST.add(domainName);
                    }
                } else {
                    handler.cancel();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AlertDialogCustom);
        builder.setTitle(R.string.ssl_trust_title);
        builder.setMessage(template);
        builder.setPositiveButton(R.string.ssl_trust_continue,onClickListener);
        builder.setNegativeButton(R.string.ssl_trust_cancel, onClickListener);
        AlertDialog dialog = builder.create();
        // Back-button dismissal must still cancel, or the SSL request would stay unanswered.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                handler.cancel();
            }
        });
        dialog.setCanceledOnTouchOutside(false);

        try {
            // Exceptions from show are swallowed.
            dialog.show();
        } catch (Exception e) {
            //ignore
        }
    }

    private static String getAuth(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        return Uri.parse(url).getAuthority();
    }

    private static String getDomainName(String url) {
        if (url == null) {
            return null;
        }

        //以完整的host(含端口)作为域名
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return null;
        }

        String domain = host.toLowerCase(Locale.US);
        int port = uri.getPort();
        return port == -1 ? domain : domain + ":" + port;
    }
}
