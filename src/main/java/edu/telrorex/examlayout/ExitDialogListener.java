/*
 * Whichever dialog button is clicked, stops the exam audio through ExamState.stopAudioWithNotice,
 * passing false, then finishes the activity given at construction.
 */
package edu.telrorex.examlayout;

import android.content.DialogInterface;

import edu.telrorex.model.ExamState;

final class ExitDialogListener implements DialogInterface.OnClickListener {

	final ExamRunActivity activity;
	
	ExitDialogListener(ExamRunActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public final void onClick(DialogInterface dialog, int which){
		ExamState.stopAudioWithNotice(activity.getApplicationContext(), false);
		activity.finish();
	}
}
