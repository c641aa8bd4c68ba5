/*
 * Builds the main-screen fragment for one drawer position. newInstance stores a 1-based section
 * number in the arguments, and onAttach uses it to pick the title and exam file from two parallel
 * resource arrays. onCreateView wires the three test pictures and the about picture to their
 * listeners and starts a version check over HTTP.
 */
package edu.telrorex.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import edu.cet.mover4.R;
import edu.telrorex.examlayout.ExamActivity;
import edu.telrorex.model.ExamState;

public final class SectionFragment extends Fragment {
	public static SectionFragment newInstance(int sectionNumber) {
		SectionFragment fragment = new SectionFragment();
		Bundle args = new Bundle();
		args.putInt("section_number", sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be MainActivity; any other activity fails this cast.
		MainActivity mainActivity = (MainActivity) activity;
		int sectionNumber = this.getArguments().getInt("section_number");
		String[] exam_titles = mainActivity.getResources().getStringArray(
				R.array.exam_titles);
		String[] files = mainActivity.getResources().getStringArray(
				R.array.exam_files);
		// Section 1 maps to index 0; a number of 0, or one past the arrays' length, throws.
		String file = files[sectionNumber - 1];

		mainActivity.title = exam_titles[sectionNumber - 1];

		// Section 1 only sets the title. Higher sections call ExamState.setStatus here on the UI
		// thread, not through LoadExamTask, and open ExamActivity at once.
		if (sectionNumber > 1) {
			ExamState.setStatus(file);
			Intent intent = new Intent(mainActivity, ExamActivity.class);
			mainActivity.startActivity(intent);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.main_fragment, container,
				false);
		ImageView test1Image = (ImageView) rootView.findViewById(R.id.ivTest1);
		ImageView test2Image = (ImageView) rootView.findViewById(R.id.ivTest2);
		ImageView test3Image = (ImageView) rootView.findViewById(R.id.ivTest3);
		ImageView aboutImage = (ImageView) rootView.findViewById(R.id.ivAbout);
		test1Image.setOnClickListener(new Test1ClickListener(this));
		test2Image.setOnClickListener(new Test2ClickListener(this));
		test3Image.setOnClickListener(new Test3ClickListener(this));
		aboutImage.setOnClickListener(new AboutClickListener(this));

		edu.telrorex.common.util.HttpTextTask versionTask = new edu.telrorex.common.util.HttpTextTask();
		versionTask.resultListener = new VersionCheckCallback(this, aboutImage);
		// The task runs asynchronously, so the view is returned before any version text arrives.
		versionTask.execute(new String[] { "http://updates.example/app/version.htm" });

		return rootView;
	}

}
