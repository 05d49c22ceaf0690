/*
 * Holds key formats for filter and filter-group use counts, and static hooks for recording filter
 * use when a picture is taken or saved from preview.
 */
package us.renbenix.icecream.statistics;

import android.app.Application;

import us.renbenix.advsdk.manager.RenlaLixManager;
import us.renbenix.advsdk.utils.AdvSystemUtils;

public class UserStatisticsHelper {

    /**
     * Each key has one %s slot, so String.format with a single argument gives the full key.
     */
    private static final String KEY_EFFECT_TAKE_PIC = "Preview_Filter_%s_UseTimes";
    private static final String KEY_EFFECT_PIC_PREVIEW_SAVE = "Edit_Filter_%s_UseTimes";
    private static final String KEY_EFFECT_CATEGORY_TAKE_PIC = "Preview_FilterGroup_%s_UseTimes";
    private static final String KEY_EFFECT_CATEGORY_PIC_PREVIEW_SAVE = "Edit_FilterGroup_%s_UseTimes";

    public static void uploadGrowingIoProperty(Application application){
        // Reads the eid from AdvSystemUtils and the advertisement id from the ad SDK's run
        // parameters.
        String eid = AdvSystemUtils.getEid(application);
        String advertisementId = RenlaLixManager.getInstance().getAppRunParams().getAdvertisementid();
    }

    public static void init(Application app,String eid){

    }


    public static void statTakePicUseEffect(String category, String effect) {

    }

    public static void statPicPreviewSaveUseEffect(String category, String effect) {

    }


}
