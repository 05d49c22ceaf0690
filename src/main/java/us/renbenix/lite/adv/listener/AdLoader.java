/*
 * Loads an ad for a context, reports to a listener, and can be destroyed.
 */
package us.renbenix.lite.adv.listener;

import android.content.Context;

public interface AdLoader {
    void loadAd(Context context);
    void setAdListener(AdLoadListener adListener);
    void destroy();
}
