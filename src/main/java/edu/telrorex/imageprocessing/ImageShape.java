/*
 * Extends Shape so that setting data also updates an optional TextView label, colouring its
 * background with the fill colour while draw flag 4 is set; drawing is unchanged.
 */
package edu.telrorex.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.TextView;

public final class ImageShape extends Shape {
	Bitmap image = null;
	TextView label;
	
	@Override
	public final void draw(Canvas canvas, RectF destRect) {
		super.draw(canvas, destRect);
	}
	
	@Override
	public final void setData(String text) {
		super.setData(text);
		if (this.label != null)
		{
			this.label.setText(text);
			if (this.hasDrawFlag(4))
			{
				this.label.setBackgroundColor(this.fillColor);
			}
		}
	}
}
