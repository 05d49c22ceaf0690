/*
 * Plugs the HyBid (Pubnative) SDK into the ad framework. init starts HyBid with the app token and
 * application given at construction. createLoader picks a loader by the item's display format: an
 * interstitial loader for "interstitial" and a PubnativeLoader for everything else. The channel id
 * "33" is the same number PubnativeAd reports as its ad source.
 */
package com.renlalix.pubnative;

import android.app.Application;

import com.renlalix.pubnative.ads.PubnativeLoader;
import com.renlalix.pubnative.interstitial.HyBidInterstitialLoader;

import net.pubnative.lite.sdk.HyBid;

import us.renbenix.advsdk.base.AbsAdsProvider;
import us.renbenix.advsdk.base.AdsLoader;
import us.renbenix.advsdk.base.OnProviderListener;
import us.renbenix.advsdk.bean.AdsItem;

public class PubnativeProvider extends AbsAdsProvider {

    private String appToken;
    private Application application;

    public PubnativeProvider(Application application, boolean debugEnable, String appToken) {
        super(application, debugEnable);
        this.appToken = appToken;
        this.application = application;
    }

    @Override
    public AdsLoader createLoader(AdsItem adsItem) {
        String displayFormat = adsItem.displayFormat;
        // Matching has two stages: the hash picks a candidate and equals confirms it, so a
        // colliding string leaves c at 65535. For example, "native" matches neither case and falls
        // to default, giving a PubnativeLoader just as "banner" does. A null format throws
        // NullPointerException.
        char c = 65535;
        switch (displayFormat.hashCode()) {
            case -1396342996:
                if (displayFormat.equals("banner")) {
                    c = 0;
                    break;
                }
                break;
            case 604727084:
                if (displayFormat.equals("interstitial")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return new PubnativeLoader(adsItem);
            case 1:
                return new HyBidInterstitialLoader(adsItem);
            default:
                return new PubnativeLoader(adsItem);
        }
    }

    /**
     * 渠道标识
     *
     * @return 渠道标识
     */
    @Override
    public String getChannelId() {
        return String.valueOf(33);
    }

    @Override
    public void init(OnProviderListener onProviderListener) {
        HyBid.initialize(appToken, application);
        // Completion is signalled as soon as HyBid.initialize returns, without waiting for any SDK
        // callback.
        notifyInitFinished(onProviderListener);
    }
}
