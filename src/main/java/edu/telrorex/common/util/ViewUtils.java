/*
 * Every change goes through isDebuggable, so in a release build each call does nothing.
 */
package edu.telrorex.common.util;

import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Layout aids of the question views. They tint groups and views and add notes only in a
 * debuggable build, where they show how a page is put together; a release build keeps its look.
 */
public final class ViewUtils {
	private static boolean isDebuggable(View view) {
		// Reads the FLAG_DEBUGGABLE bit of the application's flags through the view's context.
		return (view.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static void addTextView(ViewGroup group, String text) {
		if (isDebuggable(group)) {
			TextView note = new TextView(group.getContext());
			note.setText(text);
			group.addView(note);
		}
	}

	public static void setGroupBackground(ViewGroup group, int color) {
		// A group takes the same path as any view, so the debuggable check applies to it as well.
		setViewBackground(group, color);
	}

	public static void setViewBackground(View view, int color) {
		if (isDebuggable(view)) {
			view.setBackgroundColor(color);
		}
	}
}
