/*
 * Static helpers shared by the exam and picture tests. reset clears process-wide state, openExam
 * and startRun build the exam screen and then the run screen in that order, and goToPage, page,
 * find and text read the views of the current pager page. The helpers run the main looper's queued
 * work after the steps that post it, so a test sees the result of a tap on the next line.
 */
package edu.telrorex.examlayout;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import edu.telrorex.answer.DisplayUtil;
import edu.telrorex.model.ExamState;

/** Test helper: opens exams and runs them the way a learner does. */
public final class ExamRuns {

    /** Clears the process-wide exam state that one test would leave to the next. */
    public static void reset() {
        ExamState.setExam(null);
        ExamState.hideCorrectAnswers();
        ExamState.player = null;
        ExamState.settings = null;
        // MainActivity sets these at the app's start, before any exam opens.
        DisplayUtil.displayMetrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // A device's external storage is mounted; the host's is not until it is told so.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs everything queued on the main looper, including posted runnables and due messages.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static ExamActivity openExam(String file) {
        // The file name goes into the shared status before the activity is built, because the test
        // expects ExamActivity to load that exam during setup.
        ExamState.setStatus(file);
        return Robolectric.buildActivity(ExamActivity.class).setup().get();
    }

    /** Picks the spinner entry and taps the run picture beside it; returns the run activity. */
    public static ExamRunActivity startRun(ExamActivity exam, int spinnerId, int index, int pictureId) {
        ((Spinner) exam.findViewById(spinnerId)).setSelection(index);
        // Tapping the picture starts the run activity by intent. The idle call lets any posted
        // work run before the intent is read back.
        exam.findViewById(pictureId).performClick();
        idle();
        // The run activity is built from the intent that the exam screen started, so it receives
        // the same extras.
        return Robolectric.buildActivity(ExamRunActivity.class, next(exam)).setup().get();
    }

    public static Intent next(Activity activity) {
        // Returns and removes the next recorded started intent, or null if none is left; a second
        // call does not see the same intent again.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void goToPage(ExamRunActivity run, int page) {
        // Passing false turns off smooth scrolling, so the page changes at once and its fragment
        // is current after idle.
        run.pager.setCurrentItem(page, false);
        idle();
    }

    /** The view of the page shown now. */
    public static View page(ExamRunActivity run) {
        // Returns null when the adapter's current fragment has no view yet.
        return run.pagerAdapter.currentFragment.getView();
    }

    /**
     * Searches depth-first, checking each parent before its children, so matches come back in
     * layout order. The root itself is included when it matches.
     */
    public static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first TextView showing exactly this text. */
    public static TextView text(View root, String text) {
        for (TextView view : find(root, TextView.class)) {
            // contentEquals compares characters with any CharSequence, so styled text in a view
            // still matches a plain string.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        throw new AssertionError("no text " + text);
    }
}
