// Stand-in for the maker's ad SDK (us.renbenix.advsdk): told when a provider has initialised.
package us.renbenix.advsdk.base;

public interface OnProviderListener {
    void onInitFinished(AbsAdsProvider provider);
}
