/*
 * Requests one Pangle full-screen video ad for an ad item and turns the outcome into framework
 * events. loadAd starts the request, and the result arrives later through the listener. On success
 * the callback wraps the SDK ad in a PangleAd, records the load time, stores and announces the ad,
 * and then attaches an interaction listener that reports clicks and impressions. On error it
 * clears the requesting flag, announces the failure and reports it.
 */
package com.renlalix.pangle.ads;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import us.renbenix.advsdk.AdsType;
import us.renbenix.advsdk.base.BaseAdsLoader;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.network.ClickReporter;
import us.renbenix.advsdk.network.ErrorReporter;
import us.renbenix.advsdk.network.ImpressionReporter;

public class PangleLoader extends BaseAdsLoader<PangleAd> {

    public PangleLoader(AdsItem adsItem) {
        super(adsItem);

    }

    /**
     * Set when a request starts and read in the success callback to compute load time; for
     * example, a start at 1000 ms and a callback at 1850 ms reports 850.
     */
    private long requestStartTime;

    @Override
    public boolean loadAd() {
        // A true result from the base class ends the call here with no new request. Otherwise
        // false is returned once the request is queued, because the result comes later through the
        // listener.
        if (super.loadAd()) return true;
        requestStartTime = System.currentTimeMillis();
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(contextRef.get());
        AdSlot.Builder builder = new AdSlot.Builder();
        builder.setCodeId(adsItem.placementId);
        builder.setSupportDeepLink(true);
        // Only a single ad is requested, matching the single TTFullScreenVideoAd the callback
        // receives.
        builder.setAdCount(1);
        builder.setOrientation(1);
        adNative.loadFullScreenVideoAd(builder.build(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoAdLoad(final TTFullScreenVideoAd ttFullScreenVideoAd) {
                // Requesting is cleared before any notification, so listeners that react to
                // success see the loader idle.
                setRequesting(false);
                PangleAd ad = new PangleAd(adsItem, adsConfig, ttFullScreenVideoAd);
                reportLoadSuccess();
                reportLoadTime(System.currentTimeMillis() - requestStartTime);
                // The ad is stored before notifying, and listeners receive the stored instance
                // through getLoadedAd.
                setLoadedAd(ad);
                notifyLoadSuccess(getLoadedAd());
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdVideoBarClick() {
                        // Each click builds a fresh PangleAd around the same SDK ad for the click
                        // report and the notification.
                        PangleAd ad = new PangleAd(adsItem, adsConfig, ttFullScreenVideoAd);
                        ClickReporter clickReporter = new ClickReporter(contextRef.get(), adsItem, ad, AdsType.NORMAL);
                        clickReporter.execute();
                        notifyClick(ad);
                    }

                    @Override
                    public void onAdShow() {
                        ImpressionReporter impressionReporter = new ImpressionReporter(contextRef.get(), adsItem, new PangleAd(adsItem, adsConfig, ttFullScreenVideoAd));
                        impressionReporter.execute();
                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                setRequesting(false);
                notifyLoadFailed(message);
                reportLoadFailed(message);
                ErrorReporter errorReporter = new ErrorReporter(contextRef.get(), adsItem, adsConfig);
                // The numeric code is sent as text; for example, 3 becomes "3".
                errorReporter.setError(code + "", message);
                errorReporter.execute();
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        });
        return false;
    }

    @Override
    public int getLoadSdk() {
        return 0;
    }
}
