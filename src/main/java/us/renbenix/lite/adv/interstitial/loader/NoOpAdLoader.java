/*
 * Satisfies the ad loader contract with empty methods, so callers get a loader that never loads
 * anything or calls a listener.
 */
package us.renbenix.lite.adv.interstitial.loader;

import android.content.Context;

import us.renbenix.lite.adv.listener.AdLoadListener;
import us.renbenix.lite.adv.listener.AdLoader;

public class NoOpAdLoader implements AdLoader {

    @Override
    public void loadAd(Context context) {

    }

    @Override
    public void setAdListener(AdLoadListener adListener) {

    }

    @Override
    public void destroy() {

    }
}
