/*
 * Behaves like the change callback: casts the first argument to Shape, saves it through the owning
 * view and ignores the second.
 */
package edu.telrorex.imageprocessing;

import edu.telrorex.common.callback.Callback;

final class ControllerRefreshCallback implements Callback {
    private final ImageShapeEditView owner;

	ControllerRefreshCallback(ImageShapeEditView owner) {
        this.owner = owner;
    }

	@Override
    public final void onCallback(Object oldValue, Object newValue) {
        this.owner.saveShapeAnswer((Shape) oldValue);
	}
}
