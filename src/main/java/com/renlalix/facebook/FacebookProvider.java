package com.renlalix.facebook;

import android.app.Application;

import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.base.AdsLoader;
import us.renbenix.advsdk.base.OnProviderListener;
import us.renbenix.advsdk.bean.AdsItem;

/**
 * Facebook Audience Network adapter: every format is loaded as a 50dp banner.
 */
public class FacebookProvider extends AbsAdsProvider {

    public FacebookProvider(Application application, boolean debugEnable) {
        super(application, debugEnable);
    }

    @Override
    public AdsLoader createLoader(AdsItem adsItem) {
        // Every item gets a new FacebookLoader, so loaders and their banner views are never
        // shared.
        return new FacebookLoader(adsItem);
    }

    /**
     * 渠道标识
     */
    @Override
    public String getChannelId() {
        // Same number as FacebookAd.getAdSource().
        return "1";
    }

    @Override
    public void init(OnProviderListener onProviderListener) {
        // The network needs no set-up call before its first load.
        notifyInitFinished(onProviderListener);
    }
}
