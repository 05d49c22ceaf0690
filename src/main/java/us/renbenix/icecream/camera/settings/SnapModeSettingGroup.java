/*
 * Supplies the snap-mode off/on pair to CustomizedCameraSettingGroup under key_snap_mode. Off is
 * listed first, and the two items share one icon with no tip string, differing only in colours.
 */
package us.renbenix.icecream.camera.settings;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

public class SnapModeSettingGroup extends CustomizedCameraSettingGroup {
    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> list = new ArrayList<>();
        list.add(new CameraSettingItem("off", R.drawable.ic_snap_mode, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        list.add(new CameraSettingItem("on", R.drawable.ic_snap_mode, new int[]{R.color.colorAccent, R.color.colorAccent}));
        return list;

    }

    @Override
    protected String getPrefKey() {
        return "key_snap_mode";
    }
}
