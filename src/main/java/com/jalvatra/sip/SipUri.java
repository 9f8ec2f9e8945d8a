/*
 * A Uri whose scheme is always sip. parse reuses the instance that obtain returns when there is
 * one and otherwise makes a new one, then fills it from the string.
 */
package com.jalvatra.sip;

import com.jalvatra.util.Uri;

public final class SipUri extends Uri {

	private SipUri() {
	}

	@Override
	public String getScheme() {
		return "sip";
	}

	public String toUriString() {
		return getFullUri();
	}

	public static SipUri parse(final String toParse) {
		SipUri uri = (SipUri) obtain(SipUri.class);
		if (uri == null) {
			uri = new SipUri();
		}
		return (SipUri) parse(toParse, uri);
	}

}
