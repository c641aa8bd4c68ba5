/*
 * On click, stores the clicked view's DataUI tag and the owning DrawLineUI's question in
 * ExamState, then starts ImageObjectViewerActivity from the view's Activity context.
 */
package edu.telrorex.answer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import edu.telrorex.main.ImageObjectViewerActivity;
import edu.telrorex.model.ExamState;

final class DrawLineClickListener implements View.OnClickListener {
	final DrawLineUI owner;

	DrawLineClickListener(DrawLineUI owner) {
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v) {
		try {
			Activity host = (Activity) v.getContext();
			DataUI tag = (DataUI) v.getTag();
			// Both ExamState values are set before startActivity runs.
			ExamState.settings = tag;
			ExamState.setCurrentQuestion(owner.question);
			Intent intent = new Intent(host, ImageObjectViewerActivity.class);
			host.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(v.getContext(), "ERROR: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			Log.i("setOnClickListener", String.valueOf(e.getMessage()));
		}
	}
}
