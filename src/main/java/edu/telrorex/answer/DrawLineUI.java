/*
 * Builds the standard QuestionUI2 layout. It then finds the first ImageView under the question
 * container whose tag is a DataUI of type 10 or 1, and wires it to DrawLineClickListener to open
 * the image viewer.
 */
package edu.telrorex.answer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.cet.mover4.R;
import edu.telrorex.model.Question;

public final class DrawLineUI extends QuestionUI2 {
	public DrawLineUI(View container, Question question, int index) {
		super(container, question, index);
		// Requires at least one image: on an empty list, get(0) throws during construction.
		question.getImages().get(0);
	}

	/**
	 * Searches the view tree for the first image view tagged with an image or object item.
	 */
	private View findTaggedImage(ViewGroup parent) {
		// Searches depth-first in child order, so a match inside a nested group wins over later
		// siblings.
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (child instanceof ViewGroup) {
				child = findTaggedImage((ViewGroup) child);
				if (child != null) {
					return child;
				}
			} else if (child instanceof ImageView) {
				Object tag = child.getTag();
				// An exact class comparison, so a tag that is a subclass of DataUI is not matched.
				if ((tag != null) && (tag.getClass() == DataUI.class)) {
					DataUI data = (DataUI) tag;
					if ((data.type == 10) || (data.type == 1)) {

						return child;
					}
				}
			}
		}
		return null;
	}

	@Override
	public final void initLayout() {
		super.initLayout();

		LinearLayout layout_parent = (LinearLayout) container.findViewById(R.id.question_container);
		ImageView image_view = (ImageView) findTaggedImage(layout_parent);
		// With no matching image, the layout is left without a click handler.
		if (image_view != null) {
			image_view.setOnClickListener(new DrawLineClickListener(this));
		}

	}

}
