/*
 * Lays out a single-choice question in two horizontal rows. The first row holds an optional
 * display-number label and the unmarked image options. The second row holds one debug view per
 * answer, side by side. Both rows share weighted params with a top margin of one quad margin. Each
 * answer view gets equal weight and a quad margin on every side.
 */
package edu.telrorex.answer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;

public final class SingleChoiceHorizontalUI extends QuestionUI2 {
	public SingleChoiceHorizontalUI(View view, Question question, int index) {
		super(view, question, index);
	}

	@Override
	public final void initLayout() {
		// Despite its name, half_margin holds getDoubleMargin's value. top_margin adds the quad
		// margin to it and sets how far the number label sits below the top of the row.
		final int half_margin = LayoutMetrics.getDoubleMargin(container);
		final int quad_margin = LayoutMetrics.getQuadMargin(container);
		final int top_margin = half_margin + quad_margin;
		final LinearLayout root_layout = (LinearLayout) container.findViewById(R.id.question_container);
		final LinearLayout.LayoutParams root_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The same params object serves both rows and the choice list inside h_layout, giving each
		// weight 1 and a top margin of quad_margin.
		root_params.weight = 1;
		root_params.setMargins(0, quad_margin, 0, 0);

		LinearLayout h_layout = new LinearLayout(root_layout.getContext());
		h_layout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout v_layout = new LinearLayout(root_layout.getContext());
		// v_layout is horizontal too, so the answer views sit side by side rather than stacked.
		v_layout.setOrientation(LinearLayout.HORIZONTAL);
		root_layout.addView(h_layout, root_params);
		root_layout.addView(v_layout, root_params);
		int no = question.getDisplayNumber();
		// A display number below 1 gets no label, so the choice list starts at the row's left
		// edge.
		if (no > 0) {
			final LinearLayout.LayoutParams no_params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Besides the top offset, the label gets a right margin of quad_margin to separate it
			// from the choice list.
			no_params.setMargins(0, top_margin, quad_margin, 0);

			TextView view = new TextView(container.getContext());
			// For example, display number 3 produces the label "3.".
			String text = String.format("%d.", no);
			view.setText(text);
			h_layout.addView(view, no_params);
		}
		View choiceList = ChoiceListBuilder.buildChoiceList(container, question.getImages(), false);
		h_layout.addView(choiceList, root_params);
		final LinearLayout.LayoutParams view_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Each answer view has weight 1, so the answer views divide the second row's width among
		// themselves.
		view_params.weight = 1;
		view_params.setMargins(
				quad_margin,
				quad_margin,
				quad_margin,
				quad_margin);

		for (int i = 0; i < question.getAnswers().size(); i++) {
			QuestionUI ui = QuestionUIFactory.createQuestionUI(container, question, index, i);
			View lineView = ui.createDebugView();
			v_layout.addView(lineView, view_params);
		}
	}
}
