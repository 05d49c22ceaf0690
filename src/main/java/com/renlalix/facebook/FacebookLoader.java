/*
 * Runs Facebook Audience Network banner requests for one ad item. loadAd creates a 50dp banner
 * view and starts loading it with the listener field. The listener callbacks then update the base
 * loader's state and reports, and notify the listeners. Because the listener reads adView at
 * callback time, it always wraps the view of the latest loadAd.
 */
package com.renlalix.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import us.renbenix.advsdk.AdsType;
import us.renbenix.advsdk.base.BaseAdsLoader;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.network.ClickReporter;
import us.renbenix.advsdk.network.ErrorReporter;
import us.renbenix.advsdk.network.ImpressionReporter;

/**
 * Loads one Facebook banner per loadAd() call and reports results through the base loader.
 */
public class FacebookLoader extends BaseAdsLoader<FacebookAd> {

    /**
     * Stamped at the start of each request. onAdLoaded reports now minus this value; for example,
     * 2000 ms to 2300 ms reports 300.
     */
    private long requestStartTime;
    private AdView adView;

    public FacebookLoader(AdsItem adsItem) {
        super(adsItem);
    }

    @Override
    public boolean loadAd() {
        // A true result from the base loadAd ends the call at once with true, so no view is
        // created.
        if (super.loadAd()) return true;
        requestStartTime = System.currentTimeMillis();
        onLoadStart();
        // The placement id and the 50dp height go in through the constructor, so each load needs a
        // new view.
        adView = new AdView(contextRef.get(), adsItem.placementId, AdSize.BANNER_HEIGHT_50);
        adView.loadAd(adView.buildLoadAdConfig()
                .withAdListener(listener)
                .build());
        return false;
    }

    @Override
    public int getLoadSdk() {
        // Uses 1, the same number FacebookAd.getAdSource returns, when there is no item.
        return adsItem == null ? 1 : adsItem.loadSDK;
    }

    /**
     * One listener instance serves every load of this loader.
     */
    AdListener listener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            setRequesting(false);
            // The error message is the failure reason here. The numeric code reaches only the
            // ErrorReporter, together with the message.
            reportLoadFailed(adError.getErrorMessage());
            notifyLoadFailed(adError.getErrorMessage());
            ErrorReporter errorReporter = new ErrorReporter(contextRef.get(), adsItem, adsConfig);
            errorReporter.setError(adError.getErrorCode() + "", adError.getErrorMessage());
            errorReporter.execute();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            setRequesting(false);
            reportLoadSuccess();
            reportLoadTime(System.currentTimeMillis() - requestStartTime);
            // Stored before notifying, so getLoadedAd already returns it inside the listeners.
            setLoadedAd(new FacebookAd(adsItem, adsConfig, adView));
            notifyLoadSuccess(getLoadedAd());
        }

        @Override
        public void onAdClicked(Ad ad) {
            FacebookAd clicked = new FacebookAd(adsItem, adsConfig, adView);
            new ClickReporter(contextRef.get(), adsItem, clicked, AdsType.NORMAL).execute();
            notifyClick(clicked);
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Impressions are only sent to the reporter; listeners hear nothing.
            new ImpressionReporter(contextRef.get(), adsItem, new FacebookAd(adsItem, adsConfig, adView)).execute();
        }
    };
}
