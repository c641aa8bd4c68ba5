/*
 * Forwards a tap on a color option to its selector, passing the tapped option's label so the
 * selector can make that color active.
 */
package edu.telrorex.imageprocessing;

import android.view.View;
import android.widget.TextView;

final class ColorOptionClickListener implements View.OnClickListener {
	final ColorSelectorView colorSelector;
	final TextView label;

	ColorOptionClickListener(ColorSelectorView colorSelectorView,
			TextView textView) {
		this.colorSelector = colorSelectorView;
		this.label = textView;
	}

	@Override
	public final void onClick(View view) {
		this.colorSelector.setActiveColor(this.label);
	}
}
