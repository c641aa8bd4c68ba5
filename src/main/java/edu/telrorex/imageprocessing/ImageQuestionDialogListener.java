package edu.telrorex.imageprocessing;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Chooser dialog whose dismissal copies the picked shape's data into the image shape and its
 * label.
 */
public final class ImageQuestionDialogListener extends ShapeSelectorDialog {
	private ImageShape owner;
	private TextView textView;

	/**
	 * For the framework, which makes the dialog anew when its screen is recreated. That dialog has
	 * no shapes, so no selection reaches the missing owner.
	 */
	public ImageQuestionDialogListener() {
	}

	ImageQuestionDialogListener(ImageShape owner, TextView textView) {
		this.owner = owner;
		this.textView = textView;
    }

	@Override
	public final void onDismiss(final DialogInterface dialog) {
		// The base dismissal runs first.
		super.onDismiss(dialog);
		Shape shape = this.selectedShape;
		// Dismissing without a selection leaves the shape and label unchanged.
		if (shape != null) {
			this.owner.setDataAndNotify(shape.data);
			this.textView.setText(shape.data);
		}
	}
}
