/*
 * Feeds every touch to a scale gesture detector, whose listener multiplies a kept matrix by each
 * pinch step and installs it as the image matrix.
 */
package edu.telrorex.common.base;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture zooms with a pinch, around the pinch's focus.
 */
public class ZoomableImageView extends ImageView {
	private final Matrix zoom = new Matrix();
	private final ScaleGestureDetector detector;

	public ZoomableImageView(Context context) {
		super(context);
		detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector gesture) {
				// On the first pinch, or on a pinch after the scale type was changed back, the
				// current image matrix is copied, so zooming starts from what is on screen and not
				// from identity.
				if (getScaleType() != ScaleType.MATRIX) {
					zoom.set(getImageMatrix());
					setScaleType(ScaleType.MATRIX);
				}
				// Steps compound: two steps of 1.1 give 1.21.
				zoom.postScale(gesture.getScaleFactor(), gesture.getScaleFactor(), gesture.getFocusX(), gesture.getFocusY());
				setImageMatrix(zoom);
				return true;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
		// Claiming every event keeps the later events of a gesture coming to the detector.
		return true;
	}
}
