/*
 * Maps a question's type code, through QuestionType.fromCode, to the QuestionUI2 subclass that
 * lays it out.
 */
package edu.telrorex.answer;

import android.view.View;

import edu.telrorex.model.Question;
import edu.telrorex.model.QuestionType;

public final class QuestionUIFactory2 {
	/**
	 * Each path assigns a new instance, so the result is never null.
	 */
	public static QuestionUI2 create(View aContainer, Question question, int index) {
		QuestionUI2 factory;

		// A null result from fromCode would make the switch throw NullPointerException.
		final QuestionType type = QuestionType.fromCode(question.getTypeCode());

		switch (type) {
			// Any type without its own case gets the plain QuestionUI2 layout. Putting default
			// first does not change which types it matches.
			default:
				factory = new QuestionUI2(aContainer, question, index);
				break;
			case SingleChoice:
				factory = new SingleChoiceUI(aContainer, question, index);
				break;
			// SingleChoiceCheckUI shares SingleChoiceUI's final initLayout and differs only in
			// setting checkable to true.
			case SingleChoiceCheck:
				factory = new SingleChoiceCheckUI(aContainer, question, index);
				break;
			// Differs from SingleChoiceUI only by checkable being false, which is passed to
			// setReadOnly for each answer row.
			case SingleChoiceCheckNoneABCD:
				factory = new SingleChoiceNoneABCDUI(aContainer, question, index);
				break;
			case MultiChoice:
				factory = new MultiChoiceUI(aContainer, question, index);
				break;
			case SingleChoiceHorizontal:
				factory = new SingleChoiceHorizontalUI(aContainer, question, index);
				break;
			case TickCross:
				factory = new TickCrossUI(aContainer, question, index);
				break;
			case FillInBlank:
				factory = new FillInBlankUI(aContainer, question, index);
				break;
			case FillInBlankRight:
				factory = new FillInBlankRightUI(aContainer, question, index);
				break;
			case FillInBlankRights:
				factory = new FillInBlankRightsUI(aContainer, question, index);
				break;
			case FillInBlankRightYesNo:
				factory = new FillInBlankRightYesNoUI(aContainer, question, index);
				break;
			// Maps to FillInBlankCenterUI2, which builds its rows with createView rather than
			// createDebugView.
			case FillInBlankCenter:
				factory = new FillInBlankCenterUI2(aContainer, question, index);
				break;
			case FillInBlankInline:
				factory = new FillInBlankInlineUI(aContainer, question, index);
				break;
			case Matching:
				factory = new MatchingUI(aContainer, question, index);
				break;
			case Speaking:
				factory = new SpeakingUI(aContainer, question, index);
				break;
			// All three draw-line types share DrawLineUI, whose constructor requires the question
			// to have at least one image.
			case DrawLine:
			case DrawLineAndFillZoom:
			case DrawLineAndFill:
				factory = new DrawLineUI(aContainer, question, index);
				break;
			case FillInLineImage:
				factory = new FillInLineImageUI(aContainer, question, index);
				break;
		}
		return factory;
	}

}
