/*
 * Forwards check box clicks to the owning VerticalCheckItem's onVerticalCheckClick, which climbs
 * two levels from the box.
 */
package edu.telrorex.answer;

import android.view.View;

final class VerticalCheckBoxListener implements View.OnClickListener {
	final VerticalCheckItem owner;

	VerticalCheckBoxListener(VerticalCheckItem owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.onVerticalCheckClick(v);
	}
}
