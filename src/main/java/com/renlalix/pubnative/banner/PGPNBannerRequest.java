/*
 * Starts a Pubnative banner load for one AdsItem and turns the SDK callbacks into framework
 * notifications. loadAd uses the unit id to choose an MRect view of 300x250 dp or a banner view of
 * 320x50 dp, and centers it with RelativeLayout params. The shared listener wraps the item, the
 * ids and both view fields in a PGPNBannerNative on load and on click. startTime is set in loadAd
 * and used on success to record how long the request took.
 */
package com.renlalix.pubnative.banner;

import android.widget.RelativeLayout;

import net.pubnative.lite.sdk.views.PNAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import us.renbenix.advsdk.RenlaLixConstants;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.iinterface.BaseNativeRequest;
import us.renbenix.advsdk.network.AdvClickTask;
import us.renbenix.advsdk.network.ThirdAdsGetErrReportTask;
import us.renbenix.advsdk.utils.AdvLog;

public class PGPNBannerRequest extends BaseNativeRequest<PGPNBannerNative> {
    private long startTime = 0;
    private PNBannerAdView mBanner;
    private PNMRectAdView mRect;

    public PGPNBannerRequest(AdsItem _adv) {
        super(_adv);
    }

    @Override
    public boolean loadAd() {
        // A true result from the base class is passed straight back, and nothing is loaded or
        // counted.
        if (super.loadAd()) return true;
        startTime = System.currentTimeMillis();
        statisticStartRequest();
        // If the context reference returns null, the call returns true without loading, after the
        // start statistic has already been recorded.
        if (mContext.get() == null) return true;

        if (mIds.mUnitid.equals("C360LiteNew_004") || mIds.mUnitid.equals("Bestie_000") || mIds.mUnitid.equals("Bestie_001")) {
            mRect = new PNMRectAdView(mContext.get());
            mRect.load(mAdsItem.placementId, listener);
            // Load is started before the layout params are set. The params only take effect once
            // registerView adds the view to a container.
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(300), dip2px(250));
            rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mRect.setLayoutParams(rl);
        } else {
            mBanner = new PNBannerAdView(mContext.get());
            mBanner.load(mAdsItem.placementId, listener);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(dip2px(320), dip2px(50));
            rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mBanner.setLayoutParams(rl);
        }
        return false;
    }

    @Override
    public int getAdType() {
        // Uses the item's loadSDK value and falls back to 33 only when there is no item.
        return null != mAdsItem ? mAdsItem.loadSDK : 33;
    }


    PNAdView.Listener listener = new PNAdView.Listener() {
        @Override
        public void onAdLoaded() {
            // The request is marked finished before the statistics and the success notification
            // run.
            setRequestStatus(false); // 请求已结束
            statisticSuccessRequest();
            statisticCalculateRequestConsume(System.currentTimeMillis() - startTime);
            // Only the view built for this unit id is non-null. PGPNBannerNative receives both and
            // applies the same unit-id test.
            PGPNBannerNative banner = new PGPNBannerNative(mAdsItem, mIds, mRect, mBanner);
            notifySuccess(banner); // 请求成功最关键的一步，返回值
        }

        @Override
        public void onAdLoadFailed(Throwable throwable) {
            // 请求已结束
            setRequestStatus(false);
            // The failure message is passed to the failure notification, the failure statistic, an
            // error report with code "0", and the log under the "Pubnative" tag.
            PGPNBannerRequest.this.notifyFaile(throwable.getMessage());
            PGPNBannerRequest.this.statisticFailedRequest(throwable.getMessage());
            new ThirdAdsGetErrReportTask(mContext.get(), mAdsItem, mIds).setData("0", throwable.getMessage()).execute();
            AdvLog.Log("Pubnative", throwable.getMessage());
        }

        @Override
        public void onAdImpression() {

        }

        @Override
        public void onAdClick() {
            // One wrapper goes to the click listeners, and a second wrapper over the same views
            // goes to the click-tracking task.
            PGPNBannerNative banner = new PGPNBannerNative(mAdsItem, mIds, mRect, mBanner);
            notifyClick(banner);
            new AdvClickTask(mContext.get(), mAdsItem, new PGPNBannerNative(mAdsItem, mIds, mRect, mBanner), RenlaLixConstants.CountMode.NORMAL).execute();
        }
    };

    public int dip2px(float dpValue) {
        final float scale = mContext.get().getResources().getDisplayMetrics().density;
        // Scales by screen density and adds 0.5 so the cast rounds to the nearest pixel. For
        // example, 300 dp at density 2.625 gives 787.5, plus 0.5 is 788.0, which becomes 788.
        // Needs a live context.
        return (int) (dpValue * scale + 0.5f);
    }
}
