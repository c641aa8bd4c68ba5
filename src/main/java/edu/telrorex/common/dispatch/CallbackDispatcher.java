/*
 * Holds one attached activity; attach must come before dispatch, and the callback always gets null
 * as its result.
 */
package edu.telrorex.common.dispatch;

import android.app.Activity;

import edu.telrorex.common.callback.Callback;

/**
 * Runs callbacks on the UI thread of the activity it is attached to, with that activity as the
 * sender.
 */
public final class CallbackDispatcher {
	private Activity activity;

	public final void attach(Activity activity) {
		this.activity = activity;
	}

	public final void dispatch(final Callback callback) {
		// Copied to a local, so a later attach does not change the sender of a callback that is
		// already queued.
		final Activity sender = this.activity;
		sender.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				callback.onCallback(sender, null);
			}
		});
	}
}
