/*
 * A single method for each log message; an implementation such as DefaultLogHandler decides where
 * it goes.
 */
package com.jalvatra.log;

/**
 * Receives each log message with its time, level and tag.
 */
public interface LogHandler {

	void log(long time, int level, String tag, String msg);

}
