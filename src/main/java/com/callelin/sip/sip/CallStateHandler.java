package com.callelin.sip.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.util.Logger;

final class CallStateHandler implements CallAction {
	public CallStateHandler(SipCallsManager callsManager, int pjsipState, int status, String info) {
		this.callsManager = callsManager;
		this.pjsipState = pjsipState;
		this.status = status;
		this.info = info;
	}

	@Override
	public final void execute(Call call) {
		// info appears only in this log line; it is not stored on the call.
		Logger.warn(String.format("SipCallsManager: handleStateChange call:%s pjsipState=%s status:%d info:%s",
				call, SipCall.pjsipStateName(pjsipState), status, info));
		SipCall pjsipCall = (SipCall) call;
		pjsipCall.setPjsipState(pjsipState);
		pjsipCall.setStatus(status);
	}

	final SipCallsManager callsManager;

	private int pjsipState;

	private int status;

	private String info;
}
