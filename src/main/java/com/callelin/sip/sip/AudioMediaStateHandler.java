/*
 * Applies an audio media state received for a call: execute stores the integer on the SipCall,
 * then logs it with a readable name. A new instance is built for each broadcast and run against
 * the call with that broadcast's id.
 */
package com.callelin.sip.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.util.Logger;

final class AudioMediaStateHandler implements CallAction {

	public AudioMediaStateHandler(SipCallsManager callsManager, int audioState) {
		this.callsManager = callsManager;
		this.audioState = audioState;
	}

	@Override
	public final void execute(Call call) {
		((SipCall) call).setAudioState(audioState);
		// Values outside 0 to 4 match no case and are logged with the empty label.
		String label = "";
		switch (audioState) {
		case 1:
			label = "ACTIVE";
			break;

		case 2:
			label = "LOCAL_HOLD";
			break;

		case 3:
			label = "REMOTE_HOLD";
			break;

		case 4:
			label = "ERROR";
			break;

		case 0:
			label = "NONE";
			break;
		}
		Logger.warn(String.format("SipCallsManager: handleAudioMediaStateChange call:%s (Audio = %s)", call, label));
	}

	final SipCallsManager callsManager;

	private int audioState;
}
