/*
 * Builds the four flash choices in the order auto, on, torch and off, each pairing a value string
 * with an icon, a tip string and a pair of color resources.
 */
package us.renbenix.icecream.camera.settings;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.setting.FlashSettingGroup;
import us.renbenix.camera.setting.option.SettingItem;

public class FlashSettingItems extends FlashSettingGroup {
    @Override
    protected List<SettingItem> createItems() {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem("auto", R.drawable.ic_flash_auto, R.string.tips_flash_auto,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        items.add(new SettingItem("on", R.drawable.ic_flash_on, R.string.tips_flash_on,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        items.add(new SettingItem("torch", R.drawable.ic_torch, R.string.tips_flash_torch,
                new int[]{R.color.colorAccent, R.color.colorAccent}));
        // Only the off entry uses the main and secondary setting colors; the three active modes
        // use the accent color in both slots.
        items.add(new SettingItem("off", R.drawable.ic_flash_off, R.string.tips_flash_off,
                new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        return items;
    }
}
