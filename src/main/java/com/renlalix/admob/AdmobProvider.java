/*
 * Plugs AdMob into the ad SDK. createLoader gives each ad item its own AdmobLoader, and init
 * starts the AdMob SDK before reporting that the provider is ready.
 */
package com.renlalix.admob;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.base.AdsLoader;
import us.renbenix.advsdk.base.OnProviderListener;
import us.renbenix.advsdk.bean.AdsItem;

/**
 * AdMob adapter: every format is loaded as a standard banner.
 */
public class AdmobProvider extends AbsAdsProvider {

    public AdmobProvider(Application application, boolean debugEnable, String appId) {
        super(application, debugEnable);
    }

    @Override
    public AdsLoader createLoader(AdsItem adsItem) {
        return new AdmobLoader(adsItem);
    }

    /**
     * 渠道标识
     */
    @Override
    public String getChannelId() {
        // Same number as AdmobAd.getAdSource().
        return "2";
    }

    @Override
    public void init(OnProviderListener onProviderListener) {
        // Initialisation is started on the application, and readiness is reported at once, without
        // waiting for any completion callback from the SDK.
        MobileAds.initialize(application);
        notifyInitFinished(onProviderListener);
    }
}
