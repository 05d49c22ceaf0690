/*
 * Supplies the off, 3, 5 and 10 timer choices to CustomizedCameraSettingGroup, persisted under
 * key_customized_timer. getCurTime turns the selected item back into a number.
 */
package us.renbenix.icecream.camera.settings;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.camera.settings.business.CustomizedCameraSettingGroup;
import us.renbenix.icecream.R;

public class TimerTakePictureSettingGroup extends CustomizedCameraSettingGroup {
    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> list = new ArrayList<>();
        list.add(new CameraSettingItem("off", R.drawable.ic_timer_off, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        list.add(new CameraSettingItem("3", R.drawable.ic_timer_3, new int[]{R.color.colorAccent, R.color.colorAccent}));
        list.add(new CameraSettingItem("5", R.drawable.ic_timer_5, new int[]{R.color.colorAccent, R.color.colorAccent}));
        list.add(new CameraSettingItem("10", R.drawable.ic_timer_10, new int[]{R.color.colorAccent, R.color.colorAccent}));
        return list;
    }

    /**
     * Maps the inherited mCurSettingItem name to an int by string comparison. For example, "5"
     * gives 5, while "off" or any other name gives 0. Because the literal sits on the left of
     * equals, a null name also gives 0.
     */
    public int getCurTime() {
        if ("3".equals(mCurSettingItem.name)) {
            return 3;
        }
        if ("5".equals(mCurSettingItem.name)) {
            return 5;
        }
        if ("10".equals(mCurSettingItem.name)) {
            return 10;
        }
        return 0;
    }

    @Override
    protected String getPrefKey() {
        return "key_customized_timer";
    }
}
