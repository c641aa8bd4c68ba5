/*
 * Uses exactly FillInBlankRightUI's layout; the factory gives the FillInBlankRightYesNo type this
 * separate class.
 */
package edu.telrorex.answer;

import android.view.View;

import edu.telrorex.model.Question;

public final class FillInBlankRightYesNoUI extends FillInBlankRightUI {
	public FillInBlankRightYesNoUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
	}
}
