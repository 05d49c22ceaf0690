/*
 * Loads a Facebook interstitial through FaceBookInsertUtils and turns its callbacks into framework
 * events. loadAd records a start time and starts the load, unless the base class returns true. The
 * listener then reports success with the load duration, failure with an error report task, clicks
 * with a click task, and destroy events. Each of these wraps the same utils in a new
 * PGFBInterstitialNative.
 */
package com.renlalix.interstitial;

import android.content.Context;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

/**
 * facebook 插屏广告请求.
 */

public class PGFBInterstitialRequest extends BaseNativeRequest<PGFBInterstitialNative> {
    /**
     * One instance per request, created in the constructor and passed to every native object this
     * request builds.
     */
    private FaceBookInsertUtils mFaceBookInsertUtils;
    /**
     * Set when the load starts. onAdLoaded subtracts it to get the load time; for example, a start
     * at 1000 and a load at 1750 give 750 ms.
     */
    private long mStartTime = 0L;

    public PGFBInterstitialRequest(AdsItem adsItem, IGIOStatistic statistic) {
        super(adsItem);
        setGIOStatisticKey(statistic);
        mFaceBookInsertUtils = new FaceBookInsertUtils();
    }

    @Override
    public boolean loadAd() {
        // If the base loadAd returns true, this returns true without starting a Facebook load or
        // setting a start time.
        if (super.loadAd()) {
            return true;
        }
        mStartTime = System.currentTimeMillis();

        statisticStartRequest();
        mFaceBookInsertUtils.startLoad(mContext.get(), mAdsItem.placementId, fbInTiAdvListener);
        return false;
    }


    @Override
    public int getAdType() {
        if (this.mAdsItem == null) {
            return 0;
        }
        return mAdsItem.loadSDK;
    }

    FBInTiAdvListener fbInTiAdvListener = new FBInTiAdvListener() {
        @Override
        public void onError(String errorMsg) {
            // Both error and success clear the request status before they notify listeners.
            setRequestStatus(false);
            notifyFaile(errorMsg);
            statisticFailedRequest(errorMsg);
            new ThirdAdsGetErrReportTask((Context) mContext.get(), mAdsItem, mIds).setData("0", errorMsg).execute();
        }

        @Override
        public void onAdLoaded() {
            setRequestStatus(false);
            statisticSuccessRequest();
            statisticCalculateRequestConsume(System.currentTimeMillis() - mStartTime);
            notifySuccess(new PGFBInterstitialNative(mAdsItem, mIds, mFaceBookInsertUtils));
        }

        @Override
        public void onAdClicked() {
            // A new wrapper is built for the click, not the one delivered on load. It still shares
            // the same utils.
            PGFBInterstitialNative pgfbInterstitial = new PGFBInterstitialNative(mAdsItem, mIds, mFaceBookInsertUtils);
            notifyClick(pgfbInterstitial);
            new AdvClickTask((Context) mContext.get(), mAdsItem, pgfbInterstitial, RenlaLixConstants.CountMode.NORMAL).execute();
        }

        @Override
        public void onLoggingImpression() {
            // the impression is reported when the ad is shown (PGFBInterstitialNative.showInterstial)
        }

        @Override
        public void onAdDestroy() {
            // The destroy event is forwarded only when a listener is set.
            if (mListener != null) {
                mListener.onAdDestroy(new PGFBInterstitialNative(mAdsItem, mIds, mFaceBookInsertUtils));
            }
        }
    };
}
