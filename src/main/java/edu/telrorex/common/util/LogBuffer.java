package edu.telrorex.common.util;

import android.util.Log;

/**
 * Keeps the steps of loading in memory and in the log.
 */
public final class LogBuffer {
	private static final StringBuilder buffer = new StringBuilder();

	public static synchronized void append(String line) {
		buffer.append(line).append('\n');
		Log.d("LogBuffer", line);
	}
}
