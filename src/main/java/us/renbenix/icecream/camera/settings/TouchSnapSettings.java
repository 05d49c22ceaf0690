/*
 * Defines the touch snap toggle as two persistent items, off then on, each with its own tip
 * string; off takes the main and secondary setting colors, and on takes the accent color twice.
 */
package us.renbenix.icecream.camera.settings;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.setting.PersistentSettingGroup;
import us.renbenix.camera.setting.option.SettingItem;

public class TouchSnapSettings extends PersistentSettingGroup {
    @Override
    protected List<SettingItem> createItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem("off", R.drawable.ic_touch_snap,
                R.string.tips_touch_snap_off, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        items.add(new SettingItem("on", R.drawable.ic_touch_snap,
                R.string.tips_touch_snap_on, new int[]{R.color.colorAccent, R.color.colorAccent}));
        return items;
    }

    /**
     * Key string handed to the persistent group, separate from the timer and snap mode keys.
     */
    @Override
    protected String getPreferenceKey() {
        return "key_customized_touch_take";
    }
}
