/*
 * Wraps the app's default SharedPreferences in a process-wide singleton, with typed getters that
 * fall back to false, an empty string or a caller default, and putters that apply each change
 * separately. init must run with a Context before any get or put, because every accessor
 * dereferences preferences.
 */
package us.renbenix.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {

	private static SettingsStore instance;
	private SharedPreferences preferences;

	private SettingsStore() {
	}

	/**
	 * Created on first call; its preferences field stays null until init runs.
	 */
	public static SettingsStore getInstance() {
		if (instance == null) {
			instance = new SettingsStore();
		}
		return instance;
	}

	public boolean getBoolean(String key) {
		return preferences.getBoolean(key, false);
	}

	public boolean getBooleanWithDefault(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}

	public int getInt(String key, int defaultValue) {
		return preferences.getInt(key, defaultValue);
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}
	public String getStringWithDefault(String key,String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public void init(Context context) {
		// Only the first init takes effect; later calls, even with another Context, keep the
		// existing preferences.
		if (preferences != null)
			return;

		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, value);
		// apply updates the in-memory values at once and writes to disk in the background,
		// reporting no failure.
		editor.apply();
	}

	public void putInt(String key, int value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, value);
		editor.apply();
	}

	public void putString(String key, String value) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.apply();
	}

}
