// Stand-in for the maker's ad SDK (us.renbenix.advsdk): event statistics (no server: sends nothing).
package us.renbenix.advsdk.statistics.utils;

public class StatisticsUtils {
    public static void onEvent(String event, String source, String unitId) {
    }
}
