/*
 * Supplies the touch-to-take-picture off/on pair to CustomizedCameraSettingGroup, persisted under
 * key_customized_touch_take.
 */
package us.renbenix.icecream.camera.settings;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

public class TouchTakePictureSettingGroup extends CustomizedCameraSettingGroup {
    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> list = new ArrayList<>();
        // Both items share the touch-snap icon and carry their own tip strings. Off uses the main
        // and secondary setting colours, and on uses the accent colour twice.
        list.add(new CameraSettingItem("off", R.drawable.ic_touch_snap, R.string.tips_touch_snap_off, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        list.add(new CameraSettingItem("on", R.drawable.ic_touch_snap, R.string.tips_touch_snap_on, new int[]{R.color.colorAccent, R.color.colorAccent}));
        return list;
    }

    @Override
    protected String getPrefKey() {
        return "key_customized_touch_take";
    }
}
