package us.renbenix.lite.adv.listener;

import us.renbenix.lite.adv.view.AdInfo;
import us.renbenix.lite.adv.view.AdView;

/**
 * Callbacks for ad info, load completion and clicks.
 */
public interface AdLoadListener {
    void onAdInfoReady(AdInfo adInfo);
    void onAdLoaded(AdView ad);
    void onAdClicked(AdView ad);
}
