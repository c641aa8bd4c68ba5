/*
 * Sends row clicks to the static RadioItem.onRadioClick, which accepts either a row or its button.
 */
package edu.telrorex.answer;

import android.view.View;

final class RadioRowListener implements View.OnClickListener {
	final RadioItem owner;

	RadioRowListener(RadioItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		RadioItem.onRadioClick(v);
	}
}
