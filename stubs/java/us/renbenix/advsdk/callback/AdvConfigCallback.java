// Stand-in for the maker's ad SDK (us.renbenix.advsdk): told when the SDK's ad config (poster) is
// ready or could not be had.
package us.renbenix.advsdk.callback;

public interface AdvConfigCallback {
    void onPosterReady();

    void onPosterFailed();
}
