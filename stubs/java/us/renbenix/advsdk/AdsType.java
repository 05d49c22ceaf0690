// Stand-in for the maker's ad SDK (us.renbenix.advsdk): kind of ad given to the click reporter.
package us.renbenix.advsdk;

public enum AdsType {
    NORMAL
}
