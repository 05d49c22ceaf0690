/*
 * Loads a HyBid banner or medium-rectangle ad view for an ad item. loadAd picks the view type from
 * the config's unit id, starts the view's load with the shared adListener and gives the view
 * centred layout params. The listener then turns load, click and failure callbacks into framework
 * notifications and reports. Each time, it wraps the current view fields in a new PubnativeAd.
 */
package com.renlalix.pubnative.ads;

import android.widget.RelativeLayout;

import net.pubnative.lite.sdk.views.PNAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import us.renbenix.advsdk.AdsType;
import us.renbenix.advsdk.base.BaseAdsLoader;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.network.ClickReporter;
import us.renbenix.advsdk.network.ErrorReporter;
import us.renbenix.advsdk.util.LogUtil;

public class PubnativeLoader extends BaseAdsLoader<PubnativeAd> {

    /**
     * Set at the start of each loadAd and subtracted in onAdLoaded to give the reported load time.
     */
    private long requestStartTime = 0;
    private PNBannerAdView bannerAdView;
    private PNMRectAdView rectAdView;

    public PubnativeLoader(AdsItem adsItem) {
        super(adsItem);
    }

    /**
     * Converts dp to pixels using the screen density and rounds to the nearest pixel by adding 0.5
     * before truncating. For example, 50 dp at density 2.625 gives 131.25 + 0.5 = 131.75, so 131
     * px.
     */
    public int dpToPx(float dp) {
        float density = contextRef.get().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5F);
    }

    /**
     * One listener serves whichever view was loaded. Its callbacks read rectAdView and
     * bannerAdView when they run, so each wrapper holds the views from the latest loadAd.
     */
    PNAdView.Listener adListener = new PNAdView.Listener() {
        @Override
        public void onAdLoaded() {
            setRequesting(false);
            reportLoadSuccess();
            reportLoadTime(System.currentTimeMillis() - requestStartTime);
            // A new wrapper is passed straight to notifyLoadSuccess.
            notifyLoadSuccess(new PubnativeAd(adsItem, adsConfig, rectAdView, bannerAdView));
        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdClick() {
            // The notification and the click report each get their own wrapper around the same
            // views.
            notifyClick(new PubnativeAd(adsItem, adsConfig, rectAdView, bannerAdView));
            ClickReporter clickReporter = new ClickReporter(contextRef.get(), adsItem, new PubnativeAd(adsItem, adsConfig, rectAdView, bannerAdView), AdsType.NORMAL);
            clickReporter.execute();
        }

        @Override
        public void onAdLoadFailed(java.lang.Throwable throwable) {
            setRequesting(false);
            reportLoadFailed(throwable.getMessage());
            notifyLoadFailed(throwable.getMessage());

            ErrorReporter errorReporter = new ErrorReporter(contextRef.get(), adsItem, adsConfig);
            // Throwable has no numeric code, so "0" is sent; getMessage may be null and is passed
            // on unchanged.
            errorReporter.setError("0", throwable.getMessage());
            errorReporter.execute();
            LogUtil.logTaggedError("Pubnative", throwable.getMessage());
        }
    };

    @Override
    public boolean loadAd() {
        // A true result from the base class, or a missing context, ends the call with true and no
        // view created. False means a load has started and the result will come through
        // adListener.
        if (super.loadAd()) return true;
        requestStartTime = System.currentTimeMillis();
        onLoadStart();
        if (contextRef.get() == null) return true;
        // These units show a 300x250 rectangle, all others a 320x50 banner
        if (adsConfig.unitId.equals("C360LiteNew_004") || adsConfig.unitId.equals("Bestie_000") || adsConfig.unitId.equals("Bestie_001")) {
            rectAdView = new PNMRectAdView(contextRef.get());
            // The load starts before the layout params are set. The params only affect how the
            // view is sized and centred once it is added to a RelativeLayout container.
            rectAdView.load(adsItem.placementId, adListener);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(300), dpToPx(250));
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            rectAdView.setLayoutParams(params);
        } else {
            bannerAdView = new PNBannerAdView(contextRef.get());
            bannerAdView.load(adsItem.placementId, adListener);
            // 320 x 50 dp, converted through dpToPx and centred both ways.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dpToPx(320), dpToPx(50));
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            bannerAdView.setLayoutParams(params);
        }
        return false;
    }

    @Override
    public int getLoadSdk() {
        // Falls back to 33, the same value PubnativeAd reports as its ad source, when there is no
        // item.
        return adsItem == null ? 33 : adsItem.loadSDK;
    }
}
