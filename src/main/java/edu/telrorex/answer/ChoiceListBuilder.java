/*
 * Builds the stacked option lists that every question layout shows. A static buildChoiceList
 * overload makes a vertical, light-blue LinearLayout and skips options of type 100, 110 or 120.
 * For each remaining option it makes one ChoiceListBuilder, whose createLayout stacks one DataUI
 * view per option value. Only the four-argument overload attaches the question, which is forwarded
 * to every DataUI.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Option;
import edu.telrorex.model.Question;
import edu.telrorex.common.util.ViewUtils;

import java.util.ArrayList;

public final class ChoiceListBuilder {
	/**
	 * Stays null unless the four-argument buildChoiceList sets it. It is copied to each DataUI in
	 * createLayout.
	 */
	protected Question question;
	protected View view;
	protected Option option;
	protected boolean marked = false;
	/**
	 * Defaults to true and nothing here changes it, so createLayout passes true to each DataUI.
	 */
	protected boolean enabled = true;

	public ChoiceListBuilder(View aView, Option anOption, boolean is_marked) {
		super();
		view = aView;
		option = anOption;
		marked = is_marked;
	}


	/**
	 * Unmarked form: the same as passing false for marked.
	 */
	public static View buildChoiceList(View container, ArrayList<Option> options) {
		return buildChoiceListQuiet(container, options, false);
	}

	/**
	 * marked is a boxed Boolean that is unboxed into the constructor's boolean, so a null value
	 * throws NullPointerException.
	 */
	public static View buildChoiceList(View container, ArrayList<Option> options, Boolean marked) {
		return buildChoiceListQuiet(container, options, marked);
	}

	public static View buildChoiceList(View container, ArrayList<Option> options, Boolean marked, Question question) {
		int default_margin = LayoutMetrics.getDoubleMargin(container);
		Context context = container.getContext();

		// One params object is shared by every row. It gives each row a bottom margin of one
		// double margin and no other margin.
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, default_margin);

		LinearLayout linear_layout = new LinearLayout(context);
		linear_layout.setOrientation(LinearLayout.VERTICAL);
		linear_layout.setLayoutParams(params);
		ViewUtils.setGroupBackground(linear_layout, container.getResources().getColor(R.color.sys_blue_light_2));
		// An empty option list returns the empty background layout, not null.
		for (int i = 0; i < options.size(); i++) {
			Option option = options.get(i);
			int option_code = option.getType();
			// Types 100, 110 and 120 produce no row. Every other type, including unknown ones,
			// falls through and gets a row.
			switch (option_code) {
				case 100:
				case 110:
				case 120: {
					continue;
				}
				default:
					break;
			}
			ChoiceListBuilder builder = new ChoiceListBuilder(container, option, marked);
			builder.question = question;
			View layout = builder.createLayout();
			linear_layout.addView(layout, params);
		}
		return linear_layout;
	}

	/**
	 * Same as the four-argument overload, except no question is attached, so each DataUI's
	 * question stays null.
	 */
	private static View buildChoiceListQuiet(View container, ArrayList<Option> options, Boolean marked) {
		int default_margin = LayoutMetrics.getDoubleMargin(container);
		Context context = container.getContext();

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, default_margin);

		LinearLayout linear_layout = new LinearLayout(context);
		linear_layout.setOrientation(LinearLayout.VERTICAL);
		linear_layout.setLayoutParams(params);
		ViewUtils.setGroupBackground(linear_layout, container.getResources().getColor(R.color.sys_blue_light_2));
		for (int i = 0; i < options.size(); i++) {
			Option option = options.get(i);
			int option_code = option.getType();
			switch (option_code) {
				case 100:
				case 110:
				case 120: {
					continue;
				}
				default:
					break;
			}
			ChoiceListBuilder builder = new ChoiceListBuilder(container, option, marked);
			View layout = builder.createLayout();
			linear_layout.addView(layout, params);
		}

		return linear_layout;
	}

	/**
	 * Stacks one DataUI view per option value, in value order, with zero margins and padding. An
	 * option with no values gives an empty layout.
	 */
	public final View createLayout() {
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		LinearLayout linear_layout = new LinearLayout(view.getContext());
		linear_layout.setOrientation(LinearLayout.VERTICAL);
		linear_layout.setPadding(0, 0, 0, 0);
		ViewUtils.setGroupBackground(linear_layout, view.getResources().getColor(R.color.sys_blue_light_2));

		// Every value row shares the option's single type code.
		final int code = option.getType();
		for (int i = 0; i < option.getValues().size(); i++) {
			DataUI data_item = new DataUI(view, code, option.getValue(i), marked, enabled);
			data_item.question = question;
			View layout = data_item.createView();
			linear_layout.addView(layout, params);
		}
		return linear_layout;
	}
}
