/*
 * Defines the snap mode toggle as two persistent items, off then on, which share one icon and
 * differ only in their color pair.
 */
package us.renbenix.icecream.camera.settings;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.setting.PersistentSettingGroup;
import us.renbenix.camera.setting.option.SettingItem;

public class SnapModeSettings extends PersistentSettingGroup {
    @Override
    protected List<SettingItem> createItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem("off", R.drawable.ic_snap_mode,
                new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        items.add(new SettingItem("on", R.drawable.ic_snap_mode,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        return items;
    }

    /**
     * Fixed key string handed to the persistent group; it is distinct from the timer and touch
     * snap keys.
     */
    @Override
    protected String getPreferenceKey() {
        return "key_snap_mode";
    }
}
