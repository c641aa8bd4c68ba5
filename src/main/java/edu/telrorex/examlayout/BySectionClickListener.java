/*
 * Click handler for the section image; it hands a new BySectionCallback to the activity's
 * dispatcher and does not start the run itself.
 */
package edu.telrorex.examlayout;

import android.view.View;

final class BySectionClickListener implements View.OnClickListener {

    final ExamActivity activity;

    BySectionClickListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dispatcher.dispatch(new BySectionCallback(this));
    }
}
