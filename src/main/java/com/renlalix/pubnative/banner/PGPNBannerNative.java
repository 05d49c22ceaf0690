/*
 * Wraps one loaded Pubnative banner for the framework. It holds the MRect view and the banner view
 * built by PGPNBannerRequest, and uses the unit id to pick one of them. registerView places the
 * chosen view in the ad container and reports the impression, and destory frees the same view. The
 * text, image and logo getters return null, so this ad can only be shown as a view.
 */
package com.renlalix.pubnative.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;

/**
 * <pre>
 *      广告数据加载结果集合
 * </pre>
 */

public class PGPNBannerNative extends AbsPgNative {
    private AdsItem mAdsItem = null;
    private PNBannerAdView mBanner;
    private PNMRectAdView mRect;
    /**
     * Supplies the unit id that picks the view. getUnitId, destory and registerView all
     * dereference it, so it must be non-null.
     */
    private StrategySettingData mIds;


    /**
     * Returns the current epoch time in milliseconds as a string, so the value changes between
     * calls as time passes.
     */
    public String getId() {
        return String.valueOf(System.currentTimeMillis());
    }

    public PGPNBannerNative(AdsItem _adsItem, StrategySettingData id, PNMRectAdView rect, PNBannerAdView banner) {
        mAdsItem = _adsItem;
        this.mIds = id;
        mRect = rect;
        mBanner = banner;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    //   ---------------------------------- 可重写的方法----------------------------------
    @Override
    public int getType() {
        // getSubType returns this same value.
        return 33;
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getUnitId() {
        return mIds.mUnitid;
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public void setBtnView(View view) {

    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }

    @Override
    public String getDisplayFormat() {
        // Falls back to an empty string when there is no item.
        return null != mAdsItem ? mAdsItem.displayFormat : "";
    }

    @Override
    public void destory(Context _context) {
        // These three unit ids select the MRect view, and every other id selects the banner view.
        // The same test appears in registerView and in PGPNBannerRequest.loadAd, so the three
        // places must stay in step.
        if (mIds.mUnitid.equals("C360LiteNew_004") || mIds.mUnitid.equals("Bestie_000") || mIds.mUnitid.equals("Bestie_001")) {
            if (mRect != null) {
                mRect.destroy();
            }
        } else {
            if (mBanner != null) {
                mBanner.destroy();
            }
        }
    }

    @Override
    public void adClick(Context _context) {

    }

    @Override
    public boolean equals(AbsPgNative _native) {
        return false;
    }

    @Override
    public void registerView(View container, List<View> list, ViewGroup mADContainer) {
        super.registerView(container, list, mADContainer);
        // The container is cleared and shown only when at least one view exists. Clearing removes
        // any earlier ad before the new view is added.
        if (mBanner != null || mRect != null) {
            mADContainer.removeAllViews();
            mADContainer.setVisibility(View.VISIBLE);
            if (mIds.mUnitid.equals("C360LiteNew_004") || mIds.mUnitid.equals("Bestie_000") || mIds.mUnitid.equals("Bestie_001")) {
                mADContainer.addView(mRect);
            } else {
                mADContainer.addView(mBanner);
            }

        }

        // The impression is reported only when the item carries a non-empty impression list. In
        // that case it runs the impression task, increments the app's show counter, and logs a
        // "third_req_show" Firebase event with the source and unit id.
        if (null != mAdsItem && null != mAdsItem.impression && mAdsItem.impression.size() != 0) {
            new AdvImpressionTask(container.getContext(), mAdsItem, this).execute();
            RenlaLixManager.getInstance().getAppRunParams().addShowTimes();

            // Firebase打点
            FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
        }
    }
}
