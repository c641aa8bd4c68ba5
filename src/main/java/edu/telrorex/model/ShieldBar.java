package edu.telrorex.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import edu.cet.mover4.R;

/**
 * Builds a row of five equal-width shield images for a rating.
 */
public final class ShieldBar {
	public static View createShieldBar(View rootView, int rating) {
		// Out-of-range ratings become 5; for example, rating 7 shows five shield_bw images.
		if (rating < 0 || rating > 5)
			rating = 5;

		// Zero width with weight 1 gives each shield an equal share of the row; one params object
		// is reused for all five.
		LinearLayout.LayoutParams bigParam = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

		LinearLayout shieldBar = new LinearLayout(rootView.getContext());
		shieldBar.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 1; i <= 5; i++) {
			ImageView shield = new ImageView(rootView.getContext());
			// With rating 3, shields 1 to 3 use shield_bw and shields 4 and 5 use shield.
			if (i <= rating) {
				shield.setImageResource(R.drawable.shield_bw);
			} else {
				shield.setImageResource(R.drawable.shield);
			}

			shieldBar.addView(shield, bigParam);
		}
		return shieldBar;
	}
}
