/*
 * Runs when the published version text arrives and compares it with the installed versionName
 * through isNewer. It swaps the About image for the update picture only when the published version
 * is higher.
 */
package edu.telrorex.main;

import android.app.Activity;
import android.widget.ImageView;

import edu.cet.mover4.R;
import edu.telrorex.common.callback.Callback;

/**
 * Gets the published version text; when it names a newer version than the installed one, the
 * About picture is marked.
 */
final class VersionCheckCallback implements Callback {
	final SectionFragment fragment;
	final ImageView aboutImage;

	VersionCheckCallback(SectionFragment fragment, ImageView aboutImage) {
		this.fragment = fragment;
		this.aboutImage = aboutImage;
	}

	/**
	 * Compares dotted version numbers part by part, a missing part counting as 0.
	 */
	static boolean isNewer(String published, String installed) {
		String[] a = published.trim().split("\\.");
		String[] b = installed.trim().split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				// The first differing part decides. "1.10" against "1.9" compares 10 with 9, so it
				// is newer; "2.0" against "2" is equal, so it is not.
				return x > y;
			}
		}
		return false;
	}

	@Override
	public final void onCallback(Object sender, Object result) {
		Activity activity = fragment.getActivity();
		// The fragment may have left its activity by the time the text arrives.
		if (activity == null) {
			return;
		}
		try {
			String installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			if (isNewer((String) result, installed)) {
				aboutImage.setImageResource(R.drawable.about_update);
			}
		} catch (Exception e) {
			// A text that is no version, or an unknown package, leaves the picture as it is.
		}
	}
}
