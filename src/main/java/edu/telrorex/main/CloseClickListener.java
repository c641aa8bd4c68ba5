/*
 * Finishes the picture viewer activity when its view is tapped.
 */
package edu.telrorex.main;

import android.view.View;

/**
 * Closes the picture viewer.
 */
final class CloseClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;

	CloseClickListener(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
