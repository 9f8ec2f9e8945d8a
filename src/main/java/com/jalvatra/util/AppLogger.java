/*
 * Adapts LogSink calls to a LogHandler, mapping each method to a numeric level from 5 for warn
 * down to 1 for verbose. Every call is stamped with the current wall-clock time and the fixed tag
 * "Softphone". The handler is a DefaultLogHandler created with the instance and cannot be
 * replaced.
 */
package com.jalvatra.util;

import com.jalvatra.log.DefaultLogHandler;
import com.jalvatra.log.LogHandler;

public final class AppLogger implements LogSink {

	private LogHandler delegate = new DefaultLogHandler();

	@Override
	public final void warn(final String msg) {
		log(5, msg);
	}

	@Override
	public final void info(final String msg) {
		log(4, msg);
	}

	@Override
	public final void debug(final String msg) {
		log(3, msg);
	}

	@Override
	public final void trace(final String msg) {
		log(2, msg);
	}

	@Override
	public final void trace(final Throwable e) {
		log(2, e);
	}

	@Override
	public final void trace(final String msg, final Throwable e) {
		log(2, msg, e);
	}

	@Override
	public final void verbose(final String msg) {
		log(1, msg);
	}

	@Override
	public final void verbose(final Throwable e) {
		log(1, e);
	}

	@Override
	public final void verbose(final String msg, final Throwable e) {
		log(1, msg, e);
	}

	private void log(final int level, final String msg) {
		delegate.log(System.currentTimeMillis(), level, "Softphone", msg);
	}

	private void log(final int level, final Throwable e) {
		// A null throwable makes e.toString() throw NullPointerException here, while the
		// message-and-throwable overload formats it as "null".
		delegate.log(System.currentTimeMillis(), level, "Softphone", e.toString());
	}

	private void log(final int level, final String msg, final Throwable e) {
		// For example, message "x" with a bare IOException becomes "x e: java.io.IOException".
		delegate.log(System.currentTimeMillis(), level, "Softphone", String.format("%s e: %s", msg, e));
	}

}
