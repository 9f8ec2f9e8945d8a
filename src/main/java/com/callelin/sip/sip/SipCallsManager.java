/*
 * Builds the app's calls from the SIP service's broadcasts. start registers five receivers, one
 * for each action, and stop removes them, so no broadcast reaches this manager while it is
 * stopped. Outgoing calls are made here directly, and incoming calls are created from the
 * incoming-call broadcast with the id it carries. Later changes to an existing call go through
 * runOnCall, which finds the call by id, applies the change and then tells CallsManager's
 * listeners.
 */
package com.callelin.sip.sip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.callelin.sip.service.SipService;
import com.jalvatra.sip.Call;
import com.jalvatra.sip.CallAction;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.CallsManager;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

/**
 * Keeps the SipCalls up to date from the SIP service's broadcasts.
 */
public final class SipCallsManager extends CallsManager {

	private final Context context;

	private final BroadcastReceiver[] receivers;

	/**
	 * Paired by index with receivers: CallStateReceiver goes with ACTION_CALL_STATE and so on, so
	 * reordering one array means reordering the other.
	 */
	private final String[] actions = { SipService.ACTION_CALL_STATE, SipService.ACTION_AUDIO_MEDIA_STATE,
			SipService.ACTION_VIDEO_MEDIA_STATE, SipService.ACTION_VIDEO_OFFER, SipService.ACTION_INCOMING_CALL };

	public SipCallsManager(Context context) {
		this.context = context;
		receivers = new BroadcastReceiver[] { new CallStateReceiver(this), new AudioStateReceiver(this),
				new VideoCallRequestReceiver(this), new VideoOfferReceiver(this), new IncomingCallReceiver(this) };
	}

	@Override
	protected final void start() {
		super.start();
		// super.start runs first, so the manager already counts as started when the first
		// broadcast arrives.
		for (int i = 0; i < receivers.length; i++)
			context.registerReceiver(receivers[i], new IntentFilter(actions[i]));
	}

	@Override
	protected final void stop() {
		for (BroadcastReceiver receiver : receivers)
			context.unregisterReceiver(receiver);
		super.stop();
	}

	@Override
	public final Call makeCall(SipUri uri, boolean video) throws CallException {
		// Type 1 marks an outgoing call; the call is added only after its own makeCall returns, so
		// a CallException leaves it out of the list.
		SipCall call = new SipCall(uri, 1, video);
		call.makeCall();
		addCall(call);
		return call;
	}

	final void onIncomingCall(int id, String uri, boolean video) {
		// Type 0 marks an incoming call; the id from the broadcast lets later state broadcasts
		// find it through findCall.
		SipCall call = new SipCall(SipUri.parse(uri), 0, video);
		call.setId(id);
		addCall(call);
	}

	/**
	 * Runs the action on the call with this id, then tells the listeners.
	 */
	final void runOnCall(int id, CallAction action) {
		Call call = findCall(id);
		if (call == null) {
			// A broadcast for an id that is not listed, such as one for a call already removed as
			// ENDED, is logged and dropped without telling the listeners.
			Logger.debug("SipCallsManager: no call with id " + id);
			return;
		}
		action.execute(call);
		callsChanged();
	}
}
