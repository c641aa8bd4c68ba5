/*
 * Copies data into an optional EditText as well, setting its background to the fill colour under
 * draw flag 4.
 */
package edu.telrorex.imageprocessing;

import android.widget.EditText;

public final class TextShape extends Shape {
	
	EditText editText;
	
	@Override
	public final void setData(String text) {
		super.setData(text);
		if (this.editText != null)
		{
			this.editText.setText(text);
			if (this.hasDrawFlag(4))
			{
				this.editText.setBackgroundColor(this.fillColor);
			}
		}
	}
	
}
