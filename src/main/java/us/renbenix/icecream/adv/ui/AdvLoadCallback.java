/*
 * Keeps the adapter, holder, ad, placeholder and parent from one getView call so that a delegate
 * ad's load can finish that row later. Only onAdDismissed acts: it posts a RefreshRunnable to the
 * adapter's main-looper handler, while the loaded and error events do nothing.
 */
package us.renbenix.icecream.adv.ui;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import us.renbenix.lite.adv.listener.AdLoadListener;
import us.renbenix.lite.adv.view.AdInfo;
import us.renbenix.lite.adv.view.AdView;

class AdvLoadCallback implements AdLoadListener {

    final AdvListAdapter adapter;
    final AdvListAdapter.ViewHolder holder;
    final AdView ad;
    final Drawable drawable;
    final ViewGroup group;

    AdvLoadCallback(AdvListAdapter adapter, AdvListAdapter.ViewHolder holder, AdView ad, Drawable drawable, ViewGroup group) {
        this.adapter = adapter;
        this.holder = holder;
        this.ad = ad;
        this.drawable = drawable;
        this.group = group;
    }

    @Override
    public void onAdDismissed(AdView adView) {
        adapter.handler.post(new RefreshRunnable(this));
    }

    @Override
    public void onAdLoaded(AdView adView) {
    }

    @Override
    public void onAdError(AdInfo adInfo) {
    }
}
