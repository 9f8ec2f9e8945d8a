/*
 * Logging contract that Logger forwards to; only trace and verbose accept a Throwable, alone or
 * with a message.
 */
package com.jalvatra.util;

public interface LogSink {

	void warn(String msg);

	void info(String msg);

	void debug(String msg);

	void trace(String msg);

	void trace(Throwable e);

	void trace(String msg, Throwable e);

	void verbose(String msg);

	void verbose(Throwable e);

	void verbose(String msg, Throwable e);

}
