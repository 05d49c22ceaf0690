// Stand-in for the maker's ad SDK (us.renbenix.advsdk): run mode given to ConfigManager.
package us.renbenix.advsdk;

public enum RunMode {
    MODE_RELEASE
}
