/*
 * Computes view ids from page and item positions, and reads margin dimensions as whole pixels.
 */
package edu.telrorex.answer;

import android.view.View;

import edu.cet.mover4.R;

public final class LayoutMetrics {
	public static int baseId = 10000;
	public static int pageStride = 99;

	/**
	 * For example, page 2, item 3 gives 10000 + 198 + 3 + 1 = 10202. Ids stay distinct only while
	 * indexInPage stays within 0..98.
	 */
	public static int computeId(int pageIndex, int indexInPage) {
		return baseId + pageStride * pageIndex + indexInPage + 1;
	}

	public static int getDoubleMargin(View rootView) {
		// getDimension returns a float, and the cast truncates it toward zero.
		return (int) rootView.getResources().getDimension(
				R.dimen.exam_question_map_margin_double);
	}

	public static int getQuadMargin(View rootView) {
		return (int) rootView.getResources().getDimension(
				R.dimen.exam_question_map_margin_quad);
	}
}
