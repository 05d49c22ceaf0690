/*
 * Builds the table of photo effects and their groups from the parallel arrays in EffectData. It
 * also resolves the locale used for effect icons once, when the class loads. The static block
 * reads the icon language and country from SettingsStore; when a stored value is empty, it falls
 * back to the device locale and saves that back. createCategories makes a leading "normal" group
 * plus one group per category key. It turns each EffectData row into an Effect, files it under the
 * group its label names, and returns the groups in a fixed display order that depends on
 * isIndianLocale.
 */
package us.renbenix.effecttable;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import us.renbenix.common.prefs.SettingsStore;
import us.renbenix.effect.Effect;
import us.renbenix.effect.EffectGroup;

public class EffectTable {

	/**
	 * Built independently of EffectData; createCategories does not add it to the normal group,
	 * which it creates with an empty effect list.
	 */
	public static final Effect NORMAL_EFFECT = new Effect("normal", "normal",
			R$string.normal, true, 30, R$raw.rosy, 38, 0, null, null);

	/**
	 * The name and the id read the same key, as do the two category fields below.
	 */
	public static final String normalEffectName = EffectData.effectKeys[28];
	public static final String normalCategoryName = EffectData.categoryKeys[8];
	public static final String normalEffectId = EffectData.effectKeys[28];
	public static final String normalCategoryId = EffectData.categoryKeys[8];
	public static String language;
	public static String country;

	static {
		// Runs once per class load; any exception from the settings store falls back to the device
		// locale without saving it.
		try {
			language = SettingsStore.getInstance().getStringWithDefault(
					"KEY_EFFECT_ICON_LOCALE", "");
			country = SettingsStore.getInstance().getStringWithDefault(
					"KEY_EFFECT_ICON_LOCALE_COUNTRY", "");
			// An empty stored value means none has been saved yet, so the current device locale is
			// taken and persisted; later class loads then read the stored value even if the device
			// locale changes.
			if (TextUtils.isEmpty(language)) {
				language = Locale.getDefault().getLanguage();
				SettingsStore.getInstance().putString("KEY_EFFECT_ICON_LOCALE",
						language);
			}
			if (TextUtils.isEmpty(country)) {
				country = Locale.getDefault().getCountry();
				SettingsStore.getInstance().putString(
						"KEY_EFFECT_ICON_LOCALE_COUNTRY", country);
			}
		} catch (Exception e) {
			language = Locale.getDefault().getLanguage();
			country = Locale.getDefault().getCountry();
		}
	}

	/**
	 * Reads the device locale directly, not the stored language and country fields, because the
	 * local language variable hides the static field of the same name. Returns true for country IN
	 * in any case or language hi, bn, ur, te or mr, so an en_IN device qualifies.
	 */
	public static boolean isIndianLocale() {
		String c = Locale.getDefault().getCountry();
		String language = Locale.getDefault().getLanguage();
		return (c != null && c.equalsIgnoreCase("IN"))
				|| (language != null && language.equals("hi"))
				|| (language != null && language.equals("bn"))
				|| (language != null && language.equals("ur"))
				|| (language != null && language.equals("te"))
				|| (language != null && language.equals("mr"));
	}

	/**
	 * Exact, case-sensitive match against twelve effect keys; a null argument returns false
	 * because each literal is the receiver of equals.
	 */
	public static boolean isSpecialEffect(String effect) {
		return "mofasecai".equals(effect) || "magicfish".equals(effect)
				|| "pop".equals(effect) || "colorful".equals(effect)
				|| "manhattan".equals(effect) || "tokyo".equals(effect)
				|| "seoul".equals(effect) || "holiday_sky".equals(effect)
				|| "helsinki".equals(effect) || "kamakura".equals(effect)
				|| "fiorenza".equals(effect) || "hongkong".equals(effect);
	}

	/**
	 * Builds new groups and effects on every call; context is used only to work out each group's
	 * cover image path.
	 */
	public static Map<String, EffectGroup> createCategories(Context context) {

		EffectGroup normalGroup = new EffectGroup("normal", R$string.normal,
				R$raw.normal, new ArrayList<Effect>(), false);
		// Holds every group keyed by name so that effects can be filed by label; the returned map
		// is built separately to fix the display order.
		Map<String, EffectGroup> groupMap = new LinkedHashMap<String, EffectGroup>();
		groupMap.put("normal", normalGroup);
		EffectGroup group;
		// Each category's "new" flag is read from KEY_EFFECT_CATEGORY_NEW_ followed by its key.
		// Category keys must be unique, or a later group replaces an earlier one in groupMap.
		for (int i = 0; i < EffectData.categoryKeys.length; i++) {
			group = new EffectGroup(EffectData.categoryKeys[i], EffectData.categoryNameRes[i],
					EffectData.categoryIconRes[i], new ArrayList<Effect>(), SettingsStore
							.getInstance().getBoolean(
									"KEY_EFFECT_CATEGORY_NEW_"
											+ EffectData.categoryKeys[i]));
			groupMap.put(group.name, group);
		}
		Effect effect;
		// Loops over effectLutRes, so every other EffectData effect array must be at least that
		// long and kept in the same order.
		for (int i = 0; i < EffectData.effectLutRes.length; i++) {
			boolean hasColorTable = !TextUtils.isEmpty(EffectData.colorTables[i]);
			// An effect with a color table is built from that table and its optional color and
			// mask textures; otherwise from an image texture and optional vignette parameters.
			if (hasColorTable) {
				// A blank texture or mask name means there is no texture of that kind, and null is
				// passed in its place.
				Effect.TextureSource colorLut = (TextUtils
						.isEmpty(EffectData.textureNames[i])) ? null
						: new Effect.TextureSource(EffectData.textureNames[i],
								EffectData.textureOptions[i]);
				Effect.TextureSource maskLut = (TextUtils
						.isEmpty(EffectData.maskNames[i])) ? null
						: new Effect.TextureSource(EffectData.maskNames[i],
								EffectData.maskOptions[i]);
				effect = new Effect(EffectData.effectKeys[i], EffectData.effectCategories[i],
						EffectData.effectNameRes[i], EffectData.effectAnimated[i], EffectData.effectIntensities[i],
						EffectData.colorTableIcons[i], EffectData.colorTables[i], colorLut, maskLut);
			} else {

				Effect.ImageAsset texture = (TextUtils
						.isEmpty(EffectData.textureNames[i])) ? null
						: new Effect.ImageAsset(EffectData.textureNames[i],
								EffectData.textureTypes[i], EffectData.effectIntensities[i]);
				// A paramFlags value of 0 means no vignette parameters; any other value builds
				// them from the three vignette arrays at the same index.
				Effect.EffectParams params = EffectData.paramFlags[i] == 0 ? null
						: new Effect.EffectParams(EffectData.vignetteOffsetX[i],
								EffectData.vignetteOffsetY[i], EffectData.vignetteRadius[i]);
				effect = new Effect(EffectData.effectKeys[i], EffectData.effectCategories[i],
						EffectData.effectNameRes[i], EffectData.effectAnimated[i], EffectData.effectIntensities[i],
						EffectData.effectLutRes[i], EffectData.effectSkinSoftenStrengths[i], EffectData.effectSharpness[i],
						params, texture);
			}

			// The label must be "normal" or one of the category keys; otherwise group is null and
			// the next line throws NullPointerException.
			group = groupMap.get(effect.label);

			// Each effect's default image is its group's icon resource.
			effect.setDefaultImageRes(group.iconResId);
			// The first effect added to a group supplies the group's cover image path, so the order
			// of entries in EffectData decides it.
			if (group.getEffects().isEmpty()) {
				group.setCoverImagePath(effect.getCacheFilePath(context));
			}

			group.getEffects().add(effect);
		}

		// LinkedHashMap keeps insertion order, which becomes the display order. Groups in groupMap
		// that are not named below are left out, and a named key absent from groupMap maps to
		// null.
		Map<String, EffectGroup> categories = new LinkedHashMap<String, EffectGroup>();
		// Both branches list the same groups in the same order, except that the Indian-locale
		// branch adds cola between light_color and korean_style.
		if (isIndianLocale()) {
			categories.put(normalGroup.name, normalGroup);
			categories.put("magic_skin", groupMap.get("magic_skin"));
			categories.put("film_flex", groupMap.get("film_flex"));
			categories.put("enhance", groupMap.get("enhance"));
			categories.put("manhattan", groupMap.get("manhattan"));
			categories.put("tokyo", groupMap.get("tokyo"));
			categories.put("seoul", groupMap.get("seoul"));
			categories.put("holiday_sky", groupMap.get("holiday_sky"));
			categories.put("helsinki", groupMap.get("helsinki"));
			categories.put("kamakura", groupMap.get("kamakura"));
			categories.put("fiorenza", groupMap.get("fiorenza"));
			categories.put("hongkong", groupMap.get("hongkong"));
			categories.put("golden_beach", groupMap.get("golden_beach"));
			categories.put("light_color", groupMap.get("light_color"));
			categories.put("cola", groupMap.get("cola"));
			categories.put("korean_style", groupMap.get("korean_style"));
			categories.put("origin", groupMap.get("origin"));
			categories.put("hdr", groupMap.get("hdr"));
			categories.put("starry_night", groupMap.get("starry_night"));
			categories.put("magic_sky", groupMap.get("magic_sky"));
			categories.put("loft", groupMap.get("loft"));
			categories.put("lomo", groupMap.get("lomo"));
			categories.put("yummy", groupMap.get("yummy"));
			categories.put("b_w", groupMap.get("b_w"));
			categories.put("sketch", groupMap.get("sketch"));
			categories.put("las", groupMap.get("las"));
			categories.put("funny", groupMap.get("funny"));
			categories.put("mofasecai", groupMap.get("mofasecai"));
			categories.put("magicfish", groupMap.get("magicfish"));
			categories.put("pop", groupMap.get("pop"));
			categories.put("colorful", groupMap.get("colorful"));
		} else {
			categories.put(normalGroup.name, normalGroup);
			categories.put("magic_skin", groupMap.get("magic_skin"));
			categories.put("film_flex", groupMap.get("film_flex"));
			categories.put("enhance", groupMap.get("enhance"));
			categories.put("manhattan", groupMap.get("manhattan"));
			categories.put("tokyo", groupMap.get("tokyo"));
			categories.put("seoul", groupMap.get("seoul"));
			categories.put("holiday_sky", groupMap.get("holiday_sky"));
			categories.put("helsinki", groupMap.get("helsinki"));
			categories.put("kamakura", groupMap.get("kamakura"));
			categories.put("fiorenza", groupMap.get("fiorenza"));
			categories.put("hongkong", groupMap.get("hongkong"));
			categories.put("golden_beach", groupMap.get("golden_beach"));
			categories.put("light_color", groupMap.get("light_color"));
			categories.put("korean_style", groupMap.get("korean_style"));
			categories.put("origin", groupMap.get("origin"));
			categories.put("hdr", groupMap.get("hdr"));
			categories.put("starry_night", groupMap.get("starry_night"));
			categories.put("magic_sky", groupMap.get("magic_sky"));
			categories.put("loft", groupMap.get("loft"));
			categories.put("lomo", groupMap.get("lomo"));
			categories.put("yummy", groupMap.get("yummy"));
			categories.put("b_w", groupMap.get("b_w"));
			categories.put("sketch", groupMap.get("sketch"));
			categories.put("las", groupMap.get("las"));
			categories.put("funny", groupMap.get("funny"));
			categories.put("mofasecai", groupMap.get("mofasecai"));
			categories.put("magicfish", groupMap.get("magicfish"));
			categories.put("pop", groupMap.get("pop"));
			categories.put("colorful", groupMap.get("colorful"));
		}

		return categories;
	}
}
