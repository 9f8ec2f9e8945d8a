/*
 * Receives the service's incoming-call broadcast, reads the call id, remote URI and video flag
 * from its extras, and hands them to SipCallsManager, which builds the call and adds it.
 */
package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class IncomingCallReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	IncomingCallReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// A missing id extra reads as 0 and a missing flag as false; an intent with no extras at
		// all has null from getExtras.
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		String uri = intent.getExtras().getString("EXTRA_REMOTE_URI");
		boolean video = intent.getExtras().getBoolean("EXTRA_IS_VIDEO_CALL_REQUESTED");
		callsManager.onIncomingCall(id, uri, video);
	}
}
