/*
 * A single instance for the process that connects the engine to SipService. start resets all
 * state, builds a SipEngine from SipCallsManager, SipCodecConfig and MwiMonitor, and posts a bind
 * message to its handler. bind, retryBind, initService, onServiceReady and onServiceLost are the
 * package-private steps of that lifecycle. Once bound, each call method passes straight to the
 * service through sipService.
 */
package com.callelin.sip.sip;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.callelin.sip.VippieApplication;
import com.callelin.sip.service.ISipService;
import com.callelin.sip.service.SipService;
import com.callelin.sip.settings.SettingValue;
import com.jalvatra.sip.SipEngine;
import com.jalvatra.util.Logger;

import java.util.Arrays;

/**
 * Binds the SIP service, keeps the registration state and passes the app's calls to the service.
 */
public final class SipManager {

	private static final SipManager instance = new SipManager();

	/**
	 * Package-visible so that tests can check whether a bind completed; start and onServiceLost
	 * set it to null, and every call method below uses it without a check, so calling one while it
	 * is null throws NullPointerException.
	 */
	static ISipService sipService;

	private Context context;

	private SipEngine engine;

	private SipManagerBindHandler bindHandler;

	private RegistrationStateReceiver registrationReceiver;

	private int registrationState;

	private SipManager() {
	}

	public static SipManager getInstance() {
		return instance;
	}

	/**
	 * Begins afresh: a new engine, and a bind to the SIP service from the main thread.
	 */
	public final void start(Context context) {
		this.context = context;
		// Every field is reset, so a second start in the same process begins from the same state
		// as the first.
		sipService = null;
		registrationReceiver = null;
		registrationState = 0;
		engine = new SipEngine(new SipCallsManager(context), new SipCodecConfig(), new MwiMonitor(context));
		bindHandler = new SipManagerBindHandler(this);
		// Message 0 with the service action as obj; the bind is posted rather than made here, so
		// it happens when the handler processes the message.
		bindHandler.sendMessage(bindHandler.obtainMessage(0, SipService.ACTION_SERVICE));
	}

	public final SipEngine getEngine() {
		return engine;
	}

	final void bind() {
		Intent intent = new Intent(SipService.ACTION_SERVICE).setClass(context, SipService.class);
		// bindService returns false when no service could be bound; that is reported as an
		// IllegalStateException to the caller.
		if (!context.bindService(intent, new SipServiceConnection(this), Context.BIND_AUTO_CREATE))
			throw new IllegalStateException("SipService not bound");
	}

	final void retryBind(String intentAction) {
		// The same message is reposted 1000 ms later; bindIsRetriedAfterASecond expects two
		// attempts once one more second has passed.
		bindHandler.sendMessageDelayed(bindHandler.obtainMessage(0, intentAction), 1000);
	}

	final void initService() {
		registrationReceiver = new RegistrationStateReceiver(this);
		// Registered before the register request, so the result broadcast that request sets off
		// has a receiver waiting.
		context.registerReceiver(registrationReceiver, new IntentFilter(SipService.ACTION_REGISTRATION_STATE));
		SettingValue account = VippieApplication.getSettings().getSettingsStore().get("settings_key_account");
		// A missing account is sent as the empty string, never as null.
		sipService.register(account == null ? "" : account.getString());
	}

	final void onServiceReady() {
		engine.start();
	}

	final void onServiceLost() {
		// The engine stops first, so the calls manager unregisters its receivers before this one
		// goes and before sipService is cleared.
		engine.stop();
		context.unregisterReceiver(registrationReceiver);
		registrationReceiver = null;
		sipService = null;
	}

	final void onRegistrationState(int state, String[] info) {
		Logger.info("SipManager: registration state " + state + " " + Arrays.toString(info));
		// Only the code is kept, and the reason and account are only logged; the tests expect 200
		// after a good registration and 400 for an incomplete account.
		registrationState = state;
	}

	public final int getRegistrationState() {
		return registrationState;
	}

	final int makeCall(String uri, boolean video) {
		// Returns the stack's call id for the new call.
		return sipService.makeCall(uri, video);
	}

	final void answerCall(int id, boolean video) {
		sipService.answerCall(id, video);
	}

	final void rejectCall(int id) {
		sipService.rejectCall(id);
	}

	final void hangupCall(int id) {
		sipService.hangupCall(id);
	}

	final void redirectCall(int id, String target) {
		sipService.redirectCall(id, target);
	}

	final void updateVideo(int id, boolean enable) {
		sipService.updateVideo(id, enable);
	}

	final void setHold(int id, boolean hold) {
		sipService.setHold(id, hold);
	}

	final void sendDtmf(int id, String digits, int durationMs) {
		sipService.sendDtmf(id, digits, durationMs);
	}

	final void acceptVideoOffer(int id) {
		sipService.acceptVideoOffer(id);
	}

	final void rejectVideoOffer(int id) {
		sipService.rejectVideoOffer(id);
	}

	final void setCodecPriority(String name, int priority, int type) {
		sipService.setCodecPriority(name, priority, type);
	}
}
