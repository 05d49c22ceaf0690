// Stand-in for the maker's ad SDK (us.renbenix.advsdk): prefetch of a placement (nothing to fetch).
package us.renbenix.advsdk.network;

import android.content.Context;

public class AdNetwork {
    private static final AdNetwork INSTANCE = new AdNetwork();

    public static AdNetwork getInstance() {
        return INSTANCE;
    }

    public void prefetch(Context context, String placementId) {
    }
}
