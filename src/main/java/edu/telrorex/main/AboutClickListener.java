/*
 * Reads the installed versionName from the package manager and shows it after the app name in a
 * long toast.
 */
package edu.telrorex.main;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import edu.cet.mover4.R;

/**
 * Shows the app's name and the installed version.
 */
final class AboutClickListener implements View.OnClickListener {
	final SectionFragment fragment;

	AboutClickListener(SectionFragment sectionFragment) {
		this.fragment = sectionFragment;
	}

	@Override
	public final void onClick(View v) {
		Activity activity = fragment.getActivity();
		String version;
		try {
			version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed lookup shows "?" so the toast still appears, as the app name followed by "
			// ?".
			version = "?";
		}
		Toast.makeText(activity, activity.getString(R.string.app_name) + " " + version, Toast.LENGTH_LONG).show();
	}
}
