/*
 * Lays out a fill-in-blank question: a narrow column with the question number sits beside a wide
 * column. In the wide column, the upper row shows the answer's first two options, non-interactive,
 * and the lower row holds a centred single-line text field for the response. The field carries an
 * AnswerTag with the page and question indexes, and its focus listener receives this UI object.
 * refreshColor runs on the finished tree, and any stored response is written back into the field,
 * so a rebuilt view shows the earlier text.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;
import edu.telrorex.model.Question;

public final class FillInBlankCenterUI extends PaddedLayoutView {
	public FillInBlankCenterUI(View rootView, Question question, int pageIndex,
			int questionIndex) {
		super(rootView, question, pageIndex, questionIndex);
	}

	@Override
	public final View createView() {
		// Double and quad margins are read from dimension resources as whole pixels; spaceVN is
		// the quad one.
		int spaceVW = LayoutMetrics.getDoubleMargin(rootView);
		int spaceVN = LayoutMetrics.getQuadMargin(rootView);

		Context context = rootView.getContext();
		AnswerTag answerTag = new AnswerTag(pageIndex, this.questionIndex);

		// contentView must be assigned here, because refreshColor, called near the end, works on
		// it.
		this.contentView = new LinearLayout(context);
		ViewUtils.setViewBackground(this.contentView, rootView.getResources()
				.getColor(R.color.sys_green));
		ViewStyler.setVerticalSpacing(this.contentView);

		// Same object as contentView, cast so that LinearLayout methods can be used.
		LinearLayout box = (LinearLayout) this.contentView;
		box.setOrientation(LinearLayout.HORIZONTAL);
		ViewUtils.setGroupBackground(box, rootView.getResources().getColor(
				R.color.sys_green));
		ViewStyler.setVerticalSpacing(box);

		LinearLayout.LayoutParams layoutQ = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout boxQ = new LinearLayout(context);
		boxQ.setOrientation(LinearLayout.VERTICAL);
		ViewUtils.setGroupBackground(boxQ, rootView.getResources().getColor(
				R.color.sys_green_light_2));

		LinearLayout.LayoutParams layoutA = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout boxA = new LinearLayout(context);
		boxA.setOrientation(LinearLayout.VERTICAL);
		ViewUtils.setGroupBackground(boxA, rootView.getResources().getColor(
				R.color.sys_green_light_1));

		LinearLayout.LayoutParams layoutAct = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout boxAct = new LinearLayout(context);
		boxAct.setOrientation(LinearLayout.HORIZONTAL);
		boxAct.setGravity(Gravity.CENTER);
		ViewUtils.setGroupBackground(boxAct, rootView.getResources().getColor(
				R.color.sys_green_dark_1));

		LinearLayout.LayoutParams layoutInput = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout boxInput = new LinearLayout(context);
		boxInput.setOrientation(LinearLayout.VERTICAL);
		boxInput.setGravity(Gravity.CENTER);
		ViewUtils.setGroupBackground(boxInput, rootView.getResources()
				.getColor(R.color.sys_green_dark_2));

		// boxQ wraps the number, and boxA, added after it with match-parent width, takes the rest
		// of the row.
		box.addView(boxQ, layoutQ);
		box.addView(boxA, layoutA);

		boxA.addView(boxAct, layoutAct);
		boxA.addView(boxInput, layoutInput);

		LinearLayout.LayoutParams layout1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		TextView tv = new TextView(context);
		// Top-level questions number by position, so questionIndex 2 shows "3."; questions with a
		// parent use their own display number instead.
		String s = (questionIndex + 1) + ".";
		if (question.getParent() != null)
			s = question.getDisplayNumber() + ".";
		tv.setText(s);
		tv.setPadding(0, spaceVN, 0, spaceVN);
		layout1.setMargins(0, 0, 0, spaceVW);
		boxQ.addView(tv, layout1);

		ViewUtils.setViewBackground(tv, rootView.getResources().getColor(
				R.color.sys_orange_light_2));

		LinearLayout.LayoutParams layout3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		// createOptionView returns an empty container for an out-of-range index, so an answer with
		// fewer than two items still lays out without error.
		OptionGroupUI optionGroup = new OptionGroupUI(rootView, getAnswer(), false);

		View viewAns1 = optionGroup.createOptionView(0);
		// Horizontal padding is five times the vertical padding; with a quad margin of 4 px this
		// gives 20 px at the sides and 4 px at the top and bottom.
		viewAns1.setPadding(5 * spaceVN, spaceVN, 5 * spaceVN, spaceVN);
		boxAct.addView(viewAns1, layout3);
		ViewUtils.setViewBackground(viewAns1, rootView.getResources().getColor(
				R.color.sys_orange_light_1));

		LinearLayout.LayoutParams layout4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

		View viewAns2 = optionGroup.createOptionView(1);
		viewAns2.setPadding(5 * spaceVN, spaceVN, 5 * spaceVN, spaceVN);
		boxAct.addView(viewAns2, layout4);
		ViewUtils.setViewBackground(viewAns2, rootView.getResources().getColor(
				R.color.sys_orange_dark_1));

		LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout2.setMargins(spaceVN * 5, 0, spaceVN * 5, 0);
		EditText answerText = new EditText(context);
		// The tag records which page and question this field belongs to.
		answerText.setTag(answerTag);
		answerText.setPadding(spaceVW, spaceVN, spaceVW, spaceVN);

		answerText.setGravity(Gravity.CENTER_HORIZONTAL);
		answerText.setSingleLine(true);

		// Single-line input with the IME Done action keeps the keyboard from inserting newlines.
		answerText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		answerText.setTextSize(18);
		boxInput.addView(answerText, layout2);

		ViewUtils.setViewBackground(answerText, rootView.getResources()
				.getColor(R.color.sys_orange));

		AnswerFocusListener fl = new AnswerFocusListener(this);
		answerText.setOnFocusChangeListener(fl);

		// Must run after contentView is built; in correct-answer mode it disables the tree and
		// sets the green or red background.
		refreshColor();
		// The answer is picked from the question by questionIndex, the same index used in the tag
		// above.
		String answerValue = this.getAnswer().getResponse();
		if (answerValue != "") {
			answerText.setText(answerValue);
		}

		return this.contentView;
	}

}
