/*
 * Wraps one loaded HyBid interstitial for the framework. It keeps the ad item, the strategy ids
 * and the ad object handed over by PGPNInterstitialRequest. showInterstial displays that ad, and
 * destory frees it. Content getters return null.
 */
package com.renlalix.pubnative.interstitial;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;

import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.bean.StrategySettingData;
import us.renbenix.advsdk.iinterface.AbsPgNative;

/**
 * <pre>
 *      广告数据加载结果集合
 * </pre>
 */

public class PGPNInterstitialNative extends AbsPgNative {

    /**
     * Source of the unit id, which getUnitId dereferences, so it must be non-null.
     */
    private StrategySettingData mIds;
    private AdsItem mAdsItem = null;

    /**
     * This is the same object the request loaded. Show and destroy act on it directly.
     */
    private HyBidInterstitialAd pnInterstitialAd;


    public PGPNInterstitialNative(AdsItem _adsItem, StrategySettingData id, HyBidInterstitialAd pnInterstitialAd) {
        mAdsItem = _adsItem;
        this.mIds = id;
        this.pnInterstitialAd = pnInterstitialAd;
    }

    @Override
    public String getUnitId() {
        return mIds.mUnitid;
    }

    @Override
    public String getPGID() {
        // The current epoch time in milliseconds as a string, so it differs between calls made at
        // different times.
        return String.valueOf(System.currentTimeMillis());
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
    public String getId() {
        return null;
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
        return null;
    }

    @Override
    public String getDisplayFormat() {
        // Falls back to an empty string when there is no item.
        return null != mAdsItem ? mAdsItem.displayFormat : "";
    }

    @Override
    public void destory(Context _context) {
        if (pnInterstitialAd != null) {
            // Skipped when no ad object was given.
            pnInterstitialAd.destroy();
        }
    }

    @Override
    public void showInterstial(Activity _activity) {
        // The base behavior always runs first. The SDK ad is shown only when an ad object exists.
        super.showInterstial(_activity);
        if (pnInterstitialAd == null) {
            return;
        }
        pnInterstitialAd.show();
    }

    @Override
    public void adClick(Context _context) {

    }

    @Override
    public boolean equals(AbsPgNative _native) {
        return false;
    }

}
