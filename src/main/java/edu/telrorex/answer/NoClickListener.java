/*
 * Passes a tap on the no button to its row as a false answer, together with the tapped view.
 */
package edu.telrorex.answer;

import android.view.View;

/**
 * Forwards a tap on the no button to the owning row.
 */
final class NoClickListener implements View.OnClickListener {
    final YesNoView owner;

    NoClickListener(YesNoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.onYesNoChanged(v, false);
    }
}
