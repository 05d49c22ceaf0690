/*
 * The single instance is built lazily by the holder class. Its enabled flag is switched off by the
 * interstitial code once an ad is shown or the backdrop is tapped. The factories are built at
 * construction unless AdManager reports ads disabled. The getters then create a fresh loader from
 * a factory, or return a NoOpAdLoader when that factory was never built.
 */
package us.renbenix.lite.adv.interstitial;

import android.content.Context;

import us.renbenix.lite.adv.AdvTags;
import us.renbenix.lite.adv.interstitial.loader.AdLoaderFactory;
import us.renbenix.lite.adv.interstitial.loader.NoOpAdLoader;
import us.renbenix.lite.adv.listener.AdLoader;
import us.renbenix.lite.adv.manager.AdManager;

/**
 * Process-wide singleton holding the enabled flag and the loader factories for resultBannerTag and
 * resultBottomBannerTag.
 */
public class InterstitialManager {
    public static String removeAdsKey = "remove_ads";

    /**
     * Starts true; isEnabled reads it, and because it is public it can also be written directly.
     */
    public boolean enabled = true;


    private AdLoaderFactory primaryLoader;
    private AdLoaderFactory secondaryLoader;

    public static InterstitialManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each call asks the factory again instead of keeping a loader.
     */
    public AdLoader getSecondaryLoader(Context context) {
        if (secondaryLoader == null) {
            return new NoOpAdLoader();
        }
        return secondaryLoader.createLoader(context);
    }

    public AdLoader getPrimaryLoader(Context context) {
        if (primaryLoader == null) {
            return new NoOpAdLoader();
        }
        return primaryLoader.createLoader(context);
    }

    /**
     * When ads are disabled, returns false and leaves both factories as they were; otherwise each
     * call replaces both factories with new ones.
     */
    public boolean initLoaders() {
        if (AdManager.getInstance().isAdDisabled()) {
            return false;
        }
        primaryLoader = new AdLoaderFactory(AdvTags.resultBannerTag);
        secondaryLoader = new AdLoaderFactory(AdvTags.resultBottomBannerTag);
        return true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void onStatusChanged(int status) {

    }

    /**
     * Runs once, on the first getInstance call; if ads are disabled at that moment, the factories
     * stay null until initLoaders runs again.
     */
    private InterstitialManager() {
        initLoaders();
    }

    public int getLoadedCount() {
        return 0;
    }

    public int getFailedCount() {
        return 0;
    }

    /**
     * Initialization-on-demand holder: the JVM builds INSTANCE safely on first access, without
     * locking in getInstance.
     */
    private static final class InstanceHolder {
        private static final InterstitialManager INSTANCE = new InterstitialManager();
    }

}
