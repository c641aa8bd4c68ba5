/*
 * Holds an answer view's question and option numbers, plus its text, state and image id. getCode
 * combines the two numbers through LayoutMetrics.computeId.
 */
package edu.telrorex.answer;

public final class AnswerTag {
	protected int questionNo;
	protected int optionNo;
	protected String text;
	protected int state;
	protected int imageId;

	public AnswerTag(int aQuestion, int anOption) {
		super();
		questionNo = aQuestion;
		optionNo = anOption;
		state = 0;
	}

	/**
	 * This constructor leaves questionNo and optionNo at 0.
	 */
	public AnswerTag(String text) {
		super();
		this.text = text;
	}

	public final int getCode() {
		return LayoutMetrics.computeId(questionNo, optionNo);
	}

	public final void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public final void setState(int state) {
		this.state = state;
	}
}
