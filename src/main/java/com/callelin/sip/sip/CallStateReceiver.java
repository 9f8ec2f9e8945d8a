package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import com.jalvatra.util.Logger;

final class CallStateReceiver extends BroadcastReceiver {
	final SipCallsManager callsManager;

	CallStateReceiver(SipCallsManager callsManager) {
		this.callsManager = callsManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		int id = intent.getExtras().getInt("EXTRA_CALL_ID");
		int state = intent.getExtras().getInt("EXTRA_CALLSTATE");
		int status = intent.getExtras().getInt("EXTRA_STATUS");
		// getString returns null when the extra is absent, so the handler can receive a null info;
		// the int extras default to 0.
		String statusInfo = intent.getExtras().getString("EXTRA_STATUS_INFO");
		Logger.warn("SipCallsManager: CallstateReceiver: id=" + id + " state=" + state + " status=" + status + " "
				+ statusInfo);
		callsManager.runOnCall(id, new CallStateHandler(callsManager, state, status, statusInfo));
	}
}
