package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoCallRequestReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	VideoCallRequestReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		// The request extra is read as an int and used as the video media state; a missing extra
		// gives 0.
		int state = intent.getExtras().getInt("EXTRA_IS_VIDEO_CALL_REQUESTED");
		callsManager.runOnCall(id, new VideoMediaStateHandler(callsManager, state));
	}
}
