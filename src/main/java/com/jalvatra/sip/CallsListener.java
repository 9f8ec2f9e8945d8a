/*
 * onCalls gets an array of the live calls and the active call, which is null when the array is
 * empty.
 */
package com.jalvatra.sip;

public abstract class CallsListener {

	public abstract void onCalls(Call[] calls, Call activeCall);

}
