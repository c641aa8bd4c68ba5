/*
 * Shows the question's image options and appends a fixed label. FillInBlankCenterUI2,
 * FillInBlankRightUI and FillInBlankRightsUI override initLayout, so this body runs only for plain
 * FillInBlankUI instances.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewUtils;

public class FillInBlankUI extends QuestionUI2 {
	public FillInBlankUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
	}

	@Override
	public void initLayout() {
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The two-argument overload, so options appear unmarked and their DataUI views get no
		// question.
		View choice_list = ChoiceListBuilder.buildChoiceList(container, question.getImages());
		root_layout.addView(choice_list, root_params);

		ViewUtils.addTextView(root_layout, "QuestionFillBlankUI.initLayout()");
	}
}
