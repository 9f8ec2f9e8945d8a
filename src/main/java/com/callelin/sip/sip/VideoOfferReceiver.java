package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class VideoOfferReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	VideoOfferReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing id extra reads as 0.
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		callsManager.runOnCall(id, new RemoteVideoOfferHandler(callsManager));
	}
}
