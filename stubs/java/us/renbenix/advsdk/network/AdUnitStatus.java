// Stand-in for the maker's ad SDK (us.renbenix.advsdk): every unit counts as online.
package us.renbenix.advsdk.network;

import android.content.Context;

public class AdUnitStatus {
    private static final AdUnitStatus INSTANCE = new AdUnitStatus();

    public static AdUnitStatus getInstance() {
        return INSTANCE;
    }

    public boolean isUnitAvailable(Context context, String unitId) {
        return true;
    }
}
