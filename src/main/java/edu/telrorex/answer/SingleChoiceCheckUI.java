/*
 * A SingleChoiceUI variant that sets checkable to true after the superclass constructor, so each
 * answer row receives true through setReadOnly.
 */
package edu.telrorex.answer;

import android.view.View;

import edu.telrorex.model.Question;

public final class SingleChoiceCheckUI extends SingleChoiceUI {
	public SingleChoiceCheckUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);

		checkable = true;
	}
}
