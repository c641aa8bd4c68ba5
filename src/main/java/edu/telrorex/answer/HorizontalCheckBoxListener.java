/*
 * Forwards clicks on a horizontal item's check box to that item's onCheckClick, passing the
 * clicked view unchanged.
 */
package edu.telrorex.answer;

import android.view.View;

final class HorizontalCheckBoxListener implements View.OnClickListener {
	
	final HorizontalCheckItem owner;

	HorizontalCheckBoxListener(HorizontalCheckItem owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		owner.onCheckClick(v);
	}
}
