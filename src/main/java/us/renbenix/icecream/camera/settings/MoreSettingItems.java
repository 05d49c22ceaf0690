/*
 * Supplies a two-state list for the more-settings button, off first and then on, with the same
 * icon for both and only the color pairs telling them apart.
 */
package us.renbenix.icecream.camera.settings;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.setting.PersistentSettingGroup;
import us.renbenix.camera.setting.option.SettingItem;

public class MoreSettingItems extends PersistentSettingGroup {
    @Override
    protected List<SettingItem> createItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem("off", R.drawable.ic_more_settings,
                new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        items.add(new SettingItem("on", R.drawable.ic_more_settings,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        return items;
    }

    /**
     * Returns null as its preference key, while the timer, snap mode and touch snap groups return
     * fixed key strings.
     */
    @Override
    protected String getPreferenceKey() {
        return null;
    }
}
