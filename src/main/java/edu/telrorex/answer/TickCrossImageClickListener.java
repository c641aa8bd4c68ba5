/*
 * Handles clicks on a row container by passing its fourth child to the owner's handleClick; if
 * that child is absent, the click is ignored.
 */
package edu.telrorex.answer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

final class TickCrossImageClickListener implements View.OnClickListener {

	// top-class object
	final TickCrossItem owner;

	TickCrossImageClickListener(TickCrossItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ViewGroup g = (ViewGroup) v;
		// The cast throws if the child at index 3 exists but is not an ImageView.
		ImageView imgView = (ImageView) g.getChildAt(3);
		if (imgView != null)
			owner.handleClick(imgView);
	}

}
