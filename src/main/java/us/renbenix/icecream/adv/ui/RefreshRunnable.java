/*
 * Finishes a deferred row on the main thread, binding the card and registering its container only
 * if the holder still waits for this ad and the ad is not loaded.
 */
package us.renbenix.icecream.adv.ui;

class RefreshRunnable implements Runnable {
    final AdvLoadCallback callback;

    RefreshRunnable(AdvLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.holder.cardImage.getTag() != null
                && callback.holder.cardImage.getTag().equals(callback.ad.hashCode())) {
            if (!callback.ad.isLoaded()) {
                callback.adapter.bindView(callback.holder, callback.drawable, callback.ad, callback.group);
                callback.ad.registerView(callback.holder.container);
            }
        }
    }
}
