/*
 * Defines the on/off pair behind the more-settings toggle for CustomizedCameraSettingGroup. Both
 * items share one icon and have no tip string, so only their colours tell them apart.
 */
package us.renbenix.icecream.camera.settings;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

public class MoreSettingGroup extends CustomizedCameraSettingGroup {
    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> list = new ArrayList<>();
        list.add(new CameraSettingItem("off", R.drawable.ic_more_settings, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        list.add(new CameraSettingItem("on", R.drawable.ic_more_settings, new int[]{R.color.colorAccent, R.color.colorAccent}));
        return list;
    }

    /**
     * Unlike the other customized groups here, this one supplies no preference key string.
     */
    @Override
    protected String getPrefKey() {
        return null;
    }
}
