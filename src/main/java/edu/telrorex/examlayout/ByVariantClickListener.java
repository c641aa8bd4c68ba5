/*
 * Click handler for the variant image; it hands a new ByVariantCallback to the activity's
 * dispatcher and does not start the run itself.
 */
package edu.telrorex.examlayout;

import android.view.View;

final class ByVariantClickListener implements View.OnClickListener {

    final ExamActivity activity;

    ByVariantClickListener(ExamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.dispatcher.dispatch(new ByVariantCallback(this));
    }
}
