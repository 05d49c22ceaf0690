/*
 * Runs AdMob banner requests for one ad item. loadAd builds a banner view and starts its request.
 * The Listener then turns each SDK callback into the base loader's bookkeeping: the requesting
 * flag, load reports and the stored loaded ad. It also notifies the listeners. The adView field
 * links the two, so callbacks wrap whichever view the most recent loadAd stored.
 */
package com.renlalix.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import us.renbenix.advsdk.AdsType;
import us.renbenix.advsdk.base.BaseAdsLoader;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.network.ClickReporter;
import us.renbenix.advsdk.network.ErrorReporter;
import us.renbenix.advsdk.network.ImpressionReporter;

/**
 * Loads one AdMob banner per loadAd() call and reports results through the base loader.
 */
public class AdmobLoader extends BaseAdsLoader<AdmobAd> {

    /**
     * Set when a request starts; onAdLoaded subtracts it from the current time. For example, a
     * start at 1000 ms and a load at 1450 ms reports 450.
     */
    private long requestStartTime;
    private AdView adView;

    public AdmobLoader(AdsItem adsItem) {
        super(adsItem);
    }

    @Override
    public boolean loadAd() {
        // If the base loadAd returns true, this returns true too, without building a view or
        // starting a request.
        if (super.loadAd()) return true;
        requestStartTime = System.currentTimeMillis();
        onLoadStart();
        // The size and the unit id can be set only once per view, so each load builds a new view.
        adView = new AdView(contextRef.get());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adsItem.placementId);
        adView.setAdListener(new Listener());
        adView.loadAd(new AdRequest.Builder().build());
        return false;
    }

    @Override
    public int getLoadSdk() {
        // With no item, falls back to 2, the number AdmobAd.getAdSource returns.
        return adsItem == null ? 2 : adsItem.loadSDK;
    }

    class Listener extends AdListener {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            setRequesting(false);
            // The numeric error code, as a string, is the failure reason for both the report and
            // the listeners; only the ErrorReporter also gets the message.
            reportLoadFailed(loadAdError.getCode() + "");
            notifyLoadFailed(loadAdError.getCode() + "");
            ErrorReporter errorReporter = new ErrorReporter(contextRef.get(), adsItem, adsConfig);
            errorReporter.setError(loadAdError.getCode() + "", loadAdError.getMessage());
            errorReporter.execute();
        }

        @Override
        public void onAdLoaded() {
            setRequesting(false);
            reportLoadSuccess();
            reportLoadTime(System.currentTimeMillis() - requestStartTime);
            // The ad is stored before notifying, so listeners can read it back through
            // getLoadedAd.
            setLoadedAd(new AdmobAd(adsItem, adsConfig, adView));
            notifyLoadSuccess(getLoadedAd());
        }

        @Override
        public void onAdClicked() {
            // A click builds its own wrapper over the current view and passes that one object to
            // both the reporter and the listeners.
            AdmobAd clicked = new AdmobAd(adsItem, adsConfig, adView);
            new ClickReporter(contextRef.get(), adsItem, clicked, AdsType.NORMAL).execute();
            notifyClick(clicked);
        }

        @Override
        public void onAdImpression() {
            // Impressions are only sent to the reporter; no listener is notified.
            new ImpressionReporter(contextRef.get(), adsItem, new AdmobAd(adsItem, adsConfig, adView)).execute();
        }
    }
}
