/*
 * Base class for the question layouts. It holds the container view, question and index, and
 * initLayout fills the container's question_container LinearLayout. The default initLayout shows
 * the image options and a placeholder label, and subclasses override it. initOptions adds the
 * question's extra images as a second choice list when there are any, then the same label.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Option;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewUtils;

import java.util.ArrayList;

public class QuestionUI2 {
	/**
	 * Root view searched for R.id.question_container, which must be a LinearLayout or the casts in
	 * the layout methods fail. Its context and resources build every child view.
	 */
	protected View container;
	protected Question question;
	/**
	 * Passed to QuestionUIFactory when subclasses build answer rows.
	 */
	protected int index;
	/**
	 * SingleChoiceUI passes this flag to setReadOnly on each answer row. SingleChoiceNoneABCDUI
	 * sets it false.
	 */
	protected boolean checkable = true;

	public QuestionUI2(View aContainer, Question question, int index) {
		super();
		this.container = aContainer;
		this.question = question;
		this.index = index;
	}

	public void initLayout() {
		final LinearLayout rootLayout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ArrayList<Option> options = question.getImages();
		View chooseList = ChoiceListBuilder.buildChoiceList(container, options);
		rootLayout.addView(chooseList, rootLayoutParams);

		ViewUtils.addTextView(rootLayout, "QuestionUI.initLayout(): Please add method in sub-class");
	}

	public final void initOptions() {
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		ArrayList<Option> answer_options = question.getExtraImages();
		// With no extra images no second list is added, but the label is still appended.
		if (answer_options.size() > 0) {
			View answer_list = ChoiceListBuilder.buildChoiceList(container, answer_options);
			root_layout.addView(answer_list, root_params);
		}
		ViewUtils.addTextView(root_layout, "QuestionUI.initLayout(): Please add method in sub-class");
	}
}
