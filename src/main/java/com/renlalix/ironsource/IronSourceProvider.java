package com.renlalix.ironsource;

import android.app.Application;

import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.base.AdsLoader;
import us.renbenix.advsdk.base.BaseAdsLoader;
import us.renbenix.advsdk.base.OnProviderListener;
import us.renbenix.advsdk.bean.AdsItem;

/**
 * IronSource adapter. This build carries no IronSource SDK, so each load of its slots fails at
 * once and the SDK moves on to the next network.
 */
public class IronSourceProvider extends AbsAdsProvider {

    public IronSourceProvider(Application application, boolean debugEnable, String appKey) {
        super(application, debugEnable);
    }

    @Override
    public AdsLoader createLoader(AdsItem adsItem) {
        // This loader never sends a request: every load that gets past the base check fails inside
        // loadAd itself.
        return new BaseAdsLoader<Object>(adsItem) {
            @Override
            public boolean loadAd() {
                if (super.loadAd()) return true;
                // The requesting flag is cleared before the failure is reported, as the other
                // loaders do in their failure callbacks.
                setRequesting(false);
                reportLoadFailed("no IronSource SDK");
                notifyLoadFailed("no IronSource SDK");
                // False, as for any started load; the failure has already been delivered.
                return false;
            }
        };
    }

    /**
     * 渠道标识
     */
    @Override
    public String getChannelId() {
        // A name, while the other providers use numbers as channel ids.
        return "ironsource";
    }

    @Override
    public void init(OnProviderListener onProviderListener) {
        notifyInitFinished(onProviderListener);
    }
}
