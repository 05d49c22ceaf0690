// Stand-in for PubNative HyBid (net.pubnative.lite.sdk.interstitial): interstitial listener holder.
package net.pubnative.lite.sdk.interstitial;

public class PNInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }
}
