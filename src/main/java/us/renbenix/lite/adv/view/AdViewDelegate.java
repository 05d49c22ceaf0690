/*
 * An AdView that forwards each call to a delegate AdView when one is set. When there is no
 * delegate, most calls go to fallbackView, but only while the enabled flag is set. requestAd
 * starts a load through adLoader and reports to the listener it is given. The two AtomicBoolean
 * flags decide whether a new request may start.
 */
package us.renbenix.lite.adv.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicBoolean;

import us.renbenix.lite.adv.listener.AdLoadListener;
import us.renbenix.lite.adv.listener.AdLoader;

public class AdViewDelegate implements AdView {

    private AdLoadListener adListener;
    private AdView delegate;
    /**
     * Ad loader.
     */
    private AdLoader adLoader;
    /**
     * Whether an ad request is loading.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);
    /**
     * Whether the fallback view may be used.
     */
    private AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Ad used when no delegate is set.
     */
    private AdView fallbackView;

    @Override
    public boolean isDirect() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        if (delegate != null) {
            return delegate.isLoaded();
        }
        // With no delegate, this is true only when the fallback is enabled, present and itself
        // loaded.
        return enabled.get() && fallbackView != null && fallbackView.isLoaded();
    }

    @Override
    public void show(Context context, ViewGroup adContainer) {
        // There is no fallback path here; with no delegate set, show does nothing.
        if (delegate != null) {
            delegate.show(context, adContainer);

        }
    }

    @Override
    public View getMediaView() {
        if (delegate != null) {
            return delegate.getMediaView();
        }
        return null;
    }

    @Override
    public View bindView(View converView) {
        if (delegate != null) {
            return delegate.bindView(converView);
        }
        if (enabled.get() && fallbackView != null) {
            return fallbackView.bindView(converView);

        }
        return null;
    }

    @Override
    public String getPlacementId() {
        // The string getters all follow the same order: the delegate's value first, then the
        // fallback's value when it is enabled, otherwise "" and never null.
        return delegate != null ? delegate.getPlacementId() : enabled.get() && fallbackView != null ? fallbackView.getPlacementId() : "";
    }

    @Override
    public String getBody() {
        return delegate != null ? delegate.getBody() : enabled.get() && fallbackView != null ? fallbackView.getBody() : "";
    }

    @Override
    public String getTitle() {
        return delegate != null ? delegate.getTitle() : enabled.get() && fallbackView != null ? fallbackView.getTitle() : "";
    }

    @Override
    public String getImageUrl() {
        return delegate != null ? delegate.getImageUrl() : enabled.get() && fallbackView != null ? fallbackView.getImageUrl() : "";
    }

    @Override
    public String getIconUrl() {
        // Always returns null; the icon URL is never forwarded to either the delegate or the
        // fallback.
        return null;
    }

    @Override
    public void registerView(View convertView) {
        if (delegate != null) {
            delegate.registerView(convertView);
        } else if (enabled.get() && fallbackView != null) {
            fallbackView.registerView(convertView);
        }
    }

    @Override
    public String getSponsor() {
        return delegate != null ? delegate.getSponsor() : enabled.get() && fallbackView != null ? fallbackView.getSponsor() : "";
    }

    @Override
    public boolean isClickable() {
        // Unlike the other getters, this ignores the enabled flag and uses the fallback, if any,
        // when no delegate is set.
        return delegate != null ? delegate.isClickable() : fallbackView != null && fallbackView.isClickable();
    }

    public boolean isFallbackEnabled() {
        return enabled.get();
    }

    /**
     * Returns without loading if a request is already in progress or the fallback is enabled.
     * loading is set to true before the loader starts, so a second call made during the load is
     * ignored.
     */
    public void requestAd(Context context, AdLoadListener adListener) {
        if (loading.get()) {
            return;
        }
        if (enabled.get()) {
            return;
        }
        loading.set(true);
        // The passed listener is registered.
        adLoader.setAdListener(adListener);
        adLoader.loadAd(context);
    }
}
