/*
 * Holds the state shared by every call and does its bookkeeping. setState stamps the monotonic
 * time when a call first reaches ESTABLISHED and when it reaches ENDED, and getDuration derives
 * the talk time from those two stamps. Subclasses feed in the id, state and media states through
 * the protected setters and must provide accept, end, redirect, isAudioActive and the video-offer
 * answers. toggleHold and sendDtmf only log here. The video-offer flag is raised by onVideoOffer
 * and cleared by any setVideoState.
 */
package com.jalvatra.sip;

import android.os.SystemClock;

import com.jalvatra.util.Logger;

/**
 * One call's state: type 0 incoming or 1 outgoing, the call state, its times and its media.
 */
public abstract class AbstractCall implements Call {

	public static final int ESTABLISHED = 4;

	public static final int ENDED = 5;

	/**
	 * Indexed by state number, from 0 IDLE to 5 ENDED, so ESTABLISHED and ENDED above must keep
	 * their values 4 and 5.
	 */
	private static final String[] STATE_NAMES = { "IDLE", "INCOMING", "CALLING", "RINGING", "ESTABLISHED", "ENDED" };

	private final int type;

	/**
	 * Taken when the object is built, not when the call connects.
	 */
	private final long startTime = System.currentTimeMillis();

	// Established and end times run on the monotonic clock; the start time is the wall clock's.
	private long establishedTime;

	private long endTime;

	private boolean answered;

	private int id;

	private SipUri uri;

	private int state;

	private int statusCode;

	// Media states: 0 NONE, 1 ACTIVE, 2 LOCAL_HOLD, 3 REMOTE_HOLD, 4 ERROR.
	private int audioState;

	private int videoState;

	private boolean videoRequested;

	private boolean videoEnabled;

	private boolean videoOffer;

	protected AbstractCall(final int type) {
		this.type = type;
	}

	public static String stateName(final int state) {
		// A number outside 0 to 5 gives INVALID instead of throwing; stateName(4) gives
		// ESTABLISHED.
		return state >= 0 && state < STATE_NAMES.length ? STATE_NAMES[state] : "INVALID";
	}

	@Override
	public int getId() {
		return id;
	}

	protected void setId(final int id) {
		this.id = id;
	}

	public SipUri getUri() {
		return uri;
	}

	public void setUri(final SipUri uri) {
		this.uri = uri;
	}

	public int getType() {
		return type;
	}

	public boolean isIncoming() {
		return type == 0;
	}

	@Override
	public int getState() {
		return state;
	}

	protected void setState(final int state) {
		// Times are stamped only when the state really changes, so a repeated ESTABLISHED leaves
		// establishedTime where it was.
		if (state != this.state) {
			if (state == ESTABLISHED) {
				// answered stays true after the call ends, which lets getDuration tell an ended
				// talk from a call that was never answered.
				answered = true;
				establishedTime = SystemClock.elapsedRealtime();
			} else if (state == ENDED) {
				endTime = SystemClock.elapsedRealtime();
			}
		}
		this.state = state;
	}

	public boolean isEstablished() {
		return state == ESTABLISHED;
	}

	public boolean wasAnswered() {
		return answered;
	}

	public long getStartTime() {
		return startTime;
	}

	public long getDuration() {
		// Meaningful once the state is ENDED, because endTime is still 0 before that. Example:
		// established at 10000 ms and ended at 13000 ms gives 3000; an unanswered call gives 0.
		return answered ? endTime - establishedTime : 0;
	}

	public void setStatusCode(final int statusCode) {
		this.statusCode = statusCode;
	}

	public int getAudioState() {
		return audioState;
	}

	protected void setAudioState(final int audioState) {
		this.audioState = audioState;
	}

	public int getVideoState() {
		return videoState;
	}

	protected void setVideoState(final int videoState) {
		this.videoState = videoState;
		// Any video state update, even to the same value, clears a pending offer, so the update
		// that follows acceptVideoOffer ends hasVideoOffer.
		videoOffer = false;
	}

	public void setVideoRequested(final boolean videoRequested) {
		this.videoRequested = videoRequested;
	}

	public boolean isVideoRequested() {
		return videoRequested;
	}

	public boolean isVideoEnabled() {
		return videoEnabled;
	}

	@Override
	public void setVideoEnabled(final boolean enableVideo) throws CallException {
		// Here only the flag changes; nothing is sent to the stack.
		videoEnabled = enableVideo;
	}

	@Override
	public void toggleHold() throws CallException {
		Logger.debug("Hold toggled on call " + id);
	}

	@Override
	public void sendDtmf(final String dtmfSequence) throws CallException {
		Logger.debug("DTMF " + dtmfSequence + " sent on call " + id);
	}

	protected void onVideoOffer() {
		videoOffer = true;
	}

	public boolean hasVideoOffer() {
		return videoOffer;
	}

}
