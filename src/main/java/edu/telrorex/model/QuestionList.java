/*
 * Ordered model list of questions that starts empty; getQuestions returns the live list, so
 * changes made through it affect this object.
 */
package edu.telrorex.model;

import java.util.ArrayList;

import edu.telrorex.common.base.BaseModel;

public final class QuestionList extends BaseModel {
	protected ArrayList<Question> questions = new ArrayList<Question>();
	
	public final ArrayList<Question> getQuestions() {
		return questions;
	}

	public final void addQuestion(Question q) {
		questions.add(q);
	}
}
