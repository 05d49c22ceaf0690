/*
 * Presents a loaded Facebook banner view as a BaseAd. getNativeAd returns the view and the title,
 * text, icon, image and call-to-action getters return null. registerView puts the view into the
 * caller's container once the base class has registered the views.
 */
package com.renlalix.facebook;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import java.util.List;

import us.renbenix.advsdk.base.BaseAd;
import us.renbenix.advsdk.bean.AdsConfig;
import us.renbenix.advsdk.bean.AdsItem;

/**
 * Wraps a loaded Facebook banner view; text fields return null.
 */
public class FacebookAd extends BaseAd {

    /**
     * Set only by the constructor. FacebookLoader creates a fresh wrapper over the same view for
     * each load, click and impression it reports.
     */
    private AdsItem adItem;
    private AdsConfig adConfig;
    private AdView adView;

    public FacebookAd(AdsItem adItem, AdsConfig adConfig, AdView adView) {
        this.adItem = adItem;
        this.adConfig = adConfig;
        this.adView = adView;
    }

    @Override
    public AdsItem getAdsItem() {
        return adItem;
    }

    @Override
    public Object getNativeAd() {
        return adView;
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
        // Falls back to an empty string when there is no item.
        return adItem != null ? adItem.displayFormat : "";
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public int getAdSource() {
        // 1 is the same number FacebookProvider.getChannelId returns as a string, and
        // FacebookLoader.getLoadSdk uses it when it has no item.
        return 1;
    }

    @Override
    public String getUnitId() {
        // No null check here, so the config must be present.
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
    public void registerView(View rootView, List<View> clickViews, ViewGroup creativeViewGroup) {
        super.registerView(rootView, clickViews, creativeViewGroup);
        // If either the view or the container is null, only the base registration happens.
        if (adView != null && creativeViewGroup != null) {
            // The banner replaces whatever the creative container held before.
            creativeViewGroup.removeAllViews();
            creativeViewGroup.addView(adView);
            creativeViewGroup.setVisibility(View.VISIBLE);
        }
    }
}
