/*
 * Maps a placement ID to a view binder that names the layout and the child view IDs an ad is bound
 * into; only two placements are known.
 */
package us.renbenix.lite.adv.interstitial.loader;

import us.renbenix.advsdk.view.AdViewBinder;
import us.renbenix.lite.adv.R;

public class AdViewFactory {
    private static AdViewFactory instance;

    /**
     * Lazily creates the single shared instance on first call.
     */
    public static AdViewFactory getInstance() {
        if (instance == null) {
            instance = new AdViewFactory();
        }
        return instance;
    }

    /**
     * Returns null for any other placement, and placementId must be non-null since equals is
     * called on it.
     */
    public AdViewBinder buildAdView(String placementId) {
        AdViewBinder binder = null;
        if (placementId.equals("C360Lite_004")) {
            AdViewBinder.Builder builder = new AdViewBinder.Builder(R.layout.vw_adv_banner_item);
            builder.setMainImageId(R.id.card_image);
            builder.setTitleId(R.id.card_name);
            builder.setButtonId(R.id.card_btn);
            binder = builder.build();
        } else if (placementId.equals("C360Lite_000")) {
            AdViewBinder.Builder builder = new AdViewBinder.Builder(R.layout.vw_adv_list_item);
            builder.setMainImageId(R.id.card_image);
            builder.setIconId(R.id.icon);
            builder.setTitleId(R.id.name);
            builder.setDescId(R.id.desc);
            binder = builder.build();
        }
        return binder;
    }

}
