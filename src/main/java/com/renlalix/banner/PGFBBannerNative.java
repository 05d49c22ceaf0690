/*
 * Wraps a loaded Facebook banner's ad item and strategy ids in the AbsPgNative shape that the SDK
 * hands to listeners. It carries no creative content: the text, image and object getters return
 * null and the interaction hooks do nothing, because PGFBBannerRequest places the banner view
 * itself.
 */
package com.renlalix.banner;

import android.content.Context;
import android.view.View;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGFBBannerNative extends AbsPgNative {

    private AdsItem mAdsItem;
    private StrategySettingData mIds;

    public PGFBBannerNative(AdsItem ads, StrategySettingData ids) {
        mAdsItem = ads;
        mIds = ids;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public String getPGID() {
        return null;
    }

    /**
     * Reads the unit id straight from mIds, so mIds must be non-null here, whereas
     * getDisplayFormat tolerates a null ad item.
     */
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

    /**
     * A null ad item yields an empty string rather than null.
     */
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

    /**
     * Every comparison reports a mismatch, so two wrappers of the same item are never considered
     * equal.
     */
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
}
