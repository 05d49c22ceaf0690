// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.interstitial): an interstitial. No ad server
// here: a load ends, on the main looper, in onInterstitialLoadFailed (no fill); show does nothing.
package net.pubnative.lite.sdk.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HyBidInterstitialAd {
    private final PNInterstitialAd.Listener listener;

    public HyBidInterstitialAd(Context context, String zoneId, PNInterstitialAd.Listener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialLoadFailed(new Exception("no fill"));
            }
        });
    }

    public void show() {
    }
}
