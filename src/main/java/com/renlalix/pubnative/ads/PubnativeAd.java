/*
 * Presents a loaded HyBid banner or medium-rectangle view as a framework BaseAd. PubnativeLoader
 * passes in its two view fields, and each of its loadAd calls creates one of them. registerView
 * places the view that matches the unit id into the creative container. When the item lists
 * impression entries, registerView also reports an impression, increases the global show counter
 * and logs a statistics event. The text and image getters return null because the ad is a
 * self-rendering view.
 */
package com.renlalix.pubnative.ads;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

import us.renbenix.advsdk.base.BaseAd;
import us.renbenix.advsdk.bean.AdsConfig;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.manager.AdsManager;
import us.renbenix.advsdk.network.ImpressionReporter;
import us.renbenix.advsdk.statistics.utils.StatisticsUtils;

public class PubnativeAd extends BaseAd {


    /**
     * Which of these two views is used is decided by the unit id in registerView.
     */
    private PNBannerAdView bannerAdView;
    private PNMRectAdView rectAdView;

    private AdsItem adItem;
    private AdsConfig adConfig;


    public PubnativeAd(AdsItem adItem, AdsConfig adConfig, PNMRectAdView rectAdView, PNBannerAdView bannerAdView) {
        this.adItem = adItem;
        this.adConfig = adConfig;
        this.rectAdView = rectAdView;
        this.bannerAdView = bannerAdView;
    }

    @Override
    public AdsItem getAdsItem() {
        return adItem;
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
        return 33;
    }

    @Override
    public String getUnitId() {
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
        // The container is cleared first so that a second registration does not stack views; if
        // both views are null the container is left untouched.
        if (bannerAdView != null || rectAdView != null) {
            creativeViewGroup.removeAllViews();
            creativeViewGroup.setVisibility(View.VISIBLE);
            // This unit list must match the one in PubnativeLoader.loadAd, because that method
            // creates only the view for the branch it takes.
            if (adConfig.unitId.equals("C360LiteNew_004") || adConfig.unitId.equals("Bestie_000") || adConfig.unitId.equals("Bestie_001")) {
                creativeViewGroup.addView(rectAdView);
            } else {
                creativeViewGroup.addView(bannerAdView);
            }
        }
        // Impression tracking runs only when the item has a non-empty impression list. It runs on
        // every registerView call, so registering the same ad twice counts two shows.
        if (adItem != null && adItem.impression != null && adItem.impression.size() != 0) {
            ImpressionReporter reporter = new ImpressionReporter(rootView.getContext(), adItem, this);
            reporter.execute();
            AdsManager.getInstance().getShowCounter().increase();
            // The event is tagged with the item's source and this ad's unit id.
            StatisticsUtils.onEvent("third_req_show", adItem.source, getUnitId());
        }

    }

    @Override
    public void unregisterView(View container) {

    }
}
