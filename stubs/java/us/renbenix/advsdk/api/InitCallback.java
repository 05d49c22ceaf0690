// Stand-in for the maker's ad SDK (us.renbenix.advsdk): told when ConfigManager.init has finished.
package us.renbenix.advsdk.api;

public interface InitCallback {
    void onInitFinished();
}
