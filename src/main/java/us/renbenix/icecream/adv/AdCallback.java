package us.renbenix.icecream.adv;

import android.app.Application;

import us.renbenix.advsdk.api.InitCallback;
import us.renbenix.common.log.LogHelper;

/**
 * The app's callback for the end of the ad SDK's start (AdManager.init); it only logs.
 */
public class AdCallback implements InitCallback {

    /**
     * The application is not kept; the callback holds no state.
     */
    public AdCallback(Application application) {
    }

    @Override
    public void onInitFinished() {
        LogHelper.logInfo("AdCallback", "ad sdk init finished");
    }
}
