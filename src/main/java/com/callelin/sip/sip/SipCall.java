package com.callelin.sip.sip;

import com.callelin.sip.VippieApplication;
import com.jalvatra.sip.AbstractCall;
import com.jalvatra.sip.CallException;
import com.jalvatra.sip.SipUri;
import com.jalvatra.util.Logger;

import java.util.Date;

public final class SipCall extends AbstractCall {
	protected int pjsipState;

	protected SipCall(SipUri remoteUri, int type, boolean isVideoRequested) {
		super(type);
		// -1 marks a call with no engine id yet; makeCall replaces it, and end refuses to act
		// while it remains.
		super.setId(-1);
		setVideoRequested(isVideoRequested);
		pjsipState = 0;
		if (remoteUri == null)
			throw new NullPointerException();
		setUri(remoteUri);
	}

	/**
	 * Returns string value of this call.
	 */
	@Override
	public final String toString() {
		return String.format("SipCall uri: %s id: %d pjsip_state: %s state: %s type: %d, isVideoRequested: %b",
				getUri(), getId(), pjsipStateName(pjsipState), stateName(getState()), getType(), isVideoRequested());
	}

	/**
	 * Places call to remote host.
	 * 
	 * @return Returns call unique id
	 * @throws CallException
	 */
	public final int makeCall() throws CallException {
		int id;
		try {
			Logger.info("SipCall making " + toString());
			id = SipManager.getInstance().makeCall(getUri().toUriString(), isVideoRequested());
			// The id is stored before the range check, so a negative id stays on the call even
			// though makeCall then throws.
			super.setId(id);
			Logger.debug("SipCall - makeCall - assigned call id: " + id);
		} catch (Exception e) {
			throw new CallException(e);
		}
		if (id < 0)
			throw new CallException("PJSipCall: id < 0");
		else
			return id;
	}

	/**
	 * Accepts an incoming call.
	 * 
	 * @param wantsVideo
	 * @throws CallException
	 */
	@Override
	public final void accept(boolean wantsVideo) throws CallException {
		try {
			Logger.info("SipCall accepting " + this);
			// An outgoing or already established call cannot be accepted; the CallException thrown
			// here is caught below, logged and wrapped in a second CallException.
			if (!isIncoming() || isEstablished())
				throw new CallException("Cant accept call: " + this);
			else
				SipManager.getInstance().answerCall(getId(), wantsVideo);
		} catch (Exception e) {
			Logger.verbose("SipCall error while accepting call: " + e);
			throw new CallException(e);
		}
	}

	/**
	 * Hangup, reject or cancel call.
	 * 
	 * @throws CallException
	 */
	@Override
	public final void end() throws CallException {
		try {
			Logger.info("SipCall ending " + this);
			// This CallException is likewise caught and wrapped by the catch below.
			if (getId() == -1)
				throw new CallException();
			// An incoming call that is not yet established is rejected; every other call is hung
			// up.
			if (isIncoming() && !isEstablished())
				SipManager.getInstance().rejectCall(getId());
			else
				SipManager.getInstance().hangupCall(getId());
		} catch (Exception e) {
			throw new CallException(e);
		}
	}

	/**
	 * Redirect this call to some other address
	 * 
	 * @param targetUri
	 * @throws CallException
	 */
	@Override
	public final void redirect(SipUri targetUri) throws CallException {
		try {
			SipManager.getInstance().redirectCall(getId(), targetUri.toUriString());
		} catch (Exception e) {
			throw new CallException(e);
		}
	}

	/**
	 * Request update of this call This can be used to start/stop or modify
	 * video
	 * 
	 * @param enableVideo
	 * @throws CallException
	 */
	@Override
	public final void setVideoEnabled(boolean enableVideo) throws CallException {
		// Does nothing when video is already in the requested state; the local flag changes only
		// after updateVideo returns, so a failure leaves it unchanged.
		if (isVideoEnabled() != enableVideo)
			try {
				SipManager.getInstance().updateVideo(getId(), enableVideo);
				super.setVideoEnabled(enableVideo);
			} catch (Exception e) {
				throw new CallException(e);
			}
	}

	/**
	 * Updates the hold state of this call from whether its audio is active.
	 */
	@Override
	public final void toggleHold() throws CallException {
		try {
			// Passes true while audio is active (audio state 1) and false otherwise; the base
			// toggleHold runs only after the service call returns.
			SipManager.getInstance().setHold(getId(), isAudioActive());
			super.toggleHold();
		} catch (Exception e) {
			Logger.verbose(e);
			throw new CallException(e);
		}
	}

	/**
	 * Send dtmf sequence defined as string
	 */
	@Override
	public final void sendDtmf(String dtmfSequence) throws CallException {
		try {
			// The tone duration is read from the settings on each send, so a changed setting
			// applies to the next sequence.
			int duration = VippieApplication.getSettings().getDtmfDuration();
			SipManager.getInstance().sendDtmf(getId(), dtmfSequence, duration);
			super.sendDtmf(dtmfSequence);
		} catch (Exception e) {
			throw new CallException(e);
		}
	}

	@Override
	public final void acceptVideoOffer() throws CallException {
		try {
			// Without a pending offer this returns without error and sends nothing.
			if (hasVideoOffer())
				SipManager.getInstance().acceptVideoOffer(getId());
		} catch (Exception e) {
			throw new CallException(e);
		}
	}

	@Override
	public final void rejectVideoOffer() throws CallException {
		try {
			// Unlike acceptVideoOffer, this sends the rejection whether or not an offer is
			// pending.
			SipManager.getInstance().rejectVideoOffer(getId());
		} catch (Exception e) {
			throw new CallException(e);
		}
	}

	@Override
	public final boolean isAudioActive() {
		// Audio state 1 is the value AudioMediaStateHandler logs as ACTIVE.
		return super.getAudioState() == 1;
	}

	/**
	 * On the ended state (5) the call is written to the call log.
	 */
	@Override
	protected final void setState(int state) {
		super.setState(state);
		if (state == ENDED) {
			// Type 0 counts as incoming. An unanswered incoming call logs type 2, any outgoing
			// call logs 1, and an answered incoming call logs 0; for example, type 0 with
			// wasAnswered false gives 2.
			boolean incoming = getType() == 0;
			int logType;
			if (incoming && !wasAnswered())
				logType = 2;
			else if (!incoming)
				logType = 1;
			else
				logType = 0;
			VippieApplication.getCallLog().addEntry(getUri(), logType, getDuration(), new Date(getStartTime()));
		}
	}

	/**
	 * Stores the pjsip state and maps it to the call state.
	 */
	final void setPjsipState(int pjsipState) {
		this.pjsipState = pjsipState;
		// Unlisted values leave state at 0. For example, pjsip state 1 (CALLING) gives call state
		// 2, and 2 (INCOMING) gives 1.
		int state = 0;
		switch (pjsipState) {
		case 0:
		case 1:
			state = 2;
			break;

		case 2:
			state = 1;
			break;

		case 3:
			state = 3;
			break;

		case 4:
			// CONNECTING keeps the current call state, but setState still runs with it below.
			state = getState();
			break;

		case 5:
			state = ESTABLISHED;
			break;

		case 6:
			state = ENDED;
			break;
		}
		// setState runs on every update, so a repeated DISCONNECTED maps to ENDED again and writes
		// another log entry.
		setState(state);
	}

	final void setStatus(int statusCode) {
		super.setStatusCode(statusCode);
	}

	/**
	 * These overrides only call super, but declaring them in this package lets the package's
	 * handlers, such as AudioMediaStateHandler, call the protected methods on a SipCall.
	 */
	@Override
	protected final void setId(int id) {
		super.setId(id);
	}

	@Override
	protected final void setVideoState(int videoState) {
		super.setVideoState(videoState);
	}

	@Override
	protected final void setAudioState(int audioState) {
		super.setAudioState(audioState);
	}

	@Override
	protected final void onVideoOffer() {
		super.onVideoOffer();
	}

	/**
	 * Names a raw state for log text; any value outside 0 to 6 gives the INVALID marker.
	 */
	public static String pjsipStateName(int pjsipState) {
		String name;
		switch (pjsipState) {
		case 0:
			name = "IDLE";
			break;

		case 1:
			name = "CALLING";
			break;

		case 2:
			name = "INCOMING";
			break;

		case 3:
			name = "EARLY";
			break;

		case 4:
			name = "CONNECTING";
			break;

		case 5:
			name = "CONFIRMED";
			break;

		case 6:
			name = "DISCONNECTED";
			break;

		default:
			name = "INVALID!!!";
			break;
		}
		return name;
	}

}
