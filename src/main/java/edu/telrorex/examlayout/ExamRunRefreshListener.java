/*
 * Passes every callback it receives on to requestResults of the ExamRunActivity given at
 * construction, ignoring the source and result.
 */
package edu.telrorex.examlayout;

import edu.telrorex.common.callback.Callback;

public final class ExamRunRefreshListener implements Callback {
	final ExamRunActivity activity;
	
	public ExamRunRefreshListener(ExamRunActivity activity){
		this.activity = activity;
	}
	
	
	@Override
	public final void onCallback(Object source, Object res){
		activity.requestResults();
	}
}
