/*
 * Saves a fill-in blank's text when its EditText loses focus. It passes the option number from the
 * box's AnswerTag to the owning FillBlankView.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.EditText;

final class BlankFocusListener implements View.OnFocusChangeListener {
    final FillBlankView outer;

    BlankFocusListener(FillBlankView outer) {
        this.outer = outer;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus does nothing; v is cast to EditText, so this listener must sit only on a
        // tagged EditText.
        if (!hasFocus) {
            EditText editText = (EditText) v;
            AnswerTag tag = (AnswerTag) editText.getTag();
            outer.setAnswerText(tag.optionNo, editText.getText().toString());
        }
    }
}
