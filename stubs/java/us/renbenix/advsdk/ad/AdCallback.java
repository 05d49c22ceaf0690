// Stand-in for the maker's ad SDK (us.renbenix.advsdk): listener of an AdUnit.
package us.renbenix.advsdk.ad;

public interface AdCallback {
    void onAdLoaded(AdItem ad);

    void onError(int errorCode, String msg);

    void onAdClicked(AdItem ad);

    void onAdImpression(AdItem ad);

    void onAdDismissed(AdItem ad);

    void onAdRequestFailed(int errorCode, String msg);

    void onAdShown(AdItem ad);
}
