package us.renbenix.lite.adv.listener;

import us.renbenix.lite.adv.view.AdInfo;
import us.renbenix.lite.adv.view.AdView;

/**
 * Callbacks for a load error, a dismissed ad and a loaded ad.
 */
public interface AdLoadListener {
    void onAdError(AdInfo adInfo);
    void onAdDismissed(AdView ad);
    void onAdLoaded(AdView ad);
}
