/*
 * Defines the self-timer choices off, 3, 5 and 10 as persistent items, and turns the current
 * item's value string into a delay in seconds.
 */
package us.renbenix.icecream.camera.settings;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.setting.PersistentSettingGroup;
import us.renbenix.camera.setting.option.SettingItem;

public class TimerSettings extends PersistentSettingGroup {
    @Override
    protected List<SettingItem> createItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem("off", R.drawable.ic_timer_off,
                new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        // Each active value is the digit string that getDelaySeconds matches, so adding an entry
        // here also needs a matching branch there.
        items.add(new SettingItem("3", R.drawable.ic_timer_3,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        items.add(new SettingItem("5", R.drawable.ic_timer_5,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        items.add(new SettingItem("10", R.drawable.ic_timer_10,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        return items;
    }

    /**
     * Compares the current item's value with each known string: a value of "5" yields 5, while
     * "off" or any value not listed yields 0.
     */
    public int getDelaySeconds() {
        if ("3".equals(currentItem.value)) {
            return 3;
        } else if ("5".equals(currentItem.value)) {
            return 5;
        } else if ("10".equals(currentItem.value)) {
            return 10;
        } else {
            return 0;
        }
    }

    @Override
    protected String getPreferenceKey() {
        return "key_customized_timer";
    }
}
