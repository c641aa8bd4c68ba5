/*
 * Saves the lower blank of a MultiBlankView when it loses focus, putting "###" before the text,
 * such as "ab" becoming "###ab".
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.EditText;

final class PrefixBlankFocusListener implements View.OnFocusChangeListener {
    final MultiBlankView outer;

    PrefixBlankFocusListener(MultiBlankView outer) {
        this.outer = outer;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            EditText editText = (EditText) v;
            AnswerTag tag = (AnswerTag) editText.getTag();
            // The leading marker sets this value apart from the upper box's, whose marker comes
            // last; both use the same option number.
            outer.setAnswerText(tag.optionNo, "###" + editText.getText().toString());
        }
    }
}
