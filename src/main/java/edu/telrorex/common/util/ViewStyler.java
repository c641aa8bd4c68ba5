/*
 * Walks view trees recursively to lock them or grey their text, and sets vertical padding from a
 * dimension resource.
 */
package edu.telrorex.common.util;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.cet.mover4.R;

/**
 * Styles shared by the answer rows.
 */
public final class ViewStyler {
	/**
	 * Locks a view and everything in it.
	 */
	public static void disableTree(View view) {
		// Every view on the way down is disabled, groups as well as leaves.
		view.setEnabled(false);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				disableTree(group.getChildAt(i));
			}
		}
	}

	/**
	 * Puts the quad margin above and below the view's content.
	 */
	public static void setVerticalSpacing(View view) {
		// getDimension gives pixels, and the cast drops any fraction; the left and right padding
		// are kept.
		int space = (int) view.getResources().getDimension(R.dimen.exam_question_map_margin_quad);
		view.setPadding(view.getPaddingLeft(), space, view.getPaddingRight(), space);
	}

	/**
	 * Greys every text in the view.
	 */
	public static void setTextGray(View view) {
		// A TextView is coloured and not searched further; a view that is neither a TextView nor a
		// group is left alone.
		if (view instanceof TextView) {
			((TextView) view).setTextColor(Color.GRAY);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setTextGray(group.getChildAt(i));
			}
		}
	}
}
