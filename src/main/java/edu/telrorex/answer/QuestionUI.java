/*
 * Base class for a question's answer area. Its createView and createDebugView return placeholder
 * text, while subclasses build the real layout and store it in contentView. markAnswer and
 * setAnswerText write user input into the question's answers, refreshColor colours the result when
 * correct answers are shown, and getItemId gives the view id through LayoutMetrics.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.model.Answer;
import edu.telrorex.model.ExamMode;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Question;
import edu.telrorex.model.QuestionType;

public class QuestionUI {
	protected View rootView;
	protected Question question;
	protected View contentView;
	protected int pageIndex;
	/**
	 * Position within the page; also selects this UI's Answer from the question in getAnswer and
	 * refreshColor.
	 */
	protected int questionIndex; // local
	protected boolean readOnly;

	public QuestionUI(View rootView, Question question, int pageIndex,
			int questionIndex) {
		super();
		this.rootView = rootView;
		this.question = question;
		this.pageIndex = pageIndex;
		this.questionIndex = questionIndex;
	}

	public View createView() {
		TextView tv = new TextView(rootView.getContext());
		tv.setText("AnswerUI.getLayout()");
		return tv;
	}

	/**
	 * Works like radio buttons: every answer is cleared before the chosen one is set, so
	 * markAnswer(1, true) on three answers leaves only answer 1 checked. An out-of-range index
	 * changes nothing.
	 */
	public void markAnswer(int localIndex, Boolean checked) {
		try {
			if (localIndex >= 0 && localIndex < question.getAnswers().size()) {
				for (int i = 0; i < question.getAnswers().size(); i++)
					question.getAnswer(i).setChecked(false);
				question.getAnswer(localIndex).setChecked(checked);
			}
		} catch (Exception e) {
			Toast.makeText(rootView.getContext(), "ERROR.ASCH.UI " + e.getMessage(),
				Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * An out-of-range index is ignored; other errors show as a toast.
	 */
	public final void setAnswerText(int localIndex, String s) {
		try {
			if (localIndex >= 0 && localIndex < question.getAnswers().size()) {
				question.getAnswer(localIndex).setResponse(s);
			}
		} catch (Exception e) {
			Toast.makeText(rootView.getContext(), "ERROR.ASCH.UI " + e.getMessage(),
				Toast.LENGTH_SHORT).show();
		}
	}

	public final void setReadOnly(boolean value) {
		this.readOnly = value;
	}
	
	public View createDebugView() {
		Context context = rootView.getContext();
		LinearLayout target = new LinearLayout(context);
		LinearLayout.LayoutParams lm = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		target.setOrientation(LinearLayout.VERTICAL);
		target.setLayoutParams(lm);

		TextView tv = new TextView(context);
		tv.setText(String.format("From: AnswerUI Class.getLayout() type = %d",
				question.getTypeCode()));
		target.addView(tv);

		return target;
	}
	
	/**
	 * Acts only in CorrectAnswerShow mode: it disables every view under contentView, then checks
	 * the answer at questionIndex against the question type and paints contentView green on a
	 * match or red otherwise. A null answer leaves the colour unchanged.
	 */
	public void refreshColor() {
		if (ExamState.getCorrectAnswerMode() == ExamMode.CorrectAnswerShow) {

			ViewStyler.disableTree(contentView);

			Answer answer = question.getAnswer(questionIndex);

			boolean isAnswerMatch = false;
			if (answer != null) {
				QuestionType qt = QuestionType.fromCode(question.getType());
				isAnswerMatch = answer.matches(qt);
				if (isAnswerMatch) {

					View rootView = this.contentView;
					if (rootView != null) {
						int colorMatch = rootView.getResources().getColor(
								R.color.sys_green_light_2);
						rootView.setBackgroundColor(colorMatch);
					}
				} else {
					View rootView = this.contentView;
					if (rootView != null) {
						int colorWrong = rootView.getResources().getColor(
								R.color.sys_red_light_2);
						rootView.setBackgroundColor(colorWrong);
					}
				}
			}
		}
	}
	
	public final Answer getAnswer() {
		return question.getAnswer(questionIndex);
	}
	
	/**
	 * Same formula as LayoutMetrics.computeId; for example, page 0, question 4 gives 10005.
	 */
	public final int getItemId() {
		return LayoutMetrics.computeId(this.pageIndex, questionIndex);
	}
	
}
