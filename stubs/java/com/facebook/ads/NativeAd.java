// Stand-in for Facebook Audience Network (com.facebook.ads): a native ad (only its type is used).
package com.facebook.ads;

public class NativeAd extends NativeAdBase {
}
