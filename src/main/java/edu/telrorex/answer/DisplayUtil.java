/*
 * Static helpers that turn fixed sizes into pixels; displayMetrics must be assigned before
 * getScaledTextSize or getDensityUnit is called.
 */
package edu.telrorex.answer;

import android.util.DisplayMetrics;
import android.view.View;

public final class DisplayUtil {
	public static DisplayMetrics displayMetrics;
	
	public static float getScaledTextSize() {
		return 11.0f * displayMetrics.scaledDensity;
	}
	
	public static int getDimensionPixelSize(View v, int id) {
		return v.getResources().getDimensionPixelSize(id);
	}
	
	public static float getDensityUnit() {
		return 20f * displayMetrics.density;
	}
}
