/*
 * Builds views for the options of one Answer. createView stacks one view per option vertically,
 * and each option view is a container holding the layout that ChoiceListBuilder makes for that
 * option. The interactive flag is passed unchanged to every ChoiceListBuilder.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.common.util.ViewUtils;
import edu.telrorex.model.Answer;
import edu.telrorex.model.Option;

public final class OptionGroupUI {
	protected View hostView;
	protected Answer answer;
	/**
	 * The two-argument constructor keeps the default of true.
	 */
	protected boolean interactive = true;

	public OptionGroupUI(View hostView, Answer answer) {
		super();
		this.hostView = hostView;
		this.answer = answer;
	}
	
	/**
	 * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
	 */
	public OptionGroupUI(View hostView, Answer answer, Boolean interactive) {
		super();
		this.hostView = hostView;
		this.answer = answer;
		this.interactive = interactive;
	}

	// Container: Option List: Option: ChoiceList
	public final View createView() {
		Context context = hostView.getContext();

		LinearLayout target = new LinearLayout(context);

		LinearLayout.LayoutParams layoutX = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		target.setOrientation(LinearLayout.VERTICAL);
		target.setPadding(0, 0, 0, 0);
		ViewUtils.setGroupBackground(target, hostView.getResources().getColor(
				R.color.sys_blue_dark_1));

		// Options are added in list order, each filling the width.
		for (int i = 0; i < answer.getItems().size(); i++) {
			View optionView = createOptionView(i);
			target.addView(optionView, layoutX);
		}
		return target;
	}

	public final View createOptionView(int index) {
		Context context = hostView.getContext();

		LinearLayout target = new LinearLayout(context);

		LinearLayout.LayoutParams layoutX = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		target.setOrientation(LinearLayout.VERTICAL);
		target.setPadding(0, 0, 0, 0);
		ViewUtils.setGroupBackground(target, hostView.getResources().getColor(
				R.color.sys_blue_dark_2));

		// An out-of-range index returns the empty coloured container instead of throwing; for
		// example, index 1 on a one-item answer.
		if (index < 0 || index >= answer.getItems().size()) {
			return target;
		}

		Option option = answer.getItem(index);

		ChoiceListBuilder clb = new ChoiceListBuilder(hostView, option, interactive);

		View choiceList = clb.createLayout();
		target.addView(choiceList, layoutX);
		return target;
	}
}
