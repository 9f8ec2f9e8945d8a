/*
 * Thread that fires one native timer id through PJSIPWrapper.timerFire, but only if the id is
 * still in the wrapper's scheduleEntries. Otherwise it logs a trace.
 */
package com.jalvatra.util;

import com.jalvatra.pjsipwrapper.PJSIPWrapper;

final class TimerJob extends Thread {

	final TimerWrapper wrapper;

	private final int timerId;

	public TimerJob(final TimerWrapper wrapper, final int id) {
		super("TimerJob");
		this.wrapper = wrapper;
		timerId = id;
	}

	@Override
	public final void run() {
		try {
			boolean scheduled = false;
			synchronized (wrapper) {
				if (wrapper.scheduleEntries.contains(timerId)) {
					// Boxing picks remove(Object); on a List, a bare int would remove by index.
					wrapper.scheduleEntries.remove(Integer.valueOf(timerId));
					scheduled = true;
				}
			}
			// The native call runs after the lock is released.
			if (scheduled) {
				PJSIPWrapper.timerFire(timerId);
			} else {
				Logger.trace("Fire from old run " + timerId);
			}
		} catch (final Exception ex) {
			Logger.verbose("Native error ", ex);
		}
	}
}
