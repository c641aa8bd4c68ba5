/*
 * Opens the fourth exam in exam_files through LoadExamTask, which shows a progress dialog while it
 * loads; this is index 3, the file SectionFragment loads for section 4.
 */
package edu.telrorex.main;

import android.view.View;

import edu.cet.mover4.R;

final class Test3ClickListener implements View.OnClickListener {
	final SectionFragment fragment;

	Test3ClickListener(SectionFragment sectionFragment) {
		this.fragment = sectionFragment;
	}

	@Override
	public final void onClick(View v) {
		String[] files = fragment.getResources()
				.getStringArray(R.array.exam_files);
		LoadExamTask task = new LoadExamTask(fragment.getActivity());
		task.execute(files[3]);
	}
}
