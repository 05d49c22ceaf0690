/*
 * Maps a placement id to its native renderer. wifiTag, resultBannerTag and resultBottomBannerTag
 * each get their own AdViewHolder subclass, built with the activity, the ad and the target
 * container. Any other id, null included, yields null, so callers must check the result.
 */
package us.renbenix.lite.adv.render;

import android.app.Activity;
import android.view.ViewGroup;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.lite.adv.AdvTags;
import us.renbenix.lite.adv.render.base.AdViewHolder;
import us.renbenix.lite.adv.render.wifi.WifiAdRenderer;
import us.renbenix.lite.adv.result.ResultTopAdAltRenderer;
import us.renbenix.lite.adv.result.ResultTopAdRenderer;

public class AdViewFactory {
    public static AdViewHolder create(Activity activity, AdItem ad, ViewGroup container, String placementId) {
        // The constant is on the left of equals, so a null placementId falls through every check
        // instead of throwing.
        if (AdvTags.wifiTag.equals(placementId)) {
            return new WifiAdRenderer(activity, ad, container);
        }
        if (AdvTags.resultBannerTag.equals(placementId)) {
            return new ResultTopAdRenderer(activity, ad, container);
        }
        // resultBottomBannerTag gets its own class even though it inflates the same layout as
        // resultBannerTag.
        if (AdvTags.resultBottomBannerTag.equals(placementId)) {
            return new ResultTopAdAltRenderer(activity, ad, container);
        }
        return null;
    }
}
