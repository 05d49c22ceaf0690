// Stand-in for Pangle (com.bytedance.sdk.openadsdk): makes the ad-native loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
