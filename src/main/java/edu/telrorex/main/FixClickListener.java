/*
 * Asks the viewer to use FIT_CENTER, which scales the whole picture to fit inside the view and
 * keeps its proportions.
 */
package edu.telrorex.main;

import android.view.View;
import android.widget.ImageView;

/**
 * Fits the shown picture into the screen.
 */
final class FixClickListener implements View.OnClickListener {
	final ImageViewerActivity activity;

	FixClickListener(ImageViewerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setPictureScale(ImageView.ScaleType.FIT_CENTER);
	}
}
