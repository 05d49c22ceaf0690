/*
 * Keeps one static list of watermark items built once when the class loads, with "none" first and
 * the rest pointing at PNG files in the storage watermark directory. The selected index, the
 * on/off switch, two badge flags and a one-time tip flag live in SettingsStore, so they outlive
 * the process, while each item's alternate flag exists only in memory.
 */
package us.renbenix.icecream.camera.preedit;

import com.renbenix.camera360lite.R;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.ICApplication;

public class WatermarkManager {

    /**
     * Must keep the same length and order as watermarkNames: the loop below walks this array's
     * length and indexes both arrays with the same index.
     */
    private static final int[] watermarkIcons = {
        R.drawable.ic_none,
        R.drawable.watermark_2_1,
        R.drawable.watermark_2_2,
        R.drawable.watermark_2_3,
        R.drawable.watermark_2_4,
        R.drawable.watermark_2_5,
        R.drawable.watermark_2_6,
        R.drawable.watermark_2_7,
        R.drawable.watermark1,
        R.drawable.watermark2,
        R.drawable.watermark3,
        R.drawable.watermark4,
        R.drawable.watermark5,
        R.drawable.watermark6,
        R.drawable.watermark9,
        R.drawable.watermark10
    };

    private static final String[] watermarkNames = {
            "none",
            "watermark_2_1",
            "watermark_2_2",
            "watermark_2_3",
            "watermark_2_4",
            "watermark_2_5",
            "watermark_2_6",
            "watermark_2_7",
            "watermark1",
            "watermark2",
            "watermark3",
            "watermark4",
            "watermark5",
            "watermark6",
            "watermark9",
            "watermark10"
    };

    /**
     * A single list shared by every caller. getWatermarks hands out this same instance, and
     * resetAlternateFlags changes its items in place.
     */
    private static List<WatermarkItem> watermarks = new ArrayList<WatermarkItem>();

    static {
        watermarks.add(new WatermarkItem(watermarkNames[0], "", "", R.drawable.shape_dash_rect, R.drawable.ic_water_none));
        // Class loading needs the application context. For a name like watermark1, the paths built
        // below are the directory plus watermark1.png and watermark1_b.png.
        String watermarkDir = StorageUtils.getInstance().getWatermarkDir(ICApplication.getAppContext());
        for (int i = 1; i < watermarkIcons.length; i++) {
            String sourcePath = watermarkDir + watermarkNames[i] + ".png";
            String alternateSourcePath = watermarkDir + watermarkNames[i] + "_b.png";
            watermarks.add(new WatermarkItem(watermarkNames[i], sourcePath, alternateSourcePath,
                0, watermarkIcons[i]));
        }
    }

    public static WatermarkItem getSelectedWatermark() {
        List<WatermarkItem> watermarkList = getWatermarks();
        int selectedIndex = getSelectedIndex();
        return watermarkList != null && watermarkList.size() > 0 ? watermarkList.get(selectedIndex) : null;
    }

    public static void resetAlternateFlags() {
        for (WatermarkItem watermark : watermarks) {
            watermark.useAlternate = false;
        }
    }

    public static int getSelectedIndex() {
        // The default of 1 selects the first real watermark, not "none". A stored index past the
        // end also falls back to 1; for example, 20 with 16 items gives 1.
        int index = SettingsStore.getInstance().getInt("KEY_WATER_MARK_LAST_INDEX", 1);
        return index < watermarks.size() ? index : 1;
    }

    public static List<WatermarkItem> getWatermarks() {
        return watermarks;
    }

    public static boolean isWatermarkEnabled() {
        return SettingsStore.getInstance().getBooleanWithDefault("KEY_WATER_MARK", true);
    }

    public static boolean isRedPointMainShown() {
        return SettingsStore.getInstance().getBooleanWithDefault("KEY_WATER_MARK_RED_POINT_MAIN", false);
    }

    public static boolean isRedPointSettingShown() {
        return SettingsStore.getInstance().getBooleanWithDefault("KEY_WATER_MARK_RED_POINT_SETTING", false);
    }

    /**
     * A one-shot check: the first call returns true and stores false, so every later call returns
     * false.
     */
    public static boolean shouldShowCloseTips() {
        boolean showTips = SettingsStore.getInstance().getBooleanWithDefault("KEY_SHOW_CLOSE_WATER_MARK_TIPS", true);
        if (showTips) {
            SettingsStore.getInstance().putBoolean("KEY_SHOW_CLOSE_WATER_MARK_TIPS", false);
        }
        return showTips;
    }

    public static void setSelectedIndex(int value) {
        SettingsStore.getInstance().putInt("KEY_WATER_MARK_LAST_INDEX", value);
    }

    public static void resetSelectedIndex() {
        setSelectedIndex(1);
    }

    /**
     * Returns the value it stored, letting callers use the call as that value.
     */
    public static boolean setRedPointMain(boolean value) {
        SettingsStore.getInstance().putBoolean("KEY_WATER_MARK_RED_POINT_MAIN", value);
        return value;
    }

    public static boolean setRedPointSetting(boolean value) {
        SettingsStore.getInstance().putBoolean("KEY_WATER_MARK_RED_POINT_SETTING", value);
        return value;
    }

    public static boolean toggleWatermark() {
        // Flips the stored switch. Because it defaults to on, the first toggle on a fresh install
        // turns watermarks off and returns false.
        boolean newValue = !SettingsStore.getInstance().getBooleanWithDefault("KEY_WATER_MARK", true);
        SettingsStore.getInstance().putBoolean("KEY_WATER_MARK", newValue);
        return newValue;
    }
}
