/*
 * Callback that ExamResultActivity gives to NameInputDialog; when fired it ignores its arguments
 * and writes the saved name, upper-cased, into the name view.
 */
package edu.telrorex.examlayout;

import android.widget.TextView;

import edu.telrorex.common.callback.Callback;
import edu.telrorex.examdialog.NameInputDialog;

final class NameUpdateCallback implements Callback {

    final ExamResultActivity activity;
    final TextView nameView;

    NameUpdateCallback(ExamResultActivity activity, TextView nameView) {
        this.activity = activity;
        this.nameView = nameView;
    }

    @Override
    public final void onCallback(Object sender, Object result) {
        nameView.setText(NameInputDialog.loadSavedName().toUpperCase());
    }
}
