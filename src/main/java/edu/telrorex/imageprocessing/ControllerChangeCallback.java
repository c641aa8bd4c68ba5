/*
 * Casts the first callback argument to Shape and saves it through the owning edit view, ignoring
 * the second argument.
 */
package edu.telrorex.imageprocessing;

import edu.telrorex.common.callback.Callback;

final class ControllerChangeCallback implements Callback {
    private final ImageShapeEditView owner;

	ControllerChangeCallback(ImageShapeEditView owner) {
        this.owner = owner;
    }

	@Override
    public final void onCallback(Object oldValue, Object newValue) {
		this.owner.saveShapeAnswer((Shape) oldValue);
	}
}
