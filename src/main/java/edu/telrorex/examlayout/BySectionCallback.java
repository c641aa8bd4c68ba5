/*
 * Callback that, when the dispatcher fires it, starts an exam run in section mode on the activity
 * held by its originating click listener.
 */
package edu.telrorex.examlayout;

import edu.telrorex.common.callback.Callback;
import edu.telrorex.model.RunMode;

final class BySectionCallback implements Callback {
    final BySectionClickListener sectionListener;

    BySectionCallback(BySectionClickListener listener) {
        sectionListener = listener;
    }

    @Override
    public final void onCallback(Object sender, Object result) {
        sectionListener.activity.startExamRun(RunMode.BySection);
    }
}
