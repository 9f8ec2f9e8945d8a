package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MwiReceiver extends BroadcastReceiver {
	final MwiMonitor monitor;

	MwiReceiver(MwiMonitor monitor) {
		this.monitor = monitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// getStringExtra returns null when the body extra is absent, and that null is passed on.
		String content = intent.getStringExtra("EXTRA_MESSAGE_BODY");
		monitor.onMwiReceived(content);
	}
}
