/*
 * Adds nothing but its layout id, which the base constructor requests; every binding and display
 * step comes from NativeAdRenderer.
 */
package us.renbenix.lite.adv.result;

import android.app.Activity;
import android.view.ViewGroup;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.render.base.NativeAdRenderer;

/**
 * Native renderer for placement resultBannerTag, using the result top layout.
 */
public class ResultTopAdRenderer extends NativeAdRenderer {

    public ResultTopAdRenderer(Activity activity, AdItem ad, ViewGroup view) {
        super(activity, ad, view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.result_top_ad_layout;
    }
}
