/*
 * Measures to the offered width and a proportional height, and falls back to normal measuring when
 * that height cannot be worked out.
 */
package edu.telrorex.common.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * An ImageView that takes its width and a height that keeps its picture's aspect ratio, so the
 * picture fits the width.
 */
public class FitImageView extends ImageView {
	public FitImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable picture = getDrawable();
		// With no picture, or a picture reporting no intrinsic width, normal measuring applies;
		// this also keeps the division below from dividing by zero.
		if (picture == null || picture.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Multiplying first keeps integer precision: a 400 x 300 picture offered 1080 px gives
		// 1080 * 300 / 400 = 810 px. The height spec is ignored.
		int height = width * picture.getIntrinsicHeight() / picture.getIntrinsicWidth();
		setMeasuredDimension(width, height);
	}
}
