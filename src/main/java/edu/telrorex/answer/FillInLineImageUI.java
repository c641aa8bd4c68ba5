/*
 * Lays out an image question through the four-argument buildChoiceList, so the question reaches
 * every option row and its DataUI views. It then appends a fixed label.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.imageprocessing.ImageShapeEditView;
import edu.telrorex.model.Option;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewUtils;

import java.util.ArrayList;

public final class FillInLineImageUI extends QuestionUI2 {
	Context context;
	ImageShapeEditView imageProcessor = null;

	public FillInLineImageUI(View aContainer, Question question, int index) {
		super(aContainer, question, index);
		// The context is taken from the container once, at construction.
		context = aContainer.getContext();
	}

	@Override
	public final void initLayout() {
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ArrayList<Option> image_options = question.getImages();
		// Unlike most other layouts, the question is passed here, so each DataUI built for these
		// options has its question field set. marked is false, so the options appear unmarked.
		View choice_list = ChoiceListBuilder.buildChoiceList(container, image_options, false, question);
		root_layout.addView(choice_list, root_params);

		ViewUtils.addTextView(root_layout, "QuestionUI.+(): Please add method in sub-class");
	}
}
