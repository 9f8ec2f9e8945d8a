package com.callelin.sip.sip;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.callelin.sip.service.SipServiceStub;
import com.jalvatra.util.Logger;

final class SipServiceConnection implements ServiceConnection {
	final SipManager manager;

	SipServiceConnection(SipManager sipManager) {
		manager = sipManager;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		Logger.trace("ISipService: Disconnected");
		manager.onServiceLost();
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		Logger.debug("ISipService: Connected");
		// The static reference is assigned before initService and onServiceReady run, and those
		// two run in that order.
		SipManager.sipService = SipServiceStub.asInterface(service);
		manager.initService();
		manager.onServiceReady();
	}
}
