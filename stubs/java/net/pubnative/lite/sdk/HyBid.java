// Stand-in for PubNative HyBid (net.pubnative.lite.sdk): SDK entry. Init keeps nothing.
package net.pubnative.lite.sdk;

import android.app.Application;

public class HyBid {
    public static void initialize(String appToken, Application application) {
    }
}
