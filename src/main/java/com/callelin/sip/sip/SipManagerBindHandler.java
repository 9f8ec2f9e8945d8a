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
			Logger.trace((new StringBuilder()).append("SipManager bind interrupted: ").append(e).toString());
			String intentAction = (String) message.obj;
			manager.retryBind(intentAction);
		} catch (Exception e1) {
			Logger.verbose((new StringBuilder()).append("SipManager bind error: ").append(e1).toString());
		}
	}

	final SipManager manager;

	SipManagerBindHandler(SipManager sipManager) {
		manager = sipManager;
	}
}
