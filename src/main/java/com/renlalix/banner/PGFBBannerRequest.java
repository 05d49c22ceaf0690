/*
 * Loads a Facebook banner 50 dp high for one ad item and reports the outcome through the base
 * request's notify and statistic hooks. loadAd starts the timer and builds the AdView, and the
 * shared listener then handles the SDK callbacks. On load, the listener wraps the item in a
 * PGFBBannerNative and moves the view into the caller's container. On a click or an impression, it
 * fires the matching network task.
 */
package com.renlalix.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.iinterface.IGIOStatistic;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;

/**
 * DES   Facebook 类型banner广告
 */

public class PGFBBannerRequest extends BaseNativeRequest<PGFBBannerNative> {

    private AdView mAdView;
    /**
     * Set at each load attempt; onAdLoaded subtracts it to get the load time. For example, a start
     * at 1000 ms and a load at 1350 ms give 350.
     */
    private long mStartTime = 0;

    public PGFBBannerRequest(AdsItem mAdsItem,IGIOStatistic statistic) {
        super(mAdsItem);
        setGIOStatisticKey(statistic);
    }

    @Override
    public boolean loadAd() {
        // A true result from the base class ends the attempt before any timing or statistics are
        // recorded.
        boolean isReturn = super.loadAd();
        if (isReturn) {
            return true;
        }

        mStartTime = System.currentTimeMillis();
        statisticStartRequest();
        // The start statistic is already recorded, but a lost context returns true without
        // building a view, so no callback follows.
        if (mContext.get() == null) {
            return true;
        }

        mAdView = new AdView(mContext.get(), mAdsItem.placementId, AdSize.BANNER_HEIGHT_50);
        mAdView.loadAd(mAdView.buildLoadAdConfig()
                .withAdListener(listener)
                .build());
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

    AdListener listener = new AdListener() {
        @Override
        public void onError(Ad ad, AdError adError) {
            setRequestStatus(false);
            notifyFaile(adError.getErrorMessage());
            statisticFailedRequest(adError.getErrorMessage());
            new ThirdAdsGetErrReportTask(mContext.get(),mAdsItem, mIds).setData("0", adError.getErrorMessage()).execute();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            setRequestStatus(false);
            statisticSuccessRequest();
            long consume = System.currentTimeMillis() - mStartTime;
            statisticCalculateRequestConsume(consume);
            notifySuccess(new PGFBBannerNative(mAdsItem, mIds));

            // The caller must have put a ViewGroup under the extra key "container" before loading.
            // Removing its children first leaves this banner as the container's only view.
            ViewGroup container = (ViewGroup)getExtraParams("container");
            container.removeAllViews();
            container.addView(mAdView);
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAdClicked(Ad ad) {
            notifyClick(new PGFBBannerNative(mAdsItem, mIds));
            new AdvClickTask(mContext.get(), mAdsItem, new PGFBBannerNative(mAdsItem, mIds), RenlaLixConstants.CountMode.NORMAL).execute();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            new AdvImpressionTask(mContext.get(), mAdsItem, new PGFBBannerNative(mAdsItem, mIds)).execute();
        }
    };

}
