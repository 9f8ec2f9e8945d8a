package com.callelin.sip.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.util.Logger;

final class VideoMediaStateHandler implements CallAction {

	@Override
	public final void execute(Call call) {
		((SipCall) call).setVideoState(videoState);
		// Values outside 0 to 4 keep the empty label.
		String label = "";
		switch (videoState) {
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
		Logger.warn(String.format("SipCallsManager: handleVideoMediaStateChange call:%s (Video = %s)", call, label));
	}

	public VideoMediaStateHandler(SipCallsManager callsManager, int state) {
		this.callsManager = callsManager;
		videoState = state;
	}

	final SipCallsManager callsManager;
	private int videoState;

}
