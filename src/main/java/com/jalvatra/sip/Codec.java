/*
 * Describes one codec by its name, its type and a configured priority. getPriority reports 0 until
 * setEnabled(true), so to the stack a disabled codec looks the same as an unsupported one.
 */
package com.jalvatra.sip;

/**
 * A codec with its priority and type (0 audio, 1 video); priority 0 tells PJSIP it is disabled.
 */
public final class Codec {

	private final String name;

	private final int priority;

	private final int type;

	private boolean enabled;

	public Codec(final String name, final int priority, final int type) {
		this.name = name;
		this.priority = priority;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public int getPriority() {
		return enabled ? priority : 0;
	}

	public boolean isUnsupported() {
		// Depends only on the configured priority, never on the enabled flag.
		return priority == 0;
	}

}
