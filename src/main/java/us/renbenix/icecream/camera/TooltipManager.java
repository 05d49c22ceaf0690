/*
 * Keeps tooltip state in SettingsStore through static helpers. It holds a flag for the
 * effect-select tip, counts of how often the new-effect and random-effect tips were shown, and a
 * count of visits with no tip. The need* methods compare these counts with fixed limits. Nothing
 * here increments a count, so callers must write new values back through the setters.
 */
package us.renbenix.icecream.camera;

import us.renbenix.common.prefs.SettingsStore;

/**
 * Counters and flags kept in SettingsStore that decide how many times each camera tooltip is shown.
 */
public class TooltipManager {

    private static final String KEY_NEW_EFFECT_TOOLTIPS_SHOWN_TIMES = "KEY_NEW_EFFECT_TOOLTIPS_SHOWN_TIMES";
    private static final String KEY_RANDOM_TOOL_TOPS_SHOWN_TIMES = "KEY_RANDOM_TOOL_TOPS_SHOWN_TIMES";

    private static final String KEY_NO_TOOLTIPS_TIMES = "KEY_NO_TOOLTIPS_TIMES";
    private static final String KEY_NEED_EFFECT_SELECT_TOOLTIP = "KEY_NEED_EFFECT_SELECT_TOOLTIP";

    /**
     * Each limit is 3; every count reads as 0 until its key is written.
     */
    public static final int MAX_TIMES_OF_RANDOM_TOOLTIP_TIMES = 3;
    public static final int MAX_TIMES_OF_NEW_EFFECT_TOOLTIP_TIMES = 3;
    public static final int MAX_NO_TOOLTIPS_TO_SHOW_RANDOM_TIPS = 3;

    public static boolean isShowEffectSelectTooltip() {
        return SettingsStore.getInstance().getBooleanWithDefault(KEY_NEED_EFFECT_SELECT_TOOLTIP, true);
    }

    public static void setShowEffectSelectTooltip(boolean need) {
        SettingsStore.getInstance().putBoolean(KEY_NEED_EFFECT_SELECT_TOOLTIP, need);
    }

    public static boolean needShowNewEffectTooltip() {
        // True for shown counts 0, 1 and 2; at count 3 it returns false.
        return getNewEffectTooltipShownTimes() < MAX_TIMES_OF_NEW_EFFECT_TOOLTIP_TIMES; //最多显示3次
    }

    public static int getNewEffectTooltipShownTimes() {
        return SettingsStore.getInstance().getInt(KEY_NEW_EFFECT_TOOLTIPS_SHOWN_TIMES, 0);
    }

    public static void setNewEffectTooltipShownTimes(int times) {
        SettingsStore.getInstance().putInt(KEY_NEW_EFFECT_TOOLTIPS_SHOWN_TIMES, times);
    }

    public static boolean needShowRandomTooltip() {
        // Both must hold: random shown once with a no-tooltip count of 3 gives true, while a
        // no-tooltip count of 2 gives false.
        return getRandomTooltipShownTimes() < MAX_TIMES_OF_RANDOM_TOOLTIP_TIMES     //最多显示三次
                && getNoTooltipShownTimes() >= MAX_NO_TOOLTIPS_TO_SHOW_RANDOM_TIPS; //且无提示期间进过相机三次
    }

    public static int getRandomTooltipShownTimes() {
        return SettingsStore.getInstance().getInt(KEY_RANDOM_TOOL_TOPS_SHOWN_TIMES, 0);
    }

    public static void setRandomEffectTooltipShownTimes(int times) {
        SettingsStore.getInstance().putInt(KEY_RANDOM_TOOL_TOPS_SHOWN_TIMES, times);
    }

    /**
     * setNoEffectTooltipShownTimes writes this same key.
     */
    public static int getNoTooltipShownTimes() {
        return SettingsStore.getInstance().getInt(KEY_NO_TOOLTIPS_TIMES, 0);
    }

    public static void setNoEffectTooltipShownTimes(int times) {
        SettingsStore.getInstance().putInt(KEY_NO_TOOLTIPS_TIMES, times);
    }
}
