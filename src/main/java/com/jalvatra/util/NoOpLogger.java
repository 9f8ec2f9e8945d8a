/*
 * Implements every LogSink method with an empty body, so messages and throwables are discarded
 * unread. Logger installs it as its default and whenever setLogger receives null.
 */
package com.jalvatra.util;

public final class NoOpLogger implements LogSink {

	@Override
	public final void warn(final String msg) {
	}

	@Override
	public final void info(final String msg) {
	}

	@Override
	public final void debug(final String msg) {
	}

	@Override
	public final void trace(final String msg) {
	}

	@Override
	public final void trace(final Throwable e) {
	}

	@Override
	public final void trace(final String msg, final Throwable e) {
	}

	@Override
	public final void verbose(final String msg) {
	}

	@Override
	public final void verbose(final Throwable e) {
	}

	@Override
	public final void verbose(final String msg, final Throwable e) {
	}

}
