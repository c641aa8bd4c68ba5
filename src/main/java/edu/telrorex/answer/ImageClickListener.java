/*
 * Click handler for image views: it stores the DataUI found in the clicked view's tag in
 * ExamState.settings, then starts ImageViewerActivity. Any failure, such as a context that is not
 * an Activity, shows a short error toast.
 */
package edu.telrorex.answer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import edu.telrorex.main.ImageViewerActivity;
import edu.telrorex.model.ExamState;

final class ImageClickListener implements View.OnClickListener {

	// top-class object
	final DataUI owner;

	ImageClickListener(DataUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		try {
			Activity context = (Activity) v.getContext();
			// The DataUI is read from the view tag set by bindClickListener, not from owner.
			ExamState.settings = (DataUI) v.getTag();
			Intent i = new Intent(context, ImageViewerActivity.class);
			context.startActivity(i);
		} catch (Exception e) {
			Toast.makeText(v.getContext(), "ERROR: " + e.getMessage(),
				Toast.LENGTH_SHORT).show();
		}
	}
}
