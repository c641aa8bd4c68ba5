/*
 * Lays out a speaking question by showing only the question's image options, unmarked, in the
 * question container. No answer rows or labels are added.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;

public final class SpeakingUI extends QuestionUI2 {
	public SpeakingUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
	}

	@Override
	public final void initLayout() {
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The two-argument overload, so no question is attached to the option rows.
		View choice_list = ChoiceListBuilder.buildChoiceList(container, question.getImages());
		root_layout.addView(choice_list, root_params);
	}
}
