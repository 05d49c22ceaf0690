/*
 * Picks which filter effect to show by keeping a per-key tally of how often each live
 * skin-softening effect was chosen, saved in a private preferences file. init must run first: it
 * opens that file, loads the tally and fills the fallback pool. reset builds a short preset list
 * from the tally, and randomEffect draws from that list before falling back to the pool.
 * addWeightJustSkinEffect raises a tally and adds to the pool, so frequent picks come up more
 * often. The last chosen effect and category are kept apart through TinyPref.
 */
package us.renbenix.effecttable;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import us.renbenix.common.tinypref.TinyPref;
import us.renbenix.effect.EffectItem;
import us.renbenix.effect.PGEffectManager;

public class EffectShowManager {

    /**
     * 当前默认数据表的版本
     */
    private final static int NOW_VERSION = 1;

    private final static String KEY_LAST_EFFECT = "KEY_LAST_EFFECT";

    private final static String KEY_LAST_EFFECT_CATEGORY = "KEY_LAST_EFFECT_CATEGORY";

    /**
     * A tally stops growing once the next value would reach this. At 99, the next pick computes
     * 100, which is neither stored nor added to the pool.
     */
    private static final int MAX_WEIGHT = 100;

    private static EffectShowManager INSTANCE;
    private SharedPreferences preferences;

    /**
     * Holds the tally per effect key, as loaded from the preferences file whose entries saveToPref
     * writes as ints.
     */
    private Map<String, Integer> randomEffectMap;

    private final List<String> presetEffectList = new ArrayList<String>();
    /**
     * A key can appear here many times, because each counted pick appends one more copy. Its
     * chance in randomEffect therefore grows with its tally.
     */
    private final List<String> randomEffectList = new ArrayList<String>();

    private final Random random = new Random();

    /**
     * Fills the preset list when fewer than five keys have a tally. The first entry is also
     * maxWeightEffect's answer when no tally is above zero.
     */
    private static final String[] MOST_WEIGHT_EFFECT_MAP = {
            "rosy",
            "skinsweet",
            "sweet",
            "fresh",
            "seulki"
    };

    private String lastFrontEffectWhenSwitched;

    private EffectShowManager() {
    }

    public static EffectShowManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EffectShowManager();
        }
        return INSTANCE;
    }

    /**
     * Opens the preferences only once, but reloads the tally and rebuilds the pool on every call.
     */
    public void init(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(getPrefName(context), Context.MODE_PRIVATE);
        }
        Map<String, ?> cache = preferences.getAll();

        if (cache == null) {
            this.randomEffectMap = new HashMap<String, Integer>();
        } else {
            try {
                this.randomEffectMap = (Map<String, Integer>) cache;
            } catch (Exception e) {
                this.randomEffectMap = new HashMap<String, Integer>();
            }
        }
        randomListInit();
    }

    public void reset() {
        presetListInit();
    }

    /**
     * Ties keep the first key met in map order. An empty map gives "rosy".
     */
    public String maxWeightEffect() {

        String maxKey = MOST_WEIGHT_EFFECT_MAP[0];
        int maxValue = 0;

        Iterator<Map.Entry<String, Integer>> iterator = randomEffectMap.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<String, Integer> next = iterator.next();

            if (next.getValue() > maxValue) {
                maxValue = next.getValue();
                maxKey = next.getKey();
            }
        }
        return maxKey;
    }

    /**
     * Preset keys are drawn without replacement, each removed as it is returned. Once they run
     * out, draws come from the pool with replacement. If both are empty, nextInt(0) throws
     * IllegalArgumentException.
     */
    public String randomEffect() {

        if (presetEffectList.size() > 0) {
            final int idx = random.nextInt(presetEffectList.size());
            return presetEffectList.remove(idx);
        } else {
            return randomEffectList.get(random.nextInt(randomEffectList.size()));
        }
    }

    public String randomAllEffectNoneWeight() {
        return GenEffectTable.GEN_KEY[random.nextInt(GenEffectTable.GEN_KEY.length)];
    }

    public void addWeightJustSkinEffect(String effectKey) {

        EffectItem effectItem = PGEffectManager.getInstance().getEffectById(effectKey);
        // Only effects found by the manager that have live support and nonzero skin softening are
        // counted.
        if (effectItem == null || !effectItem.liveSupport || effectItem.skinSoftenStrength == 0) {
            return;
        }

        // The new tally is the stored one plus one. For example, stored 4 becomes 5, which is
        // saved, and the pool gets another copy of the key.
        int value = 1;

        if (randomEffectMap.containsKey(effectKey)) {
            value += randomEffectMap.get(effectKey);
        }

        if (value < MAX_WEIGHT) {
            randomEffectMap.put(effectKey, value);
            saveToPref(effectKey, value);

            randomEffectList.add(effectKey);
        }
    }

    public String getLastEffectCategoryKey() {
        return TinyPref.getInstance().getString(KEY_LAST_EFFECT_CATEGORY, "");
    }

    public String getLastEffectKey() {
        return TinyPref.getInstance().getString(KEY_LAST_EFFECT, "");
    }

    public void saveLastEffect(String categoryKey, String effectKey) {
        // Null is stored as an empty string, the same value the getters return by default.
        TinyPref.getInstance().putString(KEY_LAST_EFFECT_CATEGORY, (categoryKey == null ? "" : categoryKey));
        TinyPref.getInstance().putString(KEY_LAST_EFFECT, (effectKey == null ? "" : effectKey));
    }

    /**
     * 切换详情前，正面展示的effect
     *
     * @param lastFrontEffectWhenSwitched
     */
    public void cacheLastFrontEffectWhenSwitched(String lastFrontEffectWhenSwitched) {
        this.lastFrontEffectWhenSwitched = lastFrontEffectWhenSwitched;
    }

    /**
     * 获取切换详情前，正面展示的effect
     */
    public String getLastFrontEffectWhenSwitched() {
        return lastFrontEffectWhenSwitched;
    }

    private void randomListInit() {
        randomEffectList.clear();
        for (int i = 0; i < GenEffectTable.GEN_KEY.length; i++) {
            // GEN_KEY, GEN_SKIN and GEN_IS_LIVE are read as parallel arrays by the same index.
            if ((GenEffectTable.GEN_SKIN[i] > 0) && GenEffectTable.GEN_IS_LIVE[i]) {
                randomEffectList.add(GenEffectTable.GEN_KEY[i]);
            }
        }
    }

    private void presetListInit() {

        int presetCount = MOST_WEIGHT_EFFECT_MAP.length;
        presetEffectList.clear();

        // With at least five tallied keys, this takes the five with the highest tallies, sorted in
        // descending order. Otherwise it takes all tallied keys, then the first (5 - n) fallback
        // keys. For example, two tallied keys are followed by "rosy", "skinsweet" and "sweet".
        if (randomEffectMap.size() >= presetCount) {

            List<String> keys = new ArrayList<String>();

            keys.addAll(randomEffectMap.keySet());

            Collections.sort(keys, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return randomEffectMap.get(rhs) - randomEffectMap.get(lhs);
                }
            });

            for (int i = 0; i < presetCount; i++) {
                presetEffectList.add(keys.get(i));
            }
        } else {
            presetEffectList.addAll(randomEffectMap.keySet());
            int leftCount = presetCount - randomEffectMap.size();
            for (int i = 0; i < leftCount; i++) {
                presetEffectList.add(MOST_WEIGHT_EFFECT_MAP[i]);
            }
        }

        String lastEffect = TinyPref.getInstance().getString(KEY_LAST_EFFECT, "");
        // Removes one occurrence of the last chosen effect, so the first preset draw is a
        // different one.
        presetEffectList.remove(lastEffect);

        int version = TinyPref.getInstance().getInt("RandomEffectManagerVersion", 0);
        if (version < NOW_VERSION) {
            TinyPref.getInstance().putInt("RandomEffectManagerVersion", version);
        }
    }

    private void saveToPref(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private static String getPrefName(Context context) {
        // The file name is built from the app's package name.
        return context.getPackageName() + "_effectCount";
    }
}
