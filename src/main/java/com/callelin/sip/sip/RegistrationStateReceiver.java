package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegistrationStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		int state = intent.getExtras().getInt("EXTRA_REGSTATE");
		// A missing state reads as 0 and a missing info array as null.
		String info[] = intent.getExtras().getStringArray("EXTRA_REGSTATE_INFO");
		manager.onRegistrationState(state, info);
	}

	final SipManager manager;

	RegistrationStateReceiver(SipManager sipManager) {
		manager = sipManager;
	}
}
