// Stand-in for the maker's ad SDK (us.renbenix.advsdk): impression report (no server: sends nothing).
package us.renbenix.advsdk.network;

import android.content.Context;

import us.renbenix.advsdk.bean.AdsItem;

public class ImpressionReporter {
    public ImpressionReporter(Context context, AdsItem item, Object ad) {
    }

    public void execute() {
    }
}
