package us.renbenix.lite.adv.render;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import us.renbenix.advsdk.ad.AdItem;
import us.renbenix.lite.adv.render.base.AdViewHolder;

/**
 * Shows one loaded ad of a placement in a container: through the placement's renderer from
 * AdViewFactory, or, for a placement with no renderer, by the ad itself.
 */
public class AdLoadTask {
    private String placementId;
    private ViewGroup container;

    public AdLoadTask(Context context, String placementId, ViewGroup container) {
        this.placementId = placementId;
        this.container = container;
    }

    public void show(Activity activity, AdItem ad) {
        // With no activity or no ad there is nothing to show, so the call is dropped quietly.
        if (activity == null || ad == null) {
            return;
        }
        AdViewHolder holder = AdViewFactory.create(activity, ad, container, placementId);
        if (holder != null) {
            holder.show();
        } else {
            ad.show(activity);
        }
    }
}
