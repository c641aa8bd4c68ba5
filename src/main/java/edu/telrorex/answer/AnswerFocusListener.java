/*
 * Copies an EditText's text back to its owning FillInBlankCenterUI when the field loses focus,
 * using the option number stored in the field's AnswerTag.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.EditText;

final class AnswerFocusListener implements View.OnFocusChangeListener {
	final FillInBlankCenterUI owner;

	AnswerFocusListener(FillInBlankCenterUI owner) {
		super();
		this.owner = owner;
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Only losing focus saves the text. The view must be an EditText tagged with an AnswerTag,
		// or the casts throw.
		if (!hasFocus) {
			EditText edit_text_view = (EditText) v;
			AnswerTag tag = (AnswerTag) edit_text_view.getTag();
			String text = edit_text_view.getText().toString();
			owner.setAnswerText(tag.optionNo, text);
		}
	}
}
