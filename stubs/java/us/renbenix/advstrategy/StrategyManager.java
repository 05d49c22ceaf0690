// Stand-in for the maker's ad strategy service (us.renbenix.advstrategy). There is no strategy
// server: the answers come from the SharedPreferences file "adv_strategy", where the service would
// cache what it fetched. With nothing stored, every placement's strategy is "on" (so the app's ad
// code runs its load path), every switch is off (no optional network) and values are null.
package us.renbenix.advstrategy;

import android.content.Context;
import android.content.SharedPreferences;

import us.renbenix.advstrategy.strategybean.StrategyItem;

public class StrategyManager {
    public static final String PREFS = "adv_strategy";

    private static final StrategyManager INSTANCE = new StrategyManager();

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public void refresh(Boolean enforceLoadRemote) {
    }

    public Strategies with(Context context) {
        return new Strategies(context);
    }

    public static class Strategies {
        private final SharedPreferences prefs;

        Strategies(Context context) {
            prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        private String get(String key, String def) {
            return prefs == null ? def : prefs.getString(key, def);
        }

        /** Key in the file: tag + "." + key, value "on" or "off". */
        public boolean isSwitchOn(String tag, String key) {
            return "on".equals(get(tag + "." + key, "off"));
        }

        public StrategyItem getStrategy(String key) {
            StrategyItem item = new StrategyItem();
            item.on_off = get(key, "on");
            return item;
        }

        public String getValue(String key) {
            return get(key + ".value", null);
        }

        public void show(String tag, String key) {
        }
    }
}
