/*
 * Single-method listener the app uses to report that work has finished.
 */
package edu.telrorex.common.callback;

/**
 * Told when something is done: the sender and what came of it (either may be null).
 */
public interface Callback {
	void onCallback(Object sender, Object result);
}
