/*
 * Forwards a click on the whole item to onVerticalCheckClick, which then uses the view as it is.
 */
package edu.telrorex.answer;

import android.view.View;

final class VerticalRowListener implements View.OnClickListener {
	final VerticalCheckItem owner;

	VerticalRowListener(VerticalCheckItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onVerticalCheckClick(v);
	}
}
