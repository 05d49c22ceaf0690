/*
 * Loads one Pangle full-screen video ad for an AdsItem and reports results through
 * BaseNativeRequest's status, statistics and notify hooks. loadAd first defers to the superclass,
 * then builds a slot from the placement id and starts an asynchronous load, returning false at
 * once. The listener either reports failure and sends an error report, or wraps the ad, records
 * timing, adds it and notifies success, then attaches show and click callbacks that send
 * impression and click tasks.
 */
package com.renlalix.pangle.inserstitial;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

public class PGPangleInterstitialRequest extends BaseNativeRequest<PGPangleInterstitialNative> {

    /**
     * Set when a load starts and read in the success callback to compute how long the request
     * took.
     */
    private long startTime;

    public PGPangleInterstitialRequest(AdsItem item) {
        super(item);
    }

    @Override
    public boolean loadAd() {
        // A true result from the superclass ends the call with true, and no new SDK load is
        // started.
        if (super.loadAd()) {
            return true;
        }

        startTime = System.currentTimeMillis();

        // The ad native is created from the context held by mContext at the moment the load
        // starts.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mContext.get());

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(mAdsItem.placementId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求广告数量为1条
                .setOrientation(1) //期望视频的播放方向：竖屏
                .build();

        TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener = new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Each failure resets the status, records the failure, notifies listeners, then
                // sends the error report with the numeric code turned into a string by joining it
                // to an empty string.
                setRequestStatus(false);
                statisticFailedRequest(message);
                notifyFaile(message);
                //广告加载报错
                new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("" + code, message).execute();
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The status is reset to false on success just as on failure.
                setRequestStatus(false);
                //创建广告对象
                final PGPangleInterstitialNative pgpin = new PGPangleInterstitialNative(mAdsItem, mIds, ttFullScreenVideoAd);

                //访问广告，进行相关统计和聚合
                statisticSuccessRequest();
                //计算请求耗时
                statisticCalculateRequestConsume(System.currentTimeMillis() - startTime);

                // addNative runs before notifySuccess, which is handed the result of getNativeAd.
                addNative(pgpin);
                notifySuccess(getNativeAd());
                //设置广告回调
                ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                         //广告曝光
                        new AdvImpressionTask(mContext.get(), mAdsItem, new PGPangleInterstitialNative(mAdsItem, mIds, ttFullScreenVideoAd)).execute();

                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Each click builds one new wrapper, sends a click task with
                        // CountMode.NORMAL, then passes that same wrapper to notifyClick.
                        PGPangleInterstitialNative pgpin = new PGPangleInterstitialNative(mAdsItem, mIds, ttFullScreenVideoAd);
                        //广告点击
                        new AdvClickTask(mContext.get(), mAdsItem, pgpin, RenlaLixConstants.CountMode.NORMAL).execute();
                        notifyClick(pgpin);

                    }

                    @Override
                    public void onAdClose() {
                        //关闭广告
                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
            }

            @Override
            public void onFullScreenVideoCached() {

            }
        };
        // The load is asynchronous; results arrive only through the listener above.
        mTTAdNative.loadFullScreenVideoAd(adSlot, fullScreenVideoAdListener);


        // false is returned at once, before either listener callback runs.
        return false;
    }

    @Override
    public int getAdType() {
        // Reports ad type 0.
        return 0;
    }


}
