/*
 * Dialog that shows an ImageShapeEditView so the user can pick one shape. ShapeSelectedListener
 * stores the pick in selectedShape and then closes the dialog.
 */
package edu.telrorex.imageprocessing;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import edu.cet.mover4.R;

public class ShapeSelectorDialog extends DialogFragment {
	public ImageShapeEditView shapeView;
	Shape selectedShape;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// The title bar is removed so only the shape view shows.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.exam_linearcontainer, container,
				false);
		LinearLayout linearContainer = (LinearLayout) view
				.findViewById(R.id.linearContainer);

		// A shapeView set by the caller is reused; otherwise a plain one is created from the
		// activity.
		if (shapeView == null) {
			shapeView = new ImageShapeEditView(getActivity());
		}
		linearContainer.addView(shapeView);
		// The view handles its own touches, and shape clicks go to ShapeSelectedListener.
		shapeView.setOnTouchListener(shapeView);
		shapeView.setOnShapeClickListener(new ShapeSelectedListener(this));

		return view;
	}

}
