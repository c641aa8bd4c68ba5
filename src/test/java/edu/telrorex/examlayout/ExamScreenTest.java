/*
 * Checks the exam screen that comes before a run. The tests cover the loader's model for
 * exam1.json, the header and the three spinners with their counts, which spinner and picture start
 * which run, the colour of the spinner rows, and the two paths for a missing exam. Each test
 * starts from ExamRuns.reset, so no exam, mode or player is left over from another test.
 */
package edu.telrorex.examlayout;

import static edu.telrorex.examlayout.ExamRuns.openExam;
import static edu.telrorex.examlayout.ExamRuns.startRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import edu.cet.mover4.R;
import edu.telrorex.model.ExamLoader;
import edu.telrorex.model.ExamMode;
import edu.telrorex.model.ExamPaper;
import edu.telrorex.model.ExamState;

@RunWith(RobolectricTestRunner.class)
public class ExamScreenTest {

    @Before
    public void setUp() {
        ExamRuns.reset();
    }

    /** A plain JSON asset loads into the model; a missing file gives null. */
    @Test
    public void loaderReadsPlainAssetAndGivesNullForMissingFile() {
        Context context = RuntimeEnvironment.getApplication();
        // The exam loads from the app's assets by file name. Variant 1 is expected to be "Reading
        // & Writing" with 6 questions.
        ExamPaper paper = ExamLoader.loadExam(context, "exam1.json");
        assertEquals("PT-1", paper.code);
        assertEquals("Reading & Writing", paper.getVariants().get(1).name);
        assertEquals(6, paper.getVariants().get(1).getQuestions().size());
        // A missing asset gives null rather than an exception.
        assertNull(ExamLoader.loadExam(context, "no-such-exam.json"));
    }

    /**
     * Builds the spinner's row view for a position and joins its two text lines with " | ", so one
     * string checks both the name and the count.
     */
    private static String entry(Spinner spinner, int position) {
        android.view.View row = spinner.getAdapter().getView(position, null, spinner);
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " | "
                + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    /** Header and the three spinners with their counts. */
    @Test
    public void examScreenShowsHeaderAndCountedSpinners() {
        ExamActivity exam = openExam("exam1.json");
        assertEquals("PT-1", ((TextView) exam.findViewById(R.id.tvExamNumber)).getText().toString());
        assertEquals("Starters practice test 1", ((TextView) exam.findViewById(R.id.tvExamVersion)).getText().toString());
        assertEquals("30", ((TextView) exam.findViewById(R.id.tvExamTimeLimit)).getText().toString());
        // The passing score is shown out of the total question count, 11, which is the same total
        // the take-set spinner shows.
        assertEquals("7/11", ((TextView) exam.findViewById(R.id.tvExamPassingScore)).getText().toString());
        assertEquals("Total Question | 11 question(s)", entry((Spinner) exam.findViewById(R.id.snTakeSet), 0));
        Spinner variants = (Spinner) exam.findViewById(R.id.snVariants);
        assertEquals("Listening | 5 question(s)", entry(variants, 0));
        assertEquals("Reading & Writing | 6 question(s)", entry(variants, 1));
        Spinner sections = (Spinner) exam.findViewById(R.id.snSections);
        assertEquals(5, sections.getCount());
        assertEquals("Part 4 | 3 question(s)", entry(sections, 3));
    }

    /** Each picture starts a run on the chosen questions, answers hidden. */
    @Test
    public void eachRunModeStartsOnItsQuestions() {
        ExamActivity exam = openExam("exam1.json");
        // Answers are set to shown before the run starts, to prove that starting a run hides them
        // again.
        ExamState.showCorrectAnswers();
        ExamRunActivity run = startRun(exam, R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        // The calculator holds all 11 questions, while the pager shows 10 pages.
        assertEquals(11, ExamState.calculator.getQuestions().size());
        assertEquals(10, run.pagerAdapter.getCount());
        assertEquals(ExamMode.CorrectAnswerHide, ExamState.getCorrectAnswerMode());

        // The same exam screen starts each run in turn, and each start replaces the calculator's
        // question list.
        run = startRun(exam, R.id.snVariants, 1, R.id.ivExamByVariant);
        assertEquals(ExamState.getExam().getVariants().get(1).getQuestions(), ExamState.calculator.getQuestions());

        // Section 1 holds two questions, numbered from 2, with one page each.
        run = startRun(exam, R.id.snSections, 1, R.id.imageView);
        assertEquals(2, ExamState.calculator.getQuestions().size());
        assertEquals(2, ExamState.calculator.getQuestions().get(0).getNumber());
        assertEquals(2, run.pagerAdapter.getCount());
    }

    /** Spinner rows take the page's light theme, so their text is dark. */
    @Test
    public void spinnerRowsAreReadableOnTheLightPage() {
        ExamActivity exam = openExam("exam1.json");
        TextView name = (TextView) ((Spinner) exam.findViewById(R.id.snTakeSet)).getSelectedView().findViewById(android.R.id.text1);
        // A luminance below 0.5 means dark text, which is readable on the light page.
        assertTrue(Color.luminance(name.getCurrentTextColor()) < 0.5f);
    }

    /** A missing exam file shows "Exam is null!" instead of ending the screen. */
    @Test
    public void missingExamFileShowsItsNotice() {
        openExam("no-such-exam.json");
        assertEquals("Exam is null!", ShadowToast.getTextOfLatestToast());
    }

    /** A run opened with no exam loaded closes at once. */
    @Test
    public void runWithNoExamClosesAtOnce() {
        // Clearing the calculator gives a run with no exam loaded. The activity must already be
        // finishing when setup returns.
        ExamState.calculator = null;
        assertTrue(Robolectric.buildActivity(ExamRunActivity.class).setup().get().isFinishing());
    }
}
