package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.jalvatra.sip.MwiHandler;
import com.jalvatra.sip.SipEngine;

public final class MwiMonitor extends MwiHandler {

	protected MwiMonitor(Context context) {
		this.context = context;
	}

	@Override
	protected final void start(SipEngine engine) {
		super.start(engine);
		context.registerReceiver(mwiReceiver, new IntentFilter("com.callelin.sip.MWI"));
	}

	@Override
	protected final void stop() {
		super.stop();
		// Unregistering a receiver that is not registered throws, for example when stop runs
		// twice; any such exception is ignored here.
		try {
			context.unregisterReceiver(mwiReceiver);
		} catch (Exception e) {
		}
	}

	private BroadcastReceiver mwiReceiver = new MwiReceiver(this);
	Context context;
}
