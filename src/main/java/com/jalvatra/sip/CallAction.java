/*
 * A step to run on one call; SipCallsManager.runOnCall finds the call by id and passes it to
 * execute.
 */
package com.jalvatra.sip;

public interface CallAction {

	void execute(Call call);

}
