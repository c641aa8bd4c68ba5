/*
 * Shows the unmarked image options, then a nested vertical layout with one debug view per answer.
 * Each answer row is first given the checkable flag through setReadOnly. initLayout is final, so
 * SingleChoiceCheckUI and SingleChoiceNoneABCDUI change behaviour only through the checkable value
 * they set in their constructors.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;

public class SingleChoiceUI extends QuestionUI2 {
	public SingleChoiceUI(View container, Question question, int index) {
		super(container, question, index);
	}

	@Override
	public final void initLayout() {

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

		// The answer rows are grouped in this nested layout, which is added to root_layout with
		// default params as a single child.
		LinearLayout lineLayout = new LinearLayout(container.getContext());
		lineLayout.setOrientation(LinearLayout.VERTICAL);
		root_layout.addView(lineLayout);

		for (int i = 0; i < question.getAnswers().size(); i++) {
			QuestionUI ui = QuestionUIFactory.createQuestionUI(container, question, index, i);
			// Each row gets the same flag. It is true unless a subclass constructor cleared it.
			ui.setReadOnly(checkable);
			View view = ui.createDebugView();
			lineLayout.addView(view);
		}
	}
}
