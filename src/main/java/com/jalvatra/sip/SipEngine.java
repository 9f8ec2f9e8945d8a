/*
 * Groups one calls manager, one codec manager and one message-waiting handler. start brings them
 * up in the order calls, codecs, then MWI, and stop takes them down in reverse, so the calls
 * manager is the first up and the last down.
 */
package com.jalvatra.sip;

/**
 * Starts and stops the calls manager, the codecs and the message-waiting handler together.
 */
public final class SipEngine {

	private final CallsManager callsManager;

	private final CodecManager codecManager;

	private final MwiHandler mwiHandler;

	public SipEngine(final CallsManager callsManager, final CodecManager codecManager, final MwiHandler mwiHandler) {
		this.callsManager = callsManager;
		this.codecManager = codecManager;
		this.mwiHandler = mwiHandler;
	}

	public CallsManager getCallsManager() {
		return callsManager;
	}

	public MwiHandler getMwiHandler() {
		return mwiHandler;
	}

	public void start() {
		callsManager.start();
		codecManager.init(this);
		mwiHandler.start(this);
	}

	public void stop() {
		mwiHandler.stop();
		codecManager.release();
		callsManager.stop();
	}

}
