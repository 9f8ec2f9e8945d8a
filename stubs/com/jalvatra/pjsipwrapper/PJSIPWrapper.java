package com.jalvatra.pjsipwrapper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the native PJSIP stack and the network behind it, which can't be had here. It keeps
 * the live call ids and reports each operation's outcome to the listener at once, as the far end
 * would answer; incomingCall, offerVideo and mwi play the far end. The records it keeps (DTMF,
 * codec priorities, fired timers) are for the start and the tests to read.
 */
public final class PJSIPWrapper {

	/** The stack's events, one method each. */
	public interface Listener {

		void onCallState(int id, int state, int status, String info);

		void onAudioMediaState(int id, int state);

		void onVideoMediaState(int id, int state);

		void onVideoOffer(int id);

		void onRegistrationState(int code, String reason, String account);

		void onMwi(String body);

		void onIncomingCall(int id, String remoteUri, boolean video);

	}

	// PJSIP call states used here, and media states (0 NONE, 1 ACTIVE, 2 LOCAL_HOLD).
	private static final int CALLING = 1, INCOMING = 2, CONFIRMED = 5, DISCONNECTED = 6;

	private static Listener listener;

	private static int nextId;

	private static final Set<Integer> calls = new HashSet<Integer>();

	public static final Map<Integer, String> dtmfDigits = new HashMap<Integer, String>();

	public static final Map<Integer, Integer> dtmfDurations = new HashMap<Integer, Integer>();

	public static final Map<String, Integer> codecPriorities = new HashMap<String, Integer>();

	public static final List<Integer> firedTimers = new CopyOnWriteArrayList<Integer>();

	private PJSIPWrapper() {
	}

	public static synchronized void setListener(final Listener l) {
		listener = l;
	}

	private static synchronized int newCall() {
		calls.add(nextId);
		return nextId++;
	}

	private static synchronized void check(final int id) {
		if (!calls.contains(id)) {
			throw new IllegalArgumentException("No call " + id);
		}
	}

	private static void disconnect(final int id, final int status, final String info) {
		check(id);
		synchronized (PJSIPWrapper.class) {
			calls.remove(id);
		}
		listener.onCallState(id, DISCONNECTED, status, info);
	}

	public static void register(final String account) {
		if (account.matches("sips?:[^@\\s]+@[^@\\s]+")) {
			listener.onRegistrationState(200, "OK", account);
		} else {
			listener.onRegistrationState(400, "Bad Request", account);
		}
	}

	public static int makeCall(final String uri, final boolean video) {
		final int id = newCall();
		listener.onCallState(id, CALLING, 0, uri);
		return id;
	}

	public static void answerCall(final int id, final boolean video) {
		check(id);
		listener.onCallState(id, CONFIRMED, 200, "OK");
		listener.onAudioMediaState(id, 1);
		if (video) {
			listener.onVideoMediaState(id, 1);
		}
	}

	public static void rejectCall(final int id) {
		disconnect(id, 603, "Decline");
	}

	public static void hangupCall(final int id) {
		disconnect(id, 200, "OK");
	}

	public static void redirectCall(final int id, final String target) {
		disconnect(id, 302, target);
	}

	public static void setHold(final int id, final boolean hold) {
		check(id);
		listener.onAudioMediaState(id, hold ? 2 : 1);
	}

	public static void updateVideo(final int id, final boolean enable) {
		check(id);
		listener.onVideoMediaState(id, enable ? 1 : 0);
	}

	public static void acceptVideoOffer(final int id) {
		updateVideo(id, true);
	}

	public static void rejectVideoOffer(final int id) {
		updateVideo(id, false);
	}

	public static synchronized void sendDtmf(final int id, final String digits, final int durationMs) {
		check(id);
		if (!digits.matches("[0-9*#A-D]*")) {
			throw new IllegalArgumentException("Not DTMF: " + digits);
		}
		final String sent = dtmfDigits.get(id);
		dtmfDigits.put(id, sent == null ? digits : sent + digits);
		dtmfDurations.put(id, durationMs);
	}

	public static synchronized void setCodecPriority(final String name, final int priority, final int type) {
		codecPriorities.put(name, priority);
	}

	public static void timerFire(final int id) {
		firedTimers.add(id);
	}

	/** The far end calls: a new id, reported as an incoming call, then INCOMING. */
	public static int incomingCall(final String fromUri, final boolean video) {
		final int id = newCall();
		listener.onIncomingCall(id, fromUri, video);
		listener.onCallState(id, INCOMING, 0, fromUri);
		return id;
	}

	public static void offerVideo(final int id) {
		check(id);
		listener.onVideoOffer(id);
	}

	public static void mwi(final String body) {
		listener.onMwi(body);
	}

}
