package com.callelin.sip.sip;

import android.os.Handler;

import com.callelin.sip.VippieApplication;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallsListener;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.CallsManagerException;

public class SipCallsManagerStateHolder extends CallsListener {
	final Object lock = new Object();
	Call[] calls;
	Call activeCall;
	boolean ready = false;
	private Handler handler;

	public SipCallsManagerStateHolder() {
		// Handler() binds to the constructing thread's Looper, so the holder must be created on a
		// thread that has one; otherwise the constructor throws.
		handler = new Handler();
	}

	protected void onCallsChanged(Call calls[], Call activeCall) {
	}

	/**
	 * Notifies listener about call state changes
	 * 
	 * @param calls
	 * @param activeCall
	 */
	@Override
	public final void onCalls(Call calls[], Call activeCall) {
		// Posting means the fields and onCallsChanged are only touched from the Handler's thread.
		handler.post(new CallsUpdateTask(this, calls, activeCall));
	}

	/**
	 * Starts/Stops listening for calls state changes
	 * 
	 * @param listen
	 *            true - starts listen for changes, false -stops it
	 */
	public final void setListening(boolean listen) {
		CallsManager callsManager = VippieApplication.getSipEngine().getCallsManager();
		if (listen)
			callsManager.addListener(this);
		else
			callsManager.removeListener(this);
	}

	public final void requestCalls() throws CallsManagerException {
		CallsManager callsManager = VippieApplication.getSipEngine().getCallsManager();
		callsManager.requestCalls(this);
	}

}
