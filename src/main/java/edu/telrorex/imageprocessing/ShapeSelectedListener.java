/*
 * Stores the tapped shape as the dialog's selection, ignoring non-Shape arguments, and dismisses
 * the dialog either way.
 */
package edu.telrorex.imageprocessing;

import edu.telrorex.common.callback.Callback;

final class ShapeSelectedListener implements Callback {
	final ShapeSelectorDialog owner;

	ShapeSelectedListener(ShapeSelectorDialog shapeSelectorDialog) {
		this.owner = shapeSelectorDialog;
	}

	@Override
	public final void onCallback(Object shape, Object arg) {
		if (shape instanceof Shape) {
			this.owner.selectedShape = ((Shape) shape);
		}
		this.owner.dismiss();
	}
}
