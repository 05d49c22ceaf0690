/*
 * Supplies the skin-mode on/off pair to CustomizedCameraSettingGroup, persisted under
 * key_customized_skin_mode.
 */
package us.renbenix.icecream.camera.settings;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

public class SkinModeSettingGroup extends CustomizedCameraSettingGroup {
    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> list = new ArrayList<>();
        // Both items share the face icon, so only their tip strings and colours distinguish on
        // from off. On is listed first, unlike the snap and touch groups.
        list.add(new CameraSettingItem("on", R.drawable.ic_face, R.string.tips_skin_mode_on, new int[]{R.color.colorAccent, R.color.colorAccent}));
        list.add(new CameraSettingItem("off", R.drawable.ic_face, R.string.tips_skin_mode_off, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        return list;
    }

    @Override
    protected String getPrefKey() {
        return "key_customized_skin_mode";
    }
}
