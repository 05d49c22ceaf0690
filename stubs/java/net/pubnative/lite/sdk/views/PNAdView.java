// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.views): a banner-type ad view. No ad server
// here: a load ends, on the main looper, in the listener's onAdLoadFailed (no fill).
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;

public class PNAdView extends RelativeLayout {
    public PNAdView(Context context) {
        super(context);
    }

    public void load(String zoneId, final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoadFailed(new Exception("no fill"));
            }
        });
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
