/*
 * Model holding a list of questions; the field has no initializer here, so getQuestions returns
 * null until it is assigned.
 */
package edu.telrorex.model;

import java.util.ArrayList;

import edu.telrorex.common.base.BaseModel;

public final class QuestionGroup extends BaseModel {
	protected ArrayList<Question> questions;
	
	public final ArrayList<Question> getQuestions() {
		return questions;
	}
}
