/*
 * Reads one key from the app's default shared preferences and wraps it, returning null when the
 * key is absent so that each caller can pick its own default.
 */
package com.callelin.sip.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The settings kept in the app's default SharedPreferences.
 */
public final class SettingsStore {

	private final SharedPreferences preferences;

	SettingsStore(final Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public SettingValue get(final String key) {
		// Reading from getAll rather than through a typed getter keeps the value in whatever type
		// it was stored, and SettingValue converts it later.
		final Object value = preferences.getAll().get(key);
		return value == null ? null : new SettingValue(value);
	}

}
