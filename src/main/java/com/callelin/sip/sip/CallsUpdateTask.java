package com.callelin.sip.sip;

import com.jalvatra.sip.Call;
import com.jalvatra.util.Logger;

import java.util.Arrays;

final class CallsUpdateTask implements Runnable {
	final SipCallsManagerStateHolder holder;
	final Call[] calls;
	final Call activeCall;

	CallsUpdateTask(SipCallsManagerStateHolder holder, Call calls[], Call activeCall) {
		this.holder = holder;
		this.calls = calls;
		this.activeCall = activeCall;
	}

	@Override
	public final void run() {
		Logger.warn(String.format("SipCallsManagerStateHolder.onCalls: %s active:%s",
				Arrays.toString(calls), activeCall));
		holder.calls = calls;
		holder.activeCall = activeCall;
		holder.onCallsChanged(calls, activeCall);
		// Only the first run sets ready and calls notifyAll; later runs skip this block.
		if (!holder.ready) {
			holder.ready = true;
			synchronized (holder.lock) {
				holder.lock.notifyAll();
			}
		}
	}
}
