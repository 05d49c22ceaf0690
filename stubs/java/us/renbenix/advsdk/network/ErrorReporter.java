// Stand-in for the maker's ad SDK (us.renbenix.advsdk): load-error report (no server: logs it).
package us.renbenix.advsdk.network;

import android.content.Context;

import us.renbenix.advsdk.bean.AdsConfig;
import us.renbenix.advsdk.bean.AdsItem;
import us.renbenix.advsdk.util.LogUtil;

public class ErrorReporter {
    private String code;
    private String message;

    public ErrorReporter(Context context, AdsItem item, AdsConfig config) {
    }

    public void setError(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public void execute() {
        LogUtil.logTaggedError("ErrorReporter", code + " " + message);
    }
}
