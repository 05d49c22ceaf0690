/*
 * Wraps a Facebook interstitial, held by a shared FaceBookInsertUtils, as the framework's
 * AbsPgNative ad object. Most text, image and id getters return null, and the unit id comes from
 * the strategy settings. Showing goes through the utils, then counts the show and reports it to
 * GrowingIO, Firebase and an impression task. Destroying releases the utils.
 */
package com.renlalix.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.renlalix.IGIOFaceBookStatistic;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.network.AdvImpressionTask;
import us.renbenix.advsdk.statistic.firebase.FirebaseStatistic;
import us.renbenix.advsdk.statistic.growingio.GrowingIOStatistic;

/**
 * facebook 插屏广告对象.
 */

public class PGFBInterstitialNative extends AbsPgNative {
    /**
     * This instance is shared with the request that created this object, so getNativeObject,
     * showInterstial and destory all act on the same loaded ad.
     */
    private FaceBookInsertUtils mFaceBookInsertUtils;
    /**
     * Strategy settings that supply the unit id. When this is null, getUnitId returns null.
     */
    private StrategySettingData mIds;
    AdsItem mAdsitem;

    public PGFBInterstitialNative(AdsItem adsItem, StrategySettingData ids,
                                  FaceBookInsertUtils utils) {
        mAdsitem = adsItem;
        mIds = ids;
        mFaceBookInsertUtils = utils;
    }

    @Override
    public boolean equals(AbsPgNative adsObject) {
        return getId().equals(adsObject.getId());
    }

    @Override
    public int getType() {
        return 1;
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
    public String getSubtitle() {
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
    public String getId() {
        // The id is the current time in milliseconds at each call, not a value stored in the
        // object.
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getPGID() {
        return null;
    }

    @Override
    public String getUnitId() {
        if (mIds == null) {
            return null;
        }
        return mIds.mUnitid;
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
    public void setBtnView(View btnView) {

    }

    @Override
    public void adClick(Context context) {

    }

    @Override
    public Object getNativeObject() {
        // Returns whatever ad object the shared utils holds at the moment of the call.
        return mFaceBookInsertUtils.getAd();
    }

    @Override
    public AdsItem getAdvItem() {
        return mAdsitem;
    }

    @Override
    public String getDisplayFormat() {
        // Falls back to an empty string rather than null when there is no AdsItem.
        if (mAdsitem != null) {
            return mAdsitem.displayFormat;
        }
        return "";
    }

    @Override
    public void showInterstial(Activity activity) {
        super.showInterstial(activity);
        if (mFaceBookInsertUtils != null) {
            mFaceBookInsertUtils.showAd();
        }
        // The show is counted and reported after the show call, whether or not a utils instance
        // was present.
        RenlaLixManager.getInstance().getAppRunParams().addShowTimes();
        // Built with false, like the statistic the control's factory gives interstitial requests.
        GrowingIOStatistic.reportGrowingIO(new IGIOFaceBookStatistic(false).getRequestShowCountKey(),
                getUnitId());
        // Reads mAdsitem.source directly, so mAdsitem must be non-null here, unlike in
        // getDisplayFormat.
        FirebaseStatistic.reportThirdSdkInfo("third_req_show", mAdsitem.source, getUnitId());
        // Impression reporting happens here, once for each show.
        new AdvImpressionTask(activity, mAdsitem, this).execute();
    }

    @Override
    public void destory(Context context) {
        // Only the utils is released. The AdsItem and settings references stay in place.
        if (mFaceBookInsertUtils != null) {
            mFaceBookInsertUtils.destory();
        }
    }
}
