/*
 * Supplies the four flash choices (auto, on, torch and off) to AbstractFlashModeSettingGroup,
 * which obtains them by calling buildPreSettingItems. Each item pairs a value name with an icon, a
 * tip string and two colour resources.
 */
package us.renbenix.icecream.camera.settings;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.camera.settings.business.AbstractFlashModeSettingGroup;
import us.renbenix.camera.settings.business.CameraSettingItem;
import us.renbenix.icecream.R;

public class FlashModeSettingGroup extends AbstractFlashModeSettingGroup {
    @Override
    protected List<CameraSettingItem> buildPreSettingItems() {
        List<CameraSettingItem> itemList = new ArrayList<>();
        itemList.add(new CameraSettingItem("auto", R.drawable.ic_flash_auto, R.string.tips_flash_auto, new int[]{R.color.colorAccent, R.color.colorAccent}));
        itemList.add(new CameraSettingItem("on", R.drawable.ic_flash_on, R.string.tips_flash_on, new int[]{R.color.colorAccent, R.color.colorAccent}));
        itemList.add(new CameraSettingItem("torch", R.drawable.ic_torch, R.string.tips_flash_torch, new int[]{R.color.colorAccent, R.color.colorAccent}));
        // Only off uses the main and secondary setting colours. The three active modes use the
        // accent colour twice.
        itemList.add(new CameraSettingItem("off", R.drawable.ic_flash_off, R.string.tips_flash_off, new int[]{R.color.colorMainSetting, R.color.colorSecondarySetting}));
        return itemList;
    }
}
