/*
 * Gives typed access to SettingsStore. getDtmfDuration returns 160 when the key is missing and
 * otherwise parses the stored value, so a string "200" gives 200.
 */
package com.callelin.sip.settings;

import android.content.Context;

public final class Settings {

	private final SettingsStore settingsStore;

	public Settings(final Context context) {
		settingsStore = new SettingsStore(context);
	}

	public SettingsStore getSettingsStore() {
		return settingsStore;
	}

	/**
	 * The duration of each DTMF digit in ms; PJSIP's default 160 while none is set.
	 */
	public int getDtmfDuration() {
		final SettingValue value = settingsStore.get("settings_key_dtmf_duration");
		return value == null ? 160 : value.getInt();
	}

}
