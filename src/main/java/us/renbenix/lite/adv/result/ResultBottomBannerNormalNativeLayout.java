/*
 * Supplies the base native-ad layout class with one fixed layout resource. The activity, ad and
 * container passed to the constructor go straight to the base constructor unchanged.
 */
package us.renbenix.lite.adv.result;

import android.app.Activity;
import android.view.ViewGroup;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.R;
import us.renbenix.lite.adv.renlalix.baselayout.AbsNormalNativeLayout;

public class ResultBottomBannerNormalNativeLayout extends AbsNormalNativeLayout {
    public ResultBottomBannerNormalNativeLayout(Activity activity, AbsPgNative nativeAd, ViewGroup container) {
        super(activity, nativeAd, container);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.result_top_ad_layout;
    }
}
