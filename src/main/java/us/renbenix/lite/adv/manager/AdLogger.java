/*
 * Serves the ad SDK's image requests by asking the shared image loader to fetch each URL with no
 * listener; setting a delegate has no effect.
 */
package us.renbenix.lite.adv.manager;

import com.nostra13.universalimageloader.core.ImageLoader;

import us.renbenix.advsdk.api.AdImageLoader;

public class AdLogger implements AdImageLoader {
    @Override
    public void loadImage(String url) {
        ImageLoader.getInstance().loadImage(url, null);
    }

    @Override
    public void setDelegate(AdImageLoader delegate) {

    }
}
