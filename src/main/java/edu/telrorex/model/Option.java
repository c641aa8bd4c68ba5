/*
 * Plain holder of a type code and a list of strings, read and replaced through accessors.
 */
package edu.telrorex.model;

import java.util.ArrayList;

/**
 * One typed entry of a question or an answer: the type is the content type of DataUI (text,
 * picture, audio, shape data) and the values are its contents.
 */
public final class Option {
	protected int type;
	protected ArrayList<String> values;

	/**
	 * Makes this an empty answer item of type 1, the type under which saved shape answers are
	 * looked up again.
	 */
	public final void init() {
		this.type = 1;
		this.values = new ArrayList<String>();
	}

	public final int getType() {
		return this.type;
	}

	public final ArrayList<String> getValues() {
		return this.values;
	}

	public final String getValue(int index) {
		// An index outside the list throws IndexOutOfBoundsException.
		return this.values.get(index);
	}

	public final void setValues(ArrayList<String> values) {
		// Keeps the given list itself, so later changes to that list show here.
		this.values = values;
	}
}
