/*
 * Tracks the current question page for ExamRunActivity, refreshing its summary and stopping audio
 * each time a page is selected.
 */
package edu.telrorex.examlayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import edu.telrorex.model.ExamState;

final class PageChangeListener implements ViewPager.OnPageChangeListener {

    final ExamRunActivity activity;

    PageChangeListener(ExamRunActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int currentPage) {
        activity.currentPage  = currentPage;
        // Only pages inside the visible question list refresh the summary; with 20 visible
        // questions, pages 0 to 19 refresh it and any higher index skips it.
        if (currentPage < ExamState.calculator.getVisibleQuestions().size()) {
            activity.refreshSummary(currentPage);
        }

        // Audio is stopped on every page change whether or not the summary was refreshed, and a
        // failure is toasted.
        try {
            ExamState.stopAudioWithNotice(activity, false);
        }
        catch (Exception e) {
            Context context = activity.getApplicationContext();
            String message = "ERROR.onPageSelected: " + e.getMessage();
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
