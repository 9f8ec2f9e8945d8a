package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class AudioStateReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	AudioStateReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Bundle.getInt yields 0 for a missing extra, so an absent id or state reads as 0.
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		int state = intent.getExtras().getInt("EXTRA_AUDIO_MEDIA_STATE");
		callsManager.runOnCall(id, new AudioMediaStateHandler(callsManager, state));
	}
}
