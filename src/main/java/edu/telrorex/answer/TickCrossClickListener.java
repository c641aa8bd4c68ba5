/*
 * Forwards every click to the owning TickCrossItem's handleClick, passing the clicked view.
 */
package edu.telrorex.answer;

import android.view.View;

final class TickCrossClickListener implements View.OnClickListener {

	// top-class object
	final TickCrossItem owner;

	TickCrossClickListener(TickCrossItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.handleClick(v);
	}

}
