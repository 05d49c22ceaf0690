// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.views): 320x50 banner view.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class PNBannerAdView extends PNAdView {
    public PNBannerAdView(Context context) {
        super(context);
    }
}
