/*
 * Passes each message to Log.println with the level unchanged and the time dropped, so callers
 * must use android.util.Log's level numbers.
 */
package com.jalvatra.log;

import android.util.Log;

/**
 * Writes each message to android.util.Log; levels 5 to 2 are Log's WARN to VERBOSE.
 */
public final class DefaultLogHandler implements LogHandler {

	@Override
	public final void log(final long time, final int level, final String tag, final String msg) {
		Log.println(level, tag, msg);
	}

}
