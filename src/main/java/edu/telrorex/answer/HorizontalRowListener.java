/*
 * Forwards a click on a horizontal item's row to onCheckClick, which handles a row and a box
 * alike.
 */
package edu.telrorex.answer;

import android.view.View;

final class HorizontalRowListener implements View.OnClickListener {
	final HorizontalCheckItem owner;

	HorizontalRowListener(HorizontalCheckItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onCheckClick(v);
	}
}
