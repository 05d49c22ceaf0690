// Stand-in for the maker's ad SDK (us.renbenix.advsdk): click report (no server: sends nothing).
package us.renbenix.advsdk.network;

import android.content.Context;

import us.renbenix.advsdk.AdsType;
import us.renbenix.advsdk.bean.AdsItem;

public class ClickReporter {
    public ClickReporter(Context context, AdsItem item, Object ad, AdsType type) {
    }

    public void execute() {
    }
}
