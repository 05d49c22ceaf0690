/*
 * Wraps one loaded TTFullScreenVideoAd so the framework can treat it as a BaseAd. The item and
 * config supply the display format and unit id, and show() plays the video full screen. The ad has
 * no text or image content, so most getters return null.
 */
package com.renlalix.pangle.ads;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import us.renbenix.advsdk.base.BaseAd;
import us.renbenix.advsdk.bean.AdsConfig;
import us.renbenix.advsdk.bean.AdsItem;

public class PangleAd extends BaseAd {

    /**
     * The SDK ad to play; if it is null, show runs only the base behaviour.
     */
    private TTFullScreenVideoAd ttAd;

    private AdsItem adItem;
    private AdsConfig adConfig;

    public PangleAd(AdsItem adItem, AdsConfig adConfig, TTFullScreenVideoAd ttAd) {
        this.adItem = adItem;
        this.adConfig = adConfig;
        this.ttAd = ttAd;
    }

    @Override
    public AdsItem getAdsItem() {
        return null;
    }

    @Override
    public Object getNativeAd() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getDisplayFormat() {
        return adItem != null ? adItem.displayFormat : "";
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public int getAdSource() {
        // 36 is the same value PangleProvider returns as its channel id.
        return 36;
    }

    @Override
    public String getUnitId() {
        // Throws NullPointerException if the ad was built with a null config.
        return adConfig.unitId;
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public String getCallToAction() {
        return null;
    }

    @Override
    public void show(Activity activity) {
        // The base show runs first, even when ttAd is null and nothing is played.
        super.show(activity);
        if (ttAd == null) return;
        ttAd.showFullScreenVideoAd(activity);
    }

    @Override
    public void unregisterView(View view) {

    }
}
