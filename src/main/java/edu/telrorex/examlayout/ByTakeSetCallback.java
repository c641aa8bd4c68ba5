/*
 * Callback that, when the dispatcher fires it, starts an exam run in take-set mode on the activity
 * held by its originating click listener.
 */
package edu.telrorex.examlayout;

import edu.telrorex.common.callback.Callback;
import edu.telrorex.model.RunMode;

final class ByTakeSetCallback implements Callback {
    final ByTakeSetClickListener takeSetListener;

    ByTakeSetCallback(ByTakeSetClickListener listener) {
        takeSetListener = listener;
    }

    @Override
    public final void onCallback(Object sender, Object result) {
        takeSetListener.activity.startExamRun(RunMode.ByTakeSet);
    }
}
