// Stand-in for the maker's ad SDK (us.renbenix.advsdk): event statistics (no server: sends nothing).
package us.renbenix.advsdk.stat.event;

public class AdvStatistics {
    public static void onEvent(String event, String value) {
    }
}
