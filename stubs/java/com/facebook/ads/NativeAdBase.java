// Stand-in for Facebook Audience Network (com.facebook.ads): base of native ads.
package com.facebook.ads;

public abstract class NativeAdBase implements Ad {
}
