/*
 * Supplies the shutter-sound on/off pair to CustomizedCameraSettingGroup, stored under the
 * key_shutter_sound preference key.
 */
package us.renbenix.icecream.camera.settings;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

public class ShutterSoundSettingGroup  extends CustomizedCameraSettingGroup {
    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> list = new ArrayList<>();
        // Here on is listed first and uses the timer icons. Off keeps the main and secondary
        // setting colours, as in the other groups.
        list.add(new CameraSettingItem("on", R.drawable.ic_timer_3, new int[]{R.color.colorAccent, R.color.colorAccent}));
        list.add(new CameraSettingItem("off", R.drawable.ic_timer_off, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        return list;
    }


    @Override
    protected String getPrefKey() {
        return "key_shutter_sound";
    }
}
