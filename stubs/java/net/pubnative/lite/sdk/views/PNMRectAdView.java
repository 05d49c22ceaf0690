// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.views): 300x250 rectangle view.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class PNMRectAdView extends PNAdView {
    public PNMRectAdView(Context context) {
        super(context);
    }
}
