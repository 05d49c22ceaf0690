/*
 * Requests a HyBid interstitial for the item's placement and turns the SDK's listener callbacks
 * into results for the base loader and network reports. loadAd stores the start time and the ad in
 * fields that the shared listener reads later. A load success wraps the ad in a
 * HyBidInterstitialItem, records success and elapsed time, and notifies; a failure records and
 * reports the message. Impressions and clicks send reports, each with a fresh item around the same
 * ad.
 */
package com.renlalix.pubnative.interstitial;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;
import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;

import us.renbenix.advsdk.AdsType;
import us.renbenix.advsdk.base.BaseAdsLoader;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.network.ClickReporter;
import us.renbenix.advsdk.network.ErrorReporter;
import us.renbenix.advsdk.network.ImpressionReporter;

public class HyBidInterstitialLoader extends BaseAdsLoader<HyBidInterstitialItem> {

    private HyBidInterstitialAd ad;
    private long loadStartTime;
    public HyBidInterstitialLoader(AdsItem adsItem) {
        super(adsItem);
    }

    @Override
    public int getAdPlatform() {
        return 33;
    }

    @Override
    public boolean loadAd() {
        // When the base loadAd returns true, no request is made and true is passed on; otherwise a
        // request starts and false is returned, with the outcome arriving later through the
        // listener.
        if (super.loadAd()) {
            return true;
        }

        loadStartTime = System.currentTimeMillis();
        ad = new HyBidInterstitialAd(contextRef.get(), adsItem.placementId, listener);
        ad.load();
        return false;
    }

    /**
     * As a field initialiser, the listener exists once construction finishes, and every callback
     * reads whichever ad and loadStartTime the latest loadAd stored.
     */
    PNInterstitialAd.Listener listener = new PNInterstitialAd.Listener() {
        @Override
        public void onInterstitialLoaded() {
            setLoading(false);
            HyBidInterstitialItem item = new HyBidInterstitialItem(adsItem, adsConfig, ad);

            recordSuccess();
            // Elapsed milliseconds since loadAd; e.g. a start at 1000 and a callback at 1450
            // record 450.
            recordLoadTime(System.currentTimeMillis() - loadStartTime);
            notifySuccess(item);
            updateLoadState(getLoadState());
        }

        @Override
        public void onInterstitialLoadFailed(Throwable throwable) {
            setLoading(false);
            // The report's error code is fixed at "0"; the throwable's message is the only detail
            // passed to listeners and the report.
            recordFailure(throwable.getMessage());
            notifyFailure(throwable.getMessage());

            ErrorReporter errorReporter = new ErrorReporter(contextRef.get(), adsItem, adsConfig);
            errorReporter.setError("0", throwable.getMessage());
            errorReporter.execute();
        }

        @Override
        public void onInterstitialImpression() {
            ImpressionReporter impressionReporter = new ImpressionReporter(contextRef.get(), adsItem,
                    new HyBidInterstitialItem(adsItem, adsConfig, ad));
            impressionReporter.execute();
        }

        @Override
        public void onInterstitialDismissed() {
            //Ignore empty impl
        }

        @Override
        public void onInterstitialClick() {
            HyBidInterstitialItem item = new HyBidInterstitialItem(adsItem, adsConfig, ad);
            ClickReporter clickReporter = new ClickReporter(contextRef.get(), adsItem, item, AdsType.NORMAL);
            clickReporter.execute();

            notifyClick(item);
        }
    };
}
