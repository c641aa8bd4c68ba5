/*
 * Opens the third exam in exam_files through LoadExamTask, which shows a progress dialog while it
 * loads; this is index 2, the file SectionFragment loads for section 3.
 */
package edu.telrorex.main;

import android.view.View;

import edu.cet.mover4.R;

final class Test2ClickListener implements View.OnClickListener {
	final SectionFragment fragment;

	Test2ClickListener(SectionFragment sectionFragment) {
		this.fragment = sectionFragment;
	}

	@Override
	public final void onClick(View v) {
		String[] files = fragment.getResources()
				.getStringArray(R.array.exam_files);
		LoadExamTask task = new LoadExamTask(fragment.getActivity());
		task.execute(files[2]);
	}
}
