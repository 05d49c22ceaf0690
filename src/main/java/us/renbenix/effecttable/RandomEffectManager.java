/*
 * Picks effects to suggest at random, biased toward the ones the user applies most. Usage counts
 * live in a private SharedPreferences file named after the package, and init loads them; init must
 * run before recordUsage, refresh or getMostUsedEffect. refresh fills a rotation of up to five
 * effects from the most used ones, topped up with defaults. nextEffect draws from that rotation
 * without replacement, then falls back to the enabled pool. The last applied effect, saved through
 * saveLastEffect, is kept out of each new rotation.
 */
package us.renbenix.effecttable;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectManager;

/**
 * 随机滤镜管理器
 * 
 */
public class RandomEffectManager {


	/**
	 * Candidates for nextEffect; each draw removes its entry, so the list empties until refresh
	 * refills it.
	 */
	private final  List<String> rotation = new ArrayList<String>();
	/**
	 * Fallback pool for nextEffect once rotation is empty: animated effects with a positive
	 * skin-soften strength, plus one entry for each effect recordUsage counts.
	 */
	private final  List<String> usedEffects = new ArrayList<String>();
	private final  Random random = new Random();

	/**
	 * Maps each effect key to the number of times it was applied; null until init runs.
	 */
	private Map<String, Integer> usageCounts;
	private SharedPreferences prefs;
	private String category;
	private static RandomEffectManager instance;

	/**
	 * Its length fixes the rotation size at five, and its entries fill gaps in order when fewer
	 * effects have counts.
	 */
	private static final String[] defaultEffects = {"rosy","skinsweet","sweet","fresh","seulki"};
	
	private RandomEffectManager(){}
	
	public static RandomEffectManager getInstance(){
		if(instance==null){
			instance=new RandomEffectManager();
		}
		return instance;
	}
	
	private static String buildPrefsName(Context context) {
		return context.getPackageName() + "_effectCount";
	}
	
	
	/**
	 * With five or more counted effects, takes the five with the highest counts. Otherwise takes
	 * all counted effects plus enough defaults to reach five; for example, two counted effects
	 * plus rosy, skinsweet and sweet.
	 */
	private void refillRotation(){
		int effectNumber = defaultEffects.length;
		rotation.clear();
		if (usageCounts.size() >= effectNumber) {
			List<String> list = new ArrayList<String>();
			list.addAll(usageCounts.keySet());
			Collections.sort(list, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					// Sorts in descending order of count; counts stay below 100, so the
					// subtraction cannot overflow.
					return usageCounts.get(rhs) - usageCounts.get(lhs);
				}
			});
			for (int i = 0; i < effectNumber; ++i) {
				rotation.add(list.get(i));
			}
		} else {
			rotation.addAll(usageCounts.keySet());
			int diff = effectNumber - usageCounts.size();
			for (int i = 0; i < diff; ++i) {
				rotation.add(defaultEffects[i]);
			}
		}
		//去掉上一次出现的
		String lastEffect = SettingsStore.getInstance().getStringWithDefault("KEY_LAST_EFFECT", "");
		// Removes one occurrence of the last effect, so the rotation may hold only four entries.
		rotation.remove(lastEffect);
		
		int storedVersion = SettingsStore.getInstance().getInt("RandomEffectManagerVersion", 0);
		if (storedVersion < 1) {
			SettingsStore.getInstance().putInt("RandomEffectManagerVersion", storedVersion);
		}
	}
	
	/**
	 *  初始化可用的随机滤镜
	 */
	private void loadEnabledEffects(){
		usedEffects.clear();
		// Indexes the other two arrays with the same index as effectKeys, so they must be at least
		// as long.
		for (int i=0;i< EffectData.effectKeys.length;i++){
			if(EffectData.effectSkinSoftenStrengths[i]>0 && EffectData.effectAnimated[i])
				usedEffects.add(EffectData.effectKeys[i]);
		}
	}

	private void saveUsageCount(String effect,int count){		
		prefs.edit().putInt(effect, count).apply();
	}

	/**
	 * Counts only effects the EffectManager knows that are animated with a non-zero skin-soften
	 * strength; init must have run first, as usageCounts is null until then.
	 */
	public void recordUsage(String effect){
		Effect effectItem=EffectManager.getInstance().getEffect(effect);
		if(effectItem!=null && effectItem.animated && effectItem.skinSoftenStrength!=0){
			int useCount=1;
			if (usageCounts.containsKey(effect)) {
				useCount=usageCounts.get(effect)+1;
			}
			// With 99 stored, useCount becomes 100 and nothing is saved, so a stored count stops
			// at 99.
			if(useCount<100) { //使用超过100次不再记录
				usageCounts.put(effect,useCount);
				saveUsageCount(effect, useCount);
				usedEffects.add(effect);
			}
		}
	}

	public void setCategory(String category){
		this.category=category;
	}
	public String getLastCategory(){
		return SettingsStore.getInstance().getStringWithDefault("KEY_LAST_EFFECT_CATEGORY", "");
	}
	public String getLastEffect(){
		return SettingsStore.getInstance().getStringWithDefault("KEY_LAST_EFFECT", "");
	}
	
	public String getCategory(){
		return category;
	}
	
	/**
	 * prefs is opened only once; each call reloads usageCounts from getAll and rebuilds the
	 * enabled pool.
	 */
	public void init(Context context){
		if (prefs == null) {
			prefs = context.getSharedPreferences(buildPrefsName(context), Context.MODE_PRIVATE);
		}
		Map<String, ?> data = prefs.getAll();
		if (data == null) {
			usageCounts = new HashMap<String, Integer>();
		} else {
			try {
				usageCounts = (Map<String, Integer>) data;
			} catch (Exception e) {
				usageCounts = new HashMap<String, Integer>();
			}
		}
		loadEnabledEffects();
	}
	/**
	 * Falls back to rosy when no count is above zero; on ties, the first entry met in the map's
	 * iteration order wins.
	 */
	public String getMostUsedEffect(){
		String mostUsedEffect=defaultEffects[0];
		int count=0;
		for(Map.Entry<String, Integer> entry:usageCounts.entrySet()){
			if(entry.getValue()>count){
				count=entry.getValue();
				mostUsedEffect=entry.getKey();
			}
		}
		return mostUsedEffect;
	}
	/**
	 * Uniform over every effect key, ignoring counts, the rotation and the enabled pool.
	 */
	public  String getRandomEffect(){
		int randomNumber = random.nextInt(EffectData.effectKeys.length);
		return EffectData.effectKeys[randomNumber];
	}
	/**
	 * Each rotation entry is returned at most once per refill. After that, draws come from
	 * usedEffects and favor effects recorded more often, since each recorded use adds an entry.
	 * usedEffects must be non-empty here, because Random.nextInt needs a positive bound.
	 */
	public String nextEffect(){
		if(rotation.size() > 0){
			int size = rotation.size();
			int rand = random.nextInt(size);
			String effect = rotation.remove(rand);
			return effect;
		}else {
			int size = usedEffects.size();
			int rand = random.nextInt(size);
			return usedEffects.get(rand);
		}
	}
	public void refresh(){
		refillRotation();
	}
	
	/**
	 * Nulls are saved as empty strings; refillRotation reads KEY_LAST_EFFECT to drop that effect
	 * from the next rotation.
	 */
	public void saveLastEffect(String category,String effect){
		SettingsStore.getInstance().putString("KEY_LAST_EFFECT_CATEGORY",category==null?"":category);
		SettingsStore.getInstance().putString("KEY_LAST_EFFECT",effect==null?"":effect);
	}

}
