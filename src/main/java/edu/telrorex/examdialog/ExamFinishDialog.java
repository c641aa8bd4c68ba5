/*
 * Builds a yes/no alert from a title and a message. newInstance stores these in fields, along with
 * the run activity. Yes runs finishRun against that activity's pager and adapter; No only clears
 * the activity's exitRequested flag.
 */
package edu.telrorex.examdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import edu.cet.mover4.R;
import edu.telrorex.examlayout.ExamRunActivity;
import edu.telrorex.examlayout.ExamRunRefreshListener;
import edu.telrorex.model.ExamState;

/**
 * Asks whether to finish the run. Yes shows the correct answers, adds the result page to the
 * pager and asks for the results; No goes back to the run.
 */
public class ExamFinishDialog extends DialogFragment {
	private ExamRunActivity activity;
	private String title;
	private String message;

	/**
	 * @param detail text shown after the message
	 */
	public static ExamFinishDialog newInstance(ExamRunActivity activity, String title, String message, String detail) {
		ExamFinishDialog dialog = new ExamFinishDialog();
		dialog.activity = activity;
		dialog.title = title;
		// The two are joined with no separator, so detail has to carry its own spacing.
		dialog.message = message + detail;
		return dialog;
	}

	private void finishRun() {
		// Switched first, so the pages rebuilt below are made with the correct answers shown.
		ExamState.showCorrectAnswers();
		// Read before setAdapter, which returns the pager to its first page, and restored right
		// after it.
		int page = activity.pager.getCurrentItem();
		activity.pagerAdapter.extraCount = 1;
		// Setting the adapter again rebuilds the pages, now coloured and locked, with the result
		// page after them.
		activity.pager.setAdapter(activity.pagerAdapter);
		activity.pager.setCurrentItem(page);
		// Runs the refresh callback once, with this dialog as the sender and no result.
		new ExamRunRefreshListener(activity).onCallback(this, null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishRun();
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						activity.exitRequested = false;
					}
				})
				.create();
	}
}
