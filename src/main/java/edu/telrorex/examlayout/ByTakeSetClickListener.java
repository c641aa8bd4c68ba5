/*
 * Click handler for the take-set image; it hands a new ByTakeSetCallback to the activity's
 * dispatcher and does not start the run itself.
 */
package edu.telrorex.examlayout;

import android.view.View;

final class ByTakeSetClickListener implements View.OnClickListener {

    final ExamActivity activity;

    ByTakeSetClickListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dispatcher.dispatch(new ByTakeSetCallback(this));
    }
}
