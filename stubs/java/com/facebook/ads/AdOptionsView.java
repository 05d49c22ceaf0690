// Stand-in for Facebook Audience Network (com.facebook.ads): the "ad choices" view of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * Draws nothing, where the library's view shows the ad-choices icon.
     */
    public AdOptionsView(Context context, NativeAdBase nativeAd, NativeAdLayout layout) {
        super(context);
    }
}
