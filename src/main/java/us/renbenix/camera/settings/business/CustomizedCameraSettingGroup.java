/*
 * A setting group that does not depend on camera capability and remembers its current item by name
 * in SettingsStore, under the key from getPrefKey. init restores the saved name when it matches an
 * available item, and setCurItem saves the name after each real change. An empty key turns both
 * steps off.
 */
package us.renbenix.camera.settings.business;

import android.text.TextUtils;

import java.util.List;

import us.renbenix.common.prefs.SettingsStore;

public abstract class CustomizedCameraSettingGroup extends CameraSettingGroup {
    @Override
    public void init(String cameraId) {
        super.init(cameraId);
        if (!TextUtils.isEmpty(getPrefKey())) {
            String savedTag = SettingsStore.getInstance().getString(getPrefKey());
            if (!TextUtils.isEmpty(savedTag)) {
                CameraSettingItem curItemByName = getCurItemByName(savedTag);
                if (curItemByName != null) {
                    // Assigned directly instead of through setCurItem, so restoring does not write
                    // the same name back to the store.
                    mCurSettingItem = curItemByName;
                }
            }
        }
    }

    @Override
    public boolean setCurItem(CameraSettingItem cameraSettingItem) {
        boolean result = super.setCurItem(cameraSettingItem);
        if (!TextUtils.isEmpty(getPrefKey()) && result) {
            SettingsStore.getInstance().putString(getPrefKey(), cameraSettingItem.name);
        }
        return result;
    }

    @Override
    protected List<CameraSettingItem> filteringUnsupported(List<CameraSettingItem> items) {
        return items;
    }

    protected abstract String getPrefKey();
}
