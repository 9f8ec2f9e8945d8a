package com.callelin.sip.sip;

import android.os.Handler;
import android.os.Message;
import com.jalvatra.util.Logger;

final class SipManagerBindHandler extends Handler {
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		try {
			manager.bind();
		} catch (IllegalStateException e) {
			Logger.trace("SipManager bind interrupted: " + e);
			// message.obj must be the intent action String; any other object throws
			// ClassCastException out of this catch.
			String intentAction = (String) message.obj;
			manager.retryBind(intentAction);
		} catch (Exception e1) {
			Logger.verbose("SipManager bind error: " + e1);
		}
	}

	final SipManager manager;

	SipManagerBindHandler(SipManager sipManager) {
		manager = sipManager;
	}
}
