/*
 * Loads an exam off the UI thread, then opens ExamActivity. onPreExecute shows a spinner unless
 * one is already showing, doInBackground passes the file name to ExamState.setStatus, and
 * onPostExecute dismisses the dialog and starts the activity.
 */
package edu.telrorex.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import edu.telrorex.examlayout.ExamActivity;
import edu.telrorex.model.ExamState;

public final class LoadExamTask extends AsyncTask<String, Integer, Void> {
	Activity activity;
	ProgressDialog progressDialog = null;

	public LoadExamTask(Activity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... files) {
		// Only the first argument is read.
		ExamState.setStatus(files[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		Intent intent = new Intent(activity, ExamActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(activity,
					"Please wait...", "Loading exam...", true);
		}
	}
}
