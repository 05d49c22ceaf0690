/*
 * Loads a Google standard-size banner for one ad item and passes the result to the base request's
 * listeners. loadAd configures the AdView and attaches a Listener. The Listener's callbacks clear
 * the request status and record statistics. They then either report the error code or hand over a
 * PGGoogleBannerNative that holds the same AdView for later display.
 */
package com.renlalix.banner;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

/**
 * DES   Google 类型banner广告
 */

public class PGGoogleBannerRequest extends BaseNativeRequest<PGGoogleBannerNative> {

    private AdView mAdView;
    private long mStartTime = 0;

    public PGGoogleBannerRequest(AdsItem mAdsItem, IGIOStatistic statistic) {
        super(mAdsItem);
        setGIOStatisticKey(statistic);
    }

    @Override
    public boolean loadAd() {
        // Same guard order as the Facebook request: a base refusal returns true first, then timing
        // and the start statistic begin before the context check.
        boolean isReturn = super.loadAd();
        if (isReturn) {
            return true;
        }
        mStartTime = System.currentTimeMillis();
        statisticStartRequest();
        if (mContext.get() == null) {
            return true;
        }

        mAdView = new AdView(mContext.get());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(mAdsItem.placementId);
        mAdView.setAdListener(new Listener());

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        return false;
    }

    @Override
    public int getAdType() {
        if (mAdsItem == null) {
            return 0;
        } else {
            return mAdsItem.loadSDK;
        }
    }

    /**
     * An inner class, so the callbacks can reach mAdView, mStartTime and the base request's notify
     * methods.
     */
    class Listener extends AdListener {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            setRequestStatus(false);
            // The numeric error code becomes the failure text; for example, code 3 becomes "3".
            // The same string goes to the statistic and to the error report.
            notifyFaile(loadAdError.getCode() + "");
            statisticFailedRequest(loadAdError.getCode() + "");
            new ThirdAdsGetErrReportTask(mContext.get(),mAdsItem, mIds).setData("0", loadAdError.getCode() + "").execute();
        }

        @Override
        public void onAdLoaded() {
            setRequestStatus(false);
            statisticSuccessRequest();
            long consume = System.currentTimeMillis() - mStartTime;
            statisticCalculateRequestConsume(consume);
            // Only the wrapper is delivered here; the view is attached later, when the caller
            // invokes registerView.
            PGGoogleBannerNative mNativeAd = new PGGoogleBannerNative(mAdsItem, mIds, mAdView);
            notifySuccess(mNativeAd);
        }

        @Override
        public void onAdClicked() {
            notifyClick(new PGGoogleBannerNative(mAdsItem, mIds, mAdView));
            new AdvClickTask(mContext.get(), mAdsItem, new PGGoogleBannerNative(mAdsItem, mIds, mAdView), RenlaLixConstants.CountMode.NORMAL).execute();
        }

        @Override
        public void onAdImpression() {
            // the impression task runs when the banner is shown (PGGoogleBannerNative.registerView)
        }
    }

}
