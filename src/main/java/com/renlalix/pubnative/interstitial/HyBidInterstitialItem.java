/*
 * Wraps a loaded HyBid interstitial so the ad SDK's base ad object can show it;
 * HyBidInterstitialLoader builds one on each load, impression and click callback from its
 * placement item, config and ad. Only show, the platform code 33, the config key and the display
 * format carry data; the other getters return null and registerView does nothing.
 */
package com.renlalix.pubnative.interstitial;

import android.app.Activity;
import android.view.View;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import us.renbenix.advsdk.base.BaseAdsObject;
import us.renbenix.advsdk.bean.AdsConfig;
import us.renbenix.advsdk.bean.AdsItem;

public class HyBidInterstitialItem extends BaseAdsObject {

    private AdsItem adsItem;
    private AdsConfig adsConfig;
    private HyBidInterstitialAd ad;

    public HyBidInterstitialItem(AdsItem adsItem, AdsConfig adsConfig, HyBidInterstitialAd ad) {
        this.adsItem = adsItem;
        this.adsConfig = adsConfig;
        this.ad = ad;
    }

    @Override
    public void show(Activity activity) {
        // super.show always runs first; a null ad then ends the call without showing anything.
        super.show(activity);
        if (ad == null) {
            return;
        }
        ad.show();
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public AdsItem getAdsItem() {
        return null;
    }

    @Override
    public int getAdPlatform() {
        // Same platform code as HyBidInterstitialLoader.getAdPlatform, so item and loader report
        // one platform.
        return 33;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getConfigKey() {
        // adsConfig must be non-null here, unlike adsItem in getDisplayFormat, which is checked.
        return adsConfig.key;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        // A null adsItem yields an empty format rather than null.
        return adsItem != null ? adsItem.displayFormat : "";
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getCoverUrl() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public void registerView(View view) {

    }
}
