/*
 * Reads each message-summary body afresh and keeps no history. The Messages-Waiting line sets the
 * flag, and the number before the slash on the Voice-Message line sets the new count. Each resets
 * when its line is missing, and stop clears both.
 */
package com.jalvatra.sip;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the message-waiting state read from RFC 3842 message-summary bodies.
 */
public abstract class MwiHandler {

	/**
	 * Case-insensitive and multiline, so the header can start any line of the body in any case; a
	 * value other than yes or no does not match and counts as not waiting.
	 */
	private static final Pattern WAITING = Pattern.compile("(?im)^Messages-Waiting:\\s*(yes|no)\\b");

	private static final Pattern VOICE = Pattern.compile("(?im)^Voice-Message:\\s*(\\d+)\\s*/");

	private boolean messageWaiting;

	private int newMessages;

	protected void start(final SipEngine engine) {
		// Nothing to set up here: subclasses subscribe to the notifications.
	}

	protected void stop() {
		messageWaiting = false;
		newMessages = 0;
	}

	public void onMwiReceived(final String body) {
		final Matcher waiting = WAITING.matcher(body);
		// A body without this header sets the flag to false, not to its earlier value.
		messageWaiting = waiting.find() && waiting.group(1).equalsIgnoreCase("yes");
		final Matcher voice = VOICE.matcher(body);
		// "Voice-Message: 2/8 (0/0)" counts 2 new and 8 old; the urgent part in brackets is not kept.
		newMessages = voice.find() ? Integer.parseInt(voice.group(1)) : 0;
	}

	public boolean isMessageWaiting() {
		return messageWaiting;
	}

	public int getNewMessages() {
		return newMessages;
	}

}
