/*
 * Model item made of a type string and a data string, both passed to BaseModel.
 */
package edu.telrorex.model;

import edu.telrorex.common.base.BaseModel;

public final class TextItem extends BaseModel {

	public TextItem(String type, String data) {
		super(type, data);
	}
}
