/*
 * Chooses the QuestionUI subclass for a question by converting its type code with
 * QuestionType.fromCode and switching on the result. Every listed type gets its own UI class, and
 * any other type gets the base QuestionUI, whose createView shows placeholder text. FillInBlank
 * uses PaddedLayoutView, which is also the superclass of FillInBlankCenterUI.
 */
package edu.telrorex.answer;

import android.view.View;

import edu.telrorex.model.Question;
import edu.telrorex.model.QuestionType;

public final class QuestionUIFactory {
	public static QuestionUI createQuestionUI(View rootView, Question q,
			int pageIndex, int questionIndex) {
		QuestionUI qui = null;
		QuestionType questionType = QuestionType.fromCode(q.getTypeCode());
		// Switching on an enum throws NullPointerException if fromCode returns null.
		switch (questionType) {
		case SingleChoice:
			qui = new RadioItem(rootView, q, pageIndex, questionIndex);
			break;
		case SingleChoiceCheck:
			qui = new HorizontalCheckItem(rootView, q, pageIndex, questionIndex);
			break;
		case SingleChoiceCheckNoneABCD:
			qui = new SingleChoiceView(rootView, q, pageIndex, questionIndex);
			break;
		case SingleChoiceHorizontal:
			qui = new VerticalCheckItem(rootView, q, pageIndex, questionIndex);
			break;
		case MultiChoice:
			qui = new ChoiceView(rootView, q, pageIndex, questionIndex);
			break;
		case TickCross:
			qui = new TickCrossItem(rootView, q, pageIndex, questionIndex);
			break;
		case FillInBlank:
			qui = new PaddedLayoutView(rootView, q, pageIndex, questionIndex);
			break;
		case FillInBlankRight:
			qui = new FillBlankView(rootView, q, pageIndex, questionIndex);
			break;
		case FillInBlankRights:
			qui = new MultiBlankView(rootView, q, pageIndex, questionIndex);
			break;
		case FillInBlankRightYesNo:
			qui = new YesNoView(rootView, q, pageIndex, questionIndex);
			break;
		case FillInBlankCenter:
			qui = new FillInBlankCenterUI(rootView, q, pageIndex, questionIndex);
			break;
		default:
			qui = new QuestionUI(rootView, q, pageIndex, questionIndex);
		}

		return qui;
	}
}
