/*
 * Keeps at most one loaded AdItem per placement id and decides how to display it. preload fetches
 * the placement's AdUnit from AdManager and registers this object as its listener, so onAdLoaded
 * later fills the map and starts the image download. showAd reads the map, records an impression,
 * and then either shows the ad directly or launches CommonInterstitialActivity, which reads the
 * same entry and removes it. Showing an ad switches InterstitialManager off. Only getInstance is
 * synchronized; the map itself has no locking.
 */
package us.renbenix.lite.adv.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import us.renbenix.advsdk.ad.AdCallback;
import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.advsdk.network.AdNetwork;
import us.renbenix.advsdk.unit.AdUnit;
import us.renbenix.advsdk.util.LogUtil;
import us.renbenix.lite.adv.AdvErrorReporter;
import us.renbenix.lite.adv.manager.AdManager;

public class InterstitialAdCache implements AdCallback {

    /**
     * Keyed by placement id; a later load for the same id replaces the earlier ad.
     */
    private HashMap<String, AdItem> adCache;
    /**
     * Created lazily on the first getInstance call, under the class lock.
     */
    private static InterstitialAdCache instance;

    /**
     * Application context from the most recent showAd call; the activity is started from it,
     * outside any activity task.
     */
    private Context context;

    private InterstitialAdCache() {
        adCache = new HashMap<String, AdItem>();
    }

    public synchronized static InterstitialAdCache getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCache();
        }
        return instance;
    }

    @Override
    public void onAdShown(AdItem ad) {
        // The flag stays false until setEnabled(true) is called.
        InterstitialManager.getInstance().setEnabled(false);
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogUtil.logError("interstitial failed msg:" + msg);
    }

    @Override
    public void onAdLoaded(AdItem ad) {
        LogUtil.logError("interstitial success");
        // The ad's own placement id is the key, so it must match the id later passed to showAd or
        // getCachedAd.
        String placeId = ad.getPlacementId();
        adCache.put(placeId, ad);
        if (!TextUtils.isEmpty(ad.getImageUrl())) {
            // Starts the image download now, ahead of rendering, with no listener; its outcome is
            // not checked here.
            ImageLoader.getInstance().loadImage(ad.getImageUrl(), null);
        }
    }

    @Override
    public void onAdClicked(AdItem ad) {

    }


    /**
     * Returns null both for an unknown id and for an id mapped to null, and leaves the entry in
     * place.
     */
    public AdItem getCachedAd(String placeId) {
        if (adCache.containsKey(placeId)) {
            return adCache.get(placeId);
        } else {
            return null;
        }
    }

    @Override
    public void onAdImpression(AdItem ad) {

    }

    public void preload(String placeId) {
        // The context comes from the error reporter's handler, not from a caller, so preload needs
        // no activity; a null AdUnit ends the call quietly.
        AdUnit adUnit = AdManager.getInstance().getAdUnit(AdvErrorReporter.getInstance().getHandler().getContext(), placeId);
        if (adUnit == null) {
            return;
        }
        // Loads only when nothing is cached for the id; a request still in flight is not tracked,
        // so two calls before the first load completes both start a load.
        if (!adCache.containsKey(placeId)) {
            adUnit.setListener(this);
            adUnit.load(AdvErrorReporter.getInstance().getHandler().getContext(), false);
        }
    }


    @Override
    public void onAdDismissed(AdItem ad) {

    }

    public void removeCachedAd(String placeId) {
        if (adCache.containsKey(placeId)) {
            adCache.remove(placeId);
        }
    }


    @Override
    public void onAdRequestFailed(int errorCode, String msg) {
    }

    /**
     * Example: after onAdLoaded stored an ad of format "native" for "p1", showAd(activity, "p1")
     * records an impression, starts CommonInterstitialActivity with extra "p1" and returns true,
     * and the entry stays until that activity removes it.
     */
    public boolean showAd(Activity activity, String placementId) {
        context = activity.getApplicationContext();
        // The prefetch is requested on every call, even when the cache then misses.
        AdNetwork.getInstance().prefetch(context, placementId);

        if (!adCache.containsKey(placementId)) {
            LogUtil.logError("cache not ready");
            return false;
        }

        AdItem adItem = adCache.get(placementId);

        if (adItem == null) {
            return false;
        }

        // The impression is recorded before the format branch, so both display paths count it.
        adItem.recordImpression();

        if ("interstitial".equals(adItem.getFormat())
                || "interstitial_appwall".equals(adItem.getFormat())) {
            // These two formats are shown from the given activity, so their entry is dropped here;
            // the other branch leaves removal to CommonInterstitialActivity.
            adItem.show(activity);
            adCache.remove(placementId);
            LogUtil.logError("show interstitial facebook or admob");
        } else {
            Intent intent = new Intent(context, CommonInterstitialActivity.class);
            intent.putExtra("placement_Id", adItem.getPlacementId());
            // Required because the start uses the application context, which has no task of its
            // own.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogUtil.logError("show interstitial native");
        }
        return true;
    }
}
