/*
 * Each schedule records the id and posts a TimerJob on the main looper after the delay; cancel
 * only takes the id off the list, and the job stays queued. Both are synchronized, so they never
 * change the list at the same time.
 */
package com.jalvatra.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the timers that the native stack asks for on the main looper.
 */
public final class TimerWrapper {

	final List<Integer> scheduleEntries = new ArrayList<Integer>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public final synchronized void schedule(final int id, final long delayMs) {
		scheduleEntries.add(id);
		handler.postDelayed(new TimerJob(this, id), delayMs);
	}

	/**
	 * Integer.valueOf makes remove take the element, not an index, so cancel(3) removes the id 3
	 * and not the fourth entry; an id scheduled twice is listed twice, and one cancel removes only
	 * one of them.
	 */
	public final synchronized void cancel(final int id) {
		// A job already posted finds its id gone and only logs.
		scheduleEntries.remove(Integer.valueOf(id));
	}

}
