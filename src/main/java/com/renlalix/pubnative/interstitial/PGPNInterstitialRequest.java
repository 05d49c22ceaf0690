/*
 * Loads a HyBid interstitial for one AdsItem and maps its listener callbacks onto the framework.
 * On success the ad is wrapped in a PGPNInterstitialNative and stored through addNative. On
 * failure the request notifies and sends an error report. Impression and click each build a fresh
 * wrapper around the same ad for their tracking tasks. loadAd sets hyBidInterstitialAd and
 * startTime, and the callbacks read them later.
 */
package com.renlalix.pubnative.interstitial;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;
import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

public class PGPNInterstitialRequest extends BaseNativeRequest<PGPNInterstitialNative> {
    private HyBidInterstitialAd hyBidInterstitialAd;
    private long startTime;

    public PGPNInterstitialRequest(AdsItem _adv) {
        super(_adv);
    }

    @Override
    public int getAdType() {
        // Always 33. Unlike the banner request, this does not read loadSDK from the item.
        return 33;
    }

    @Override
    public boolean loadAd() {
        if (super.loadAd()) return true;
        startTime = System.currentTimeMillis();
        // The field is assigned before load() starts, so the load callback can wrap this ad.
        hyBidInterstitialAd = new HyBidInterstitialAd(mContext.get(), mAdsItem.placementId, listener);
        hyBidInterstitialAd.load();
        return false;
    }


    PNInterstitialAd.Listener listener = new PNInterstitialAd.Listener() {
        @Override
        public void onInterstitialLoaded() {
            setRequestStatus(false); // 请求已结束
            PGPNInterstitialNative banner = new PGPNInterstitialNative(mAdsItem, mIds, hyBidInterstitialAd);
            statisticSuccessRequest();
            statisticCalculateRequestConsume(System.currentTimeMillis() - startTime);
            // The new wrapper is stored first. The success notification then sends whatever the
            // base class's getNativeAd returns, not this local object directly.
            addNative(banner);
            notifySuccess(getNativeAd()); // 请求成功最关键的一步，返回值
        }

        @Override
        public void onInterstitialLoadFailed(Throwable throwable) {
            setRequestStatus(false);

            PGPNInterstitialRequest.this.statisticFailedRequest(throwable.getMessage());
            PGPNInterstitialRequest.this.notifyFaile(throwable.getMessage());
            // Sends an error report with code "0" and the SDK's failure message.
            new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("0", throwable.getMessage()).execute();


        }

        @Override
        public void onInterstitialImpression() {
            // Each impression callback starts a new impression-tracking task.
            new AdvImpressionTask(mContext.get(), mAdsItem, new PGPNInterstitialNative(mAdsItem, mIds, hyBidInterstitialAd)).execute();

        }

        @Override
        public void onInterstitialDismissed() {

        }

        @Override
        public void onInterstitialClick() {
            PGPNInterstitialNative mExpressFullVideoAd = new PGPNInterstitialNative(mAdsItem, mIds, hyBidInterstitialAd);
            // The click-tracking task starts before the click listeners are notified. Both use the
            // same new wrapper.
            new AdvClickTask(mContext.get(), mAdsItem, mExpressFullVideoAd, RenlaLixConstants.CountMode.NORMAL).execute();
            notifyClick(mExpressFullVideoAd);  //点击时

        }
    };
}
