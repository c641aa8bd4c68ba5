/*
 * Shows the image options, then a nested vertical layout with one debug view per answer from
 * QuestionUIFactory, so the answers are grouped below the choices.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;

public final class MultiChoiceUI extends QuestionUI2 {
	public MultiChoiceUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
	}

	@Override
	public final void initLayout() {
		int q_margin = LayoutMetrics.getQuadMargin(container);
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		View choice_list = ChoiceListBuilder.buildChoiceList(container, question.getImages());
		root_layout.addView(choice_list, root_params);

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);

		// The answer rows go into this nested layout rather than straight into root_layout, so
		// they form a single child of the question container. It is added with default params.
		LinearLayout lineLayout = new LinearLayout(container.getContext());
		lineLayout.setOrientation(LinearLayout.VERTICAL);
		root_layout.addView(lineLayout);

		// An empty answer list leaves the nested layout in place but empty.
		for (int i = 0; i < question.getAnswers().size(); i++) {
			QuestionUI ui = QuestionUIFactory.createQuestionUI(container, question, index, i);
			View view = ui.createDebugView();
			lineLayout.addView(view);
		}
	}
}
