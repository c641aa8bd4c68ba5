/*
 * Callback that, when the dispatcher fires it, starts an exam run in variant mode on the activity
 * held by its originating click listener.
 */
package edu.telrorex.examlayout;

import edu.telrorex.common.callback.Callback;
import edu.telrorex.model.RunMode;

final class ByVariantCallback implements Callback {
    final ByVariantClickListener variantListener;

    ByVariantCallback(ByVariantClickListener listener) {
        variantListener = listener;
    }

    @Override
    public final void onCallback(Object sender, Object result) {
        variantListener.activity.startExamRun(RunMode.ByVariant);
    }
}
