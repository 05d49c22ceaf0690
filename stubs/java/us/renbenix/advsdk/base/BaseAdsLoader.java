// Stand-in for the maker's ad SDK (us.renbenix.advsdk): common part of the network loaders. The
// adapters call it under two namings (setRequesting/setLoading, reportLoad*/record*,
// notifyLoad*/notify*); both are kept here. The context is the application given to ConfigManager.
package us.renbenix.advsdk.base;

import android.content.Context;

import java.lang.ref.WeakReference;

import us.renbenix.advsdk.bean.AdsConfig;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.manager.ConfigManager;
import us.renbenix.advsdk.util.LogUtil;

public abstract class BaseAdsLoader<T> implements AdsLoader {
    protected WeakReference<Context> contextRef;
    protected AdsItem adsItem;
    protected AdsConfig adsConfig;

    private boolean requesting;
    private T loadedAd;
    private int loadState;
    private LoadListener listener;

    public BaseAdsLoader(AdsItem adsItem) {
        this.adsItem = adsItem;
        this.adsConfig = new AdsConfig();
        if (adsItem != null) {
            adsConfig.unitId = adsItem.placementId;
            adsConfig.key = adsItem.source;
        }
        contextRef = new WeakReference<Context>(ConfigManager.getInstance().getApplication());
    }

    @Override
    public void setLoadListener(LoadListener listener) {
        this.listener = listener;
    }

    /** @return true (no request) while one is running, with no context, or with ads off. */
    @Override
    public boolean loadAd() {
        if (requesting || contextRef.get() == null || adsItem == null
                || !ConfigManager.getInstance().isAdEnabled()) {
            return true;
        }
        requesting = true;
        return false;
    }

    public int getLoadSdk() {
        return 0;
    }

    public int getAdPlatform() {
        return getLoadSdk();
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setLoading(boolean loading) {
        setRequesting(loading);
    }

    public void onLoadStart() {
        loadState = 1;
    }

    public int getLoadState() {
        return loadState;
    }

    public void updateLoadState(int state) {
        loadState = state;
    }

    public void reportLoadSuccess() {
        loadState = 2;
    }

    public void recordSuccess() {
        reportLoadSuccess();
    }

    public void reportLoadTime(long millis) {
    }

    public void recordLoadTime(long millis) {
        reportLoadTime(millis);
    }

    public void reportLoadFailed(String message) {
        loadState = 3;
        LogUtil.logTaggedError("AdsLoader", "load failed: " + message);
    }

    public void recordFailure(String message) {
        reportLoadFailed(message);
    }

    public void setLoadedAd(T ad) {
        loadedAd = ad;
    }

    public T getLoadedAd() {
        return loadedAd;
    }

    public void notifyLoadSuccess(T ad) {
        if (listener != null) {
            listener.onLoadSuccess(ad);
        }
    }

    public void notifySuccess(T ad) {
        notifyLoadSuccess(ad);
    }

    public void notifyLoadFailed(String message) {
        if (listener != null) {
            listener.onLoadFailed(message);
        }
    }

    public void notifyFailure(String message) {
        notifyLoadFailed(message);
    }

    public void notifyClick(T ad) {
        if (listener != null) {
            listener.onClick(ad);
        }
    }
}
