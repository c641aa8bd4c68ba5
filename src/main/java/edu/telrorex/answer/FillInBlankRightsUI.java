/*
 * Builds the same layout as FillInBlankRightUI: the unmarked image options, then one debug view
 * per answer from QuestionUIFactory, appended in answer order to the question container.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;

public final class FillInBlankRightsUI extends FillInBlankUI {
	public FillInBlankRightsUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
	}

	@Override
	public final void initLayout() {
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View choice_list = ChoiceListBuilder.buildChoiceList(container, question.getImages(), false);
		root_layout.addView(choice_list, root_params);

		// An empty answer list leaves only the choice list in the container. Rows are added with
		// default layout params.
		for (int i = 0; i < question.getAnswers().size(); i++) {
			QuestionUI ui = QuestionUIFactory.createQuestionUI(container, question, index, i);
			View view = ui.createDebugView();
			root_layout.addView(view);
		}
	}

}
