/*
 * Forwards every callback it receives to ExamRunActivity.showResults for the activity given at
 * construction, ignoring the source and result.
 */
package edu.telrorex.examlayout;

import edu.telrorex.common.callback.Callback;

final class ExamRunCompletionListener implements Callback {
	
	final ExamRunActivity activity;
	
	ExamRunCompletionListener(ExamRunActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onCallback(Object source, Object res){
		ExamRunActivity.showResults(activity);
	}
}
