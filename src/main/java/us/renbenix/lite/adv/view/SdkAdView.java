/*
 * Wraps an AdItem from the ad SDK and forwards the text, image, media, click and placement calls
 * to it. show builds an AdLoadTask for the item's placement and container, then lets that task
 * show the item. bindView returns null, and isLoaded and isDirect always return false.
 */
package us.renbenix.lite.adv.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.advsdk.util.LogUtil;
import us.renbenix.lite.adv.render.AdLoadTask;

public class SdkAdView implements AdView {
    AdItem sdkAd;


    public SdkAdView(AdItem sdkAd) {
        this.sdkAd = sdkAd;
    }

    @Override
    public void show(Context context, ViewGroup adContainer) {
        // The context is cast to Activity, so any other kind of context throws ClassCastException
        // here.
        final AdLoadTask task = new AdLoadTask(context, sdkAd.getPlacementId(), adContainer);
        task.show((Activity) context, sdkAd);
    }

    @Override
    public View getMediaView() {
        return sdkAd.getMediaView();
    }

    @Override
    public View bindView(View converView) {
        return null;
    }

    @Override
    public String getBody() {
        return sdkAd.getBody();
    }

    @Override
    public String getIconUrl() {
        return sdkAd.getIconUrl();
    }

    @Override
    public boolean isClickable() {
        return sdkAd.isClickable();
    }

    @Override
    public String getPlacementId() {
        return sdkAd.getPlacementId();
    }

    @Override
    public String getTitle() {
        return sdkAd.getTitle();
    }

    @Override
    public String getImageUrl() {
        return sdkAd.getImageUrl();
    }

    @Override
    public void registerView(View convertView) {
        LogUtil.logError("test test");
        // Logs at error level, then registers the whole view with the item, passing null for both
        // extra arguments.
        sdkAd.registerView(convertView, null, null);
    }

    @Override
    public String getSponsor() {
        return sdkAd.getSponsor();
    }

    @Override
    public boolean isDirect() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }
}
