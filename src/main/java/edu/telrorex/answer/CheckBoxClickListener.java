/*
 * Forwards clicks on a single-choice row's CheckBox to SingleChoiceView.onCheckClick, which moves
 * up from the box to its row.
 */
package edu.telrorex.answer;

import android.view.View;

final class CheckBoxClickListener implements View.OnClickListener {
    final SingleChoiceView outer;

    CheckBoxClickListener(SingleChoiceView outer) {
        this.outer = outer;
    }

    @Override
    public final void onClick(View v) {
        outer.onCheckClick(v);
    }
}
