/*
 * Call action that runs a SipCall's video-offer handling, then logs a warning naming the call.
 */
package com.callelin.sip.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.util.Logger;

final class RemoteVideoOfferHandler implements CallAction {

	/**
	 * The call must be a SipCall, or the cast throws ClassCastException before anything is logged.
	 */
	@Override
	public final void execute(Call call) {
		((SipCall) call).onVideoOffer();
		Logger.warn(String.format("SipCallsManager: handleRemoteVideoOffer call:%s", call));
	}

	final SipCallsManager callsManager;

	RemoteVideoOfferHandler(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}
}
