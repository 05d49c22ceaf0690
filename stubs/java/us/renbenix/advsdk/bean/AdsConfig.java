// Stand-in for the maker's ad SDK (us.renbenix.advsdk): the unit a network slot belongs to.
package us.renbenix.advsdk.bean;

public class AdsConfig {
    public String unitId;
    public String key;
}
