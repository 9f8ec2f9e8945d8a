/*
 * Checked exception for a call operation that fails; it carries a message, a cause or neither.
 */
package com.jalvatra.sip;

public class CallException extends Exception {

	public CallException() {
	}

	public CallException(final String msg) {
		super(msg);
	}

	public CallException(final Throwable cause) {
		super(cause);
	}

}
