/*
 * Thrown by requestCalls when the manager has not been started, or has been stopped.
 */
package com.jalvatra.sip;

public class CallsManagerException extends Exception {

	public CallsManagerException(final String msg) {
		super(msg);
	}

}
