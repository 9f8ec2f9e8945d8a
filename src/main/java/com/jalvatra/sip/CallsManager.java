/*
 * Keeps the list of live calls and the listeners, and callsChanged is the one path by which
 * changes reach them. It drops the calls whose state is ENDED, takes the last call left as active,
 * and sends the same array to every listener. requestCalls replays the current list to a single
 * listener, but only between start and stop.
 */
package com.jalvatra.sip;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds the live calls and tells its listeners of each change; the newest call is the active one.
 */
public abstract class CallsManager {

	private final List<Call> calls = new ArrayList<Call>();

	private final List<CallsListener> listeners = new ArrayList<CallsListener>();

	private Call activeCall;

	private boolean started;

	public void addListener(final CallsListener listener) {
		listeners.add(listener);
	}

	public void removeListener(final CallsListener listener) {
		listeners.remove(listener);
	}

	public void requestCalls(final CallsListener listener) throws CallsManagerException {
		if (!started) {
			throw new CallsManagerException("Calls manager not started");
		}
		// Unlike callsChanged, this does not remove ENDED calls first; it hands over the list as
		// it stands.
		listener.onCalls(calls.toArray(new Call[calls.size()]), activeCall);
	}

	public abstract Call makeCall(SipUri uri, boolean video) throws CallException;

	protected void addCall(final Call call) {
		calls.add(call);
		callsChanged();
	}

	protected Call findCall(final int id) {
		for (final Call call : calls) {
			if (call.getId() == id) {
				return call;
			}
		}
		return null;
	}

	protected void callsChanged() {
		// Once removed here, an ended call is no longer found by findCall, so later broadcasts for
		// its id are dropped.
		for (final Iterator<Call> it = calls.iterator(); it.hasNext();) {
			if (it.next().getState() == AbstractCall.ENDED) {
				it.remove();
			}
		}
		// Example: with calls A and B added in that order, B is active; when B ends, A becomes
		// active again.
		activeCall = calls.isEmpty() ? null : calls.get(calls.size() - 1);
		final Call[] current = calls.toArray(new Call[calls.size()]);
		// Iterating over a copy lets a listener add or remove listeners from inside onCalls
		// without a ConcurrentModificationException.
		for (final CallsListener listener : new ArrayList<CallsListener>(listeners)) {
			listener.onCalls(current, activeCall);
		}
	}

	protected void start() {
		started = true;
	}

	protected void stop() {
		started = false;
	}

}
