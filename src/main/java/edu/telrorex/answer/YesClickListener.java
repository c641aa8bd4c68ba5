/*
 * Passes a tap on the yes button to its row as a true answer, together with the tapped view.
 */
package edu.telrorex.answer;

import android.view.View;

/**
 * Forwards a tap on the yes button to the owning row.
 */
final class YesClickListener implements View.OnClickListener {
    final YesNoView owner;

    YesClickListener(YesNoView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.onYesNoChanged(v, true);
    }
}
