/*
 * The operations that the manager and listeners use on a call without knowing its engine. getId
 * ties the call to the stack's call number. Each action throws CallException when the call cannot
 * take it, such as a second accept or DTMF with a character that is not a digit.
 */
package com.jalvatra.sip;

/**
 * One call, whatever engine places it.
 */
public interface Call {

	int getId();

	int getState();

	boolean isAudioActive();

	void accept(boolean wantsVideo) throws CallException;

	void end() throws CallException;

	void redirect(SipUri target) throws CallException;

	void setVideoEnabled(boolean enableVideo) throws CallException;

	void toggleHold() throws CallException;

	void sendDtmf(String dtmfSequence) throws CallException;

	void acceptVideoOffer() throws CallException;

	void rejectVideoOffer() throws CallException;

}
