package edu.telrorex.answer;

import android.view.View;

import edu.telrorex.model.Question;

public final class SingleChoiceNoneABCDUI extends SingleChoiceUI {
	public SingleChoiceNoneABCDUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
		// Read later as the read-only flag by SingleChoiceUI.initLayout, which the constructor
		// does not call. So answers here are not read-only.
		checkable = false;
	}
}
