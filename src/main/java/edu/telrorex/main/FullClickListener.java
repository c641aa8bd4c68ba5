/*
 * Asks the viewer to use CENTER, which centres the picture at its own size without scaling and
 * crops whatever overflows.
 */
package edu.telrorex.main;

import android.view.View;
import android.widget.ImageView;

/**
 * Shows the picture at its full size, centred.
 */
final class FullClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;

	FullClickListener(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setPictureScale(ImageView.ScaleType.CENTER);
	}
}
