/*
 * Builds the ad loader for one placement: an empty loader when the ad manager reports the
 * placement's strategy off, otherwise an SDK loader wrapped so its exceptions are caught.
 */
package us.renbenix.lite.adv.interstitial.loader;

import android.content.Context;

import us.renbenix.lite.adv.listener.AdLoader;
import us.renbenix.lite.adv.manager.AdManager;

public class AdLoaderFactory {
    private String adPlacement;

    public AdLoaderFactory(String placementId) {
        adPlacement = placementId;
    }

    public AdLoader createLoader(Context context) {
        if (!AdManager.getInstance().isStrategyOn(adPlacement)) {
            return new NoOpAdLoader();
        }

        SdkAdLoader sdkAdLoader = new SdkAdLoader(context, adPlacement);
        return new SafeAdLoader(sdkAdLoader);
    }
}
