/*
 * Opens store pages and links with VIEW intents. A store id is tried first with the market scheme,
 * and the web store url is used only when no activity accepts the market one.
 */
package us.renbenix.common.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import us.renbenix.common.log.LogHelper;

/**
 * Opens an app's page in the store: the market app when there is one, else the store's web page.
 * The id may carry extra query parameters (e.g. "pkg&referrer=...").
 */
public final class MarketUtils {

    private static final String MARKET_PREFIX = "market://details?id=";
    private static final String WEB_PREFIX = "https://play.google.com/store/apps/details?id=";

    private MarketUtils() {
    }

    /**
     * openAppMarket and openAppPage both do exactly what openMarket does.
     */
    public static void openAppMarket(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public static void openAppPage(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public static void openMarket(Context context, String id) {
        // The id is appended without escaping, so extra query parameters in it reach both urls
        // unchanged.
        if (!startView(context, MARKET_PREFIX + id)) {
            startView(context, WEB_PREFIX + id);
        }
    }

    /**
     * If no activity handles the url, the failure is only logged; the caller is not told.
     */
    public static void openLink(Context context, String url) {
        startView(context, url);
    }

    /**
     * Returns true once startActivity succeeds. Only ActivityNotFoundException is caught; any
     * other exception reaches the caller.
     */
    private static boolean startView(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            LogHelper.w("no activity for " + url);
            return false;
        }
    }
}
