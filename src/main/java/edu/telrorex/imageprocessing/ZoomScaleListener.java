/*
 * Passes each pinch step's scale factor to applyZoom and returns true, so the detector measures
 * the next factor from this step.
 */
package edu.telrorex.imageprocessing;

import android.view.ScaleGestureDetector;

final class ZoomScaleListener extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {

    final ImageObjectView view;

    ZoomScaleListener(ImageObjectView imageObjectView) {
	this.view = imageObjectView;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
	this.view.applyZoom(detector.getScaleFactor());
	return true;
    }
}
