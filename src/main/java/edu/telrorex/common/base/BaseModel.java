/*
 * Plain data holder with public fields; the no-argument constructor leaves every field null or 0,
 * and the two-argument one sets only name and summary.
 */
package edu.telrorex.common.base;

/**
 * Common fields of the exam models, filled by Gson from the exam data: a name and a summary (the
 * two lines DescribedItemAdapter shows), a code and a title, and the key that groups questions.
 */
public class BaseModel {
	public String name;
	public String code;
	public String title;
	public String summary;
	public int groupKey;

	public BaseModel() {
	}

	public BaseModel(String name, String summary) {
		this.name = name;
		this.summary = summary;
	}
}
