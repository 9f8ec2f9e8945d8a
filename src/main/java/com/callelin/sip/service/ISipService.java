/*
 * The requests the app sends to the SIP stack; every call is named by the integer id that makeCall
 * returns or that an incoming-call broadcast carries.
 */
package com.callelin.sip.service;

/**
 * The calls that SipService takes.
 */
public interface ISipService {

	void register(String account);

	int makeCall(String uri, boolean video);

	void answerCall(int id, boolean video);

	void rejectCall(int id);

	void hangupCall(int id);

	void redirectCall(int id, String target);

	void updateVideo(int id, boolean enable);

	void setHold(int id, boolean hold);

	void sendDtmf(int id, String digits, int durationMs);

	void acceptVideoOffer(int id);

	void rejectVideoOffer(int id);

	void setCodecPriority(String name, int priority, int type);

}
