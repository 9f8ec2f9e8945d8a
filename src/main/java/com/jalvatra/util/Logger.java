/*
 * Static entry point whose methods all forward to one shared LogSink. The sink starts as a
 * NoOpLogger, so calls made before setLogger are dropped.
 */
package com.jalvatra.util;

public final class Logger {

	private static LogSink logger = new NoOpLogger();

	public static final void setLogger(final LogSink logger) {
		// Null installs a fresh NoOpLogger, so the field is never null and the forwarding methods
		// need no check.
		Logger.logger = logger == null ? new NoOpLogger() : logger;
	}

	public static final void warn(final String msg) {
		logger.warn(msg);
	}

	public static final void info(final String msg) {
		logger.info(msg);
	}

	public static final void debug(final String msg) {
		logger.debug(msg);
	}

	public static final void trace(final String msg) {
		logger.trace(msg);
	}

	public static final void trace(final Throwable e) {
		logger.trace(e);
	}

	public static final void trace(final String msg, final Throwable e) {
		logger.trace(msg, e);
	}

	public static final void verbose(final String msg) {
		logger.verbose(msg);
	}

	public static final void verbose(final Throwable e) {
		logger.verbose(e);
	}

	public static final void verbose(final String msg, final Throwable e) {
		logger.verbose(msg, e);
	}

}
