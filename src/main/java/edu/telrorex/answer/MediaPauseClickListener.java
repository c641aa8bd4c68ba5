/*
 * Click handler for the pause button; it passes the clicked view's context to
 * ExamState.pauseAudio.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.View;

import edu.telrorex.model.ExamState;

final class MediaPauseClickListener implements View.OnClickListener {

	// top-class object
	final DataUI owner;

	MediaPauseClickListener(DataUI owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Context c = v.getContext();
		ExamState.pauseAudio(c);
	}
}
