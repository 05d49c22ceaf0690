/*
 * Only getLayoutId is overridden, so binding, image loading and display all follow
 * NativeAdRenderer; the base constructor reads the id before this constructor's body runs.
 */
package us.renbenix.lite.adv.render.wifi;

import android.app.Activity;
import android.view.ViewGroup;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.render.base.NativeAdRenderer;

/**
 * Native renderer for placement wifiTag, using the wifi connect layout.
 */
public class WifiAdRenderer extends NativeAdRenderer {

    public WifiAdRenderer(Activity activity, AdItem ad, ViewGroup view) {
        super(activity, ad, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wifi_connect_ad_layout;
    }
}
