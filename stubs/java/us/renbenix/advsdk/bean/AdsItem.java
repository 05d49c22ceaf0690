// Stand-in for the maker's ad SDK (us.renbenix.advsdk): one network slot of a placement.
package us.renbenix.advsdk.bean;

import java.util.List;

public class AdsItem {
    public String displayFormat;
    public String placementId;
    public String source;
    public int loadSDK;
    public List<?> impression;
}
