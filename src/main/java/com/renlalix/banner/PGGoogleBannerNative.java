/*
 * Wraps a loaded Google AdView together with its ad item and ids so that the SDK can place the
 * banner on screen. Most getters return null or fixed values. The real work is in registerView,
 * which attaches the AdView to the given container. If the item lists impression entries, it then
 * runs the impression task, adds to today's show count and reports the GrowingIO and Firebase show
 * statistics. Impressions are therefore counted at display time, not from the Google listener.
 */
package com.renlalix.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.renlalix.GIOAdmobStatistic;

import java.util.List;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

/**
 * DES   Google banner渲染辅助类
 */

public class PGGoogleBannerNative extends AbsPgNative {

    private AdsItem mAdsItem;
    private StrategySettingData mIds;
    /**
     * This is the same view that PGGoogleBannerRequest loaded, shared by every wrapper that the
     * request creates for that load.
     */
    private AdView  mAdView;

    public PGGoogleBannerNative(AdsItem adsItem, StrategySettingData ids, AdView attachView) {
        mAdsItem = adsItem;
        mIds = ids;
        mAdView = attachView;
    }

    @Override
    public int getType() {
        // Differs from the Facebook wrapper's 0; getSubType mirrors it.
        return 2;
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
    public int getSubType() {
        return getType();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getBtnText() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsItem;
    }

    @Override
    public String getDisplayFormat() {
        if (mAdsItem != null) {
            return mAdsItem.displayFormat;
        }
        return "";
    }

    @Override
    public String getThirdId() {
        return null;
    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public boolean equals(AbsPgNative native1) {
        return false;
    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public void setBtnView(View btnView) {

    }

    @Override
    public void registerView(View parent, List<View> clickViews, ViewGroup adContainer) {
        super.registerView(parent, clickViews, adContainer);
        // An Android view can have only one parent, so this must run once for the wrapper's
        // AdView, or only after the view has been removed from any earlier container.
        adContainer.addView(mAdView);
        // With a null or empty impression list the banner is still shown, but nothing is counted
        // or reported.
        if (mAdsItem != null && mAdsItem.impression != null && mAdsItem.impression.size() != 0) {
            AdvImpressionTask impressionTask = new AdvImpressionTask(parent.getContext(), mAdsItem, this);
            impressionTask.execute();
            //累加一次今日的cntShow
            RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
            GrowingIOStatistic.reportGrowingIO(new GIOAdmobStatistic(true).getRequestShowCountKey(), getUnitId());
            FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsItem.source, getUnitId());
        }
    }
}
