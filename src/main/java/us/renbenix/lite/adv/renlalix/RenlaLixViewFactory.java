/*
 * Maps an ad unit id to the layout class that renders a native ad for that unit. The Wi-Fi,
 * result-banner and result-bottom-banner units each get their own layout, built from the same
 * activity, ad data and container.
 */
package us.renbenix.lite.adv.renlalix;

import android.app.Activity;
import android.view.ViewGroup;

import us.renbenix.advsdk.iinterface.AbsPgNative;
import us.renbenix.lite.adv.AdvConstants;
import us.renbenix.lite.adv.renlalix.baselayout.BaseResultBanner;
import us.renbenix.lite.adv.renlalix.modulelayout.WifiNormalNativeLayout;
import us.renbenix.lite.adv.result.ResultBannerNormalNativeLayout;
import us.renbenix.lite.adv.result.ResultBottomBannerNormalNativeLayout;

public class RenlaLixViewFactory {

    public static BaseResultBanner create(Activity activity, AbsPgNative nativeData, ViewGroup layoutContainer, String unitId) {
        if (AdvConstants.UNIT_ID_WIFI.equals(unitId)) {
            return new WifiNormalNativeLayout(activity, nativeData, layoutContainer);
        } else if (AdvConstants.UNIT_ID_RESULT_BANNER.equals(unitId)) {
            return new ResultBannerNormalNativeLayout(activity, nativeData, layoutContainer);
        } else if (AdvConstants.UNIT_ID_RESULT_BOTTOM_BANNER.equals(unitId)) {
            return new ResultBottomBannerNormalNativeLayout(activity, nativeData, layoutContainer);
        }
        // Any other unit id, including null, yields null, so callers must check the result before
        // using it.
        return null;
    }
}
