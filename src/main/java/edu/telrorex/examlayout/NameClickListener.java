/*
 * Shows ExamResultActivity's shared name dialog, tagged dialog_inputname, whenever the name field
 * is tapped, and logs each click.
 */
package edu.telrorex.examlayout;

import android.util.Log;
import android.view.View;

final class NameClickListener implements View.OnClickListener {

    final ExamResultActivity activity;

    NameClickListener(ExamResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Log.e("onClick", "Click dialog");
        activity.nameInput.show(activity.getFragmentManager(), "dialog_inputname");
    }
}
