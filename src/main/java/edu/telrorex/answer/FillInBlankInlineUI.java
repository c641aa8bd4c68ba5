/*
 * Shows the question's image options in the question container, then appends a fixed label naming
 * this method. No answer rows are built.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewUtils;

public final class FillInBlankInlineUI extends QuestionUI2 {
	public FillInBlankInlineUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
	}

	@Override
	public final void initLayout() {
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The two-argument overload, so options appear unmarked and no question is attached to
		// their DataUI views.
		View choice_list = ChoiceListBuilder.buildChoiceList(container, question.getImages());
		root_layout.addView(choice_list, root_params);

		ViewUtils.addTextView(root_layout, "QuestionFillBlankInlineUI.initLayout()");
	}

}
