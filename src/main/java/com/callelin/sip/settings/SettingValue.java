/*
 * Wraps one raw preference value; each typed getter returns the value as it is when it already has
 * that type, and otherwise parses its string form.
 */
package com.callelin.sip.settings;

/**
 * One stored setting; a string is parsed when another type is asked for.
 */
public final class SettingValue {

	private final Object value;

	SettingValue(final Object value) {
		this.value = value;
	}

	public boolean getBoolean() {
		return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(getString());
	}

	public String getString() {
		return String.valueOf(value);
	}

	public int getInt() {
		// A stored "200" gives 200; a string that is not a number throws NumberFormatException.
		return value instanceof Integer ? (Integer) value : Integer.parseInt(getString());
	}

}
