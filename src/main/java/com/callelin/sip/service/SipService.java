/*
 * Links the app to the native SIP stack in both directions. onCreate makes this service the
 * stack's listener, and onBind hands out a binder whose methods pass each request unchanged to
 * PJSIPWrapper. Each stack callback becomes a broadcast limited to this app's package, so requests
 * go in through the binder and results come back only as broadcasts. SipManager and the receivers
 * of SipCallsManager pick those up by action name, so the action strings and extra keys here are
 * the contract they read.
 */
package com.callelin.sip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;

/**
 * Hosts the SIP stack: passes the app's calls to it and sends each of its events as a broadcast.
 */
public class SipService extends Service implements PJSIPWrapper.Listener {

	/**
	 * SipManager uses this as the action of its bind intent.
	 */
	public static final String ACTION_SERVICE = "com.callelin.sip.service.SipService";

	public static final String ACTION_CALL_STATE = "com.callelin.sip.CALL_STATE";

	public static final String ACTION_AUDIO_MEDIA_STATE = "com.callelin.sip.AUDIO_MEDIA_STATE";

	public static final String ACTION_VIDEO_MEDIA_STATE = "com.callelin.sip.VIDEO_MEDIA_STATE";

	public static final String ACTION_VIDEO_OFFER = "com.callelin.sip.VIDEO_OFFER";

	public static final String ACTION_REGISTRATION_STATE = "com.callelin.sip.REGISTRATION_STATE";

	public static final String ACTION_MWI = "com.callelin.sip.MWI";

	public static final String ACTION_INCOMING_CALL = "com.callelin.sip.INCOMING_CALL";

	@Override
	public void onCreate() {
		super.onCreate();
		// Without this the stack has nowhere to deliver its callbacks, and none of the broadcasts
		// below are ever sent.
		PJSIPWrapper.setListener(this);
	}

	@Override
	public IBinder onBind(final Intent intent) {
		// A new stub on each bind; it holds no state of its own, so every stub reaches the same
		// static PJSIPWrapper.
		return new SipServiceStub() {
			public void register(final String account) {
				PJSIPWrapper.register(account);
			}

			public int makeCall(final String uri, final boolean video) {
				return PJSIPWrapper.makeCall(uri, video);
			}

			public void answerCall(final int id, final boolean video) {
				PJSIPWrapper.answerCall(id, video);
			}

			public void rejectCall(final int id) {
				PJSIPWrapper.rejectCall(id);
			}

			public void hangupCall(final int id) {
				PJSIPWrapper.hangupCall(id);
			}

			public void redirectCall(final int id, final String target) {
				PJSIPWrapper.redirectCall(id, target);
			}

			public void updateVideo(final int id, final boolean enable) {
				PJSIPWrapper.updateVideo(id, enable);
			}

			public void setHold(final int id, final boolean hold) {
				PJSIPWrapper.setHold(id, hold);
			}

			public void sendDtmf(final int id, final String digits, final int durationMs) {
				PJSIPWrapper.sendDtmf(id, digits, durationMs);
			}

			public void acceptVideoOffer(final int id) {
				PJSIPWrapper.acceptVideoOffer(id);
			}

			public void rejectVideoOffer(final int id) {
				PJSIPWrapper.rejectVideoOffer(id);
			}

			public void setCodecPriority(final String name, final int priority, final int type) {
				PJSIPWrapper.setCodecPriority(name, priority, type);
			}
		};
	}

	private void send(final Intent intent) {
		// setPackage keeps the broadcast inside this app, so only the app's own registered
		// receivers get it.
		sendBroadcast(intent.setPackage(getPackageName()));
	}

	@Override
	public void onCallState(final int id, final int state, final int status, final String info) {
		// The call id goes in every call broadcast so that receivers can find the matching call;
		// info is the status text, which carries the redirect target on a redirect.
		send(new Intent(ACTION_CALL_STATE).putExtra("EXTRA_CALL_ID", id).putExtra("EXTRA_CALLSTATE", state)
				.putExtra("EXTRA_STATUS", status).putExtra("EXTRA_STATUS_INFO", info));
	}

	@Override
	public void onAudioMediaState(final int id, final int state) {
		send(new Intent(ACTION_AUDIO_MEDIA_STATE).putExtra("EXTRA_CALL_ID", id).putExtra("EXTRA_AUDIO_MEDIA_STATE",
				state));
	}

	@Override
	public void onVideoMediaState(final int id, final int state) {
		// The video media state goes out as an int under the same key that the incoming-call
		// broadcast uses for a boolean, so a receiver has to read this key by the type that goes
		// with the action.
		send(new Intent(ACTION_VIDEO_MEDIA_STATE).putExtra("EXTRA_CALL_ID", id).putExtra(
				"EXTRA_IS_VIDEO_CALL_REQUESTED", state));
	}

	@Override
	public void onVideoOffer(final int id) {
		send(new Intent(ACTION_VIDEO_OFFER).putExtra("EXTRA_CALL_ID", id));
	}

	@Override
	public void onRegistrationState(final int code, final String reason, final String account) {
		// Reason and account are packed into one two-element array, reason first; SipManager only
		// logs it and keeps just the code.
		send(new Intent(ACTION_REGISTRATION_STATE).putExtra("EXTRA_REGSTATE", code).putExtra("EXTRA_REGSTATE_INFO",
				new String[] { reason, account }));
	}

	@Override
	public void onMwi(final String body) {
		send(new Intent(ACTION_MWI).putExtra("EXTRA_MESSAGE_BODY", body));
	}

	@Override
	public void onIncomingCall(final int id, final String remoteUri, final boolean video) {
		// IncomingCallReceiver reads these three extras back under the same keys.
		send(new Intent(ACTION_INCOMING_CALL).putExtra("EXTRA_CALL_ID", id).putExtra("EXTRA_REMOTE_URI", remoteUri)
				.putExtra("EXTRA_IS_VIDEO_CALL_REQUESTED", video));
	}

}
