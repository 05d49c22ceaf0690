// Stand-in for the maker's ad SDK (us.renbenix.advsdk): request of a placement's ad list (no server).
package us.renbenix.advsdk.network;

import android.content.Context;

public class AdvRequestManager {
    private static final AdvRequestManager INSTANCE = new AdvRequestManager();

    public static AdvRequestManager getInstance() {
        return INSTANCE;
    }

    public void loadAdv(Context context, String placementId) {
    }
}
