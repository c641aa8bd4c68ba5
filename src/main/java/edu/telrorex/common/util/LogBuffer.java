/*
 * Sends each line to the debug log under the tag LogBuffer.
 */
package edu.telrorex.common.util;

import android.util.Log;

/**
 * Writes the steps of loading to the log.
 */
public final class LogBuffer {
	public static void append(String line) {
		Log.d("LogBuffer", line);
	}
}
