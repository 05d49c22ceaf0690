/*
 * Holds a loaded TTFullScreenVideoAd and presents it through the AbsPgNative interface for the
 * interstitial request. The request builds one of these per load result and again inside its show
 * and click callbacks, each time from the same AdsItem, StrategySettingData and ad. Only unit id,
 * PG id, type, display format and showInterstial return data or act; getNativeObject returns null,
 * so the ad itself is reached only through showInterstial.
 */
package com.renlalix.pangle.inserstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

public class PGPangleInterstitialNative extends AbsPgNative {

    private AdsItem adsItem;
    private StrategySettingData ids;
    private TTFullScreenVideoAd ttFullScreenVideoAd;

    public PGPangleInterstitialNative(AdsItem adsItem, StrategySettingData ids, TTFullScreenVideoAd ttFullScreenVideoAd) {
        this.adsItem = adsItem;
        this.ids = ids;
        this.ttFullScreenVideoAd = ttFullScreenVideoAd;
    }

    @Override
    public String getUnitId() {
        // Reads ids directly; a wrapper built with null ids throws NullPointerException here.
        return ids.mUnitid;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean equals(AbsPgNative apn) {
        return false;
    }

    @Override
    public String getPGID() {
        // The PG id is the current millisecond time as text while getId returns null; a call at
        // 1700000000000 ms yields "1700000000000".
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public int getType() {
        // 36 matches the SDK type string that PGPangleControl returns.
        return 36;
    }

    @Override
    public int getSubType() {
        return getType();
    }

    @Override
    public String getDisplayFormat() {
        // Empty string when no AdsItem was passed in.
        if (adsItem != null) {
            return adsItem.displayFormat;
        }
        return "";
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
    public String getBtnText() {
        return null;
    }

    @Override
    public String getThirdId() {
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
    public void adClick(Context mContext) {

    }

    @Override
    public AdsItem getAdvItem() {
        return null;
    }

    @Override
    public Object getNativeObject() {
        return null;
    }

    @Override
    public void setBtnView(View btn) {

    }

    @Override
    public Object getLogo() {
        return null;
    }

    @Override
    public void destory(Context context) {

    }

    @Override
    public void showInterstial(Activity mContext) {
        super.showInterstial(mContext);
        // With no ad the call ends after the superclass step; otherwise the SDK shows the video in
        // the given Activity on the caller's thread.
        if (ttFullScreenVideoAd == null) {
            return;
        }
        ttFullScreenVideoAd.showFullScreenVideoAd(mContext);

    }
 
}
