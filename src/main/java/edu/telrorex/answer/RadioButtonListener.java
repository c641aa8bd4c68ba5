/*
 * Sends radio button clicks to the static RadioItem.onRadioClick; the stored owner is not
 * consulted.
 */
package edu.telrorex.answer;

import android.view.View;

final class RadioButtonListener implements View.OnClickListener {
	final RadioItem owner;

	RadioButtonListener(RadioItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		RadioItem.onRadioClick(v);
	}
}
