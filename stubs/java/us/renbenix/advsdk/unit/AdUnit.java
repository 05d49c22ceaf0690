// Stand-in for the maker's ad SDK (us.renbenix.advsdk): one ad placement. There is no ad server
// here, so a load ends, on the main looper, in the listener's onError with NO_FILL.
package us.renbenix.advsdk.unit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import us.renbenix.advsdk.ad.AdCallback;
import us.renbenix.advsdk.view.AdViewBinder;

public class AdUnit {
    public static final int NO_FILL = 1001;

    private AdCallback listener;

    public AdUnit(Context context, Map<String, String> params) {
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public void setConfig(AdViewBinder config) {
    }

    /**
     * release == true drops the request and tells nobody.
     */
    public void load(Context context, boolean release) {
        if (release) {
            return;
        }
        final AdCallback l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(NO_FILL, "no fill");
            }
        });
    }
}
