/*
 * Forwards a click on a whole single-choice row to SingleChoiceView.onCheckClick, the same handler
 * the CheckBox uses.
 */
package edu.telrorex.answer;

import android.view.View;

final class RowClickListener implements View.OnClickListener {
    final SingleChoiceView outer;

    RowClickListener(SingleChoiceView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        outer.onCheckClick(v);
    }
}
