/*
 * Drives one exam run of exam1.json under Robolectric the way a learner would, using the ExamRuns
 * helpers to open the exam, start the run and move between pages. setUp clears the shared
 * ExamState and then starts a fresh run over the whole question set, so every test begins on page
 * 0 with answers hidden. Each check pairs an action on the current page's views with the model
 * answer it should produce, which it reads back through ExamState.calculator. Page numbers are
 * pager positions, and these differ from question numbers once one page holds two questions.
 */
package edu.telrorex.examlayout;

import static edu.telrorex.examlayout.ExamRuns.find;
import static edu.telrorex.examlayout.ExamRuns.goToPage;
import static edu.telrorex.examlayout.ExamRuns.idle;
import static edu.telrorex.examlayout.ExamRuns.openExam;
import static edu.telrorex.examlayout.ExamRuns.page;
import static edu.telrorex.examlayout.ExamRuns.startRun;
import static edu.telrorex.examlayout.ExamRuns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import edu.cet.mover4.R;
import edu.telrorex.model.Answer;
import edu.telrorex.model.ExamMode;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Question;

@RunWith(RobolectricTestRunner.class)
public class ExamRunTest {
    /**
     * Rebuilt in setUp for each test; shownOnlyTypesShowTheirContent replaces it with a run of
     * exam2.json.
     */
    private ExamRunActivity run;

    @Before
    public void setUp() {
        // The reset must come before openExam, because the exam, the answer mode and the player
        // live in static ExamState and would otherwise carry over from the previous test.
        ExamRuns.reset();
        // Spinner index 0 on snTakeSet, with the take-set picture, starts a run over every
        // question.
        run = startRun(openExam("exam1.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
    }

    /**
     * Reads the question at a pager position from the shared calculator rather than from the view,
     * so the assertions check the stored model.
     */
    private static Question visible(int page) {
        return ExamState.calculator.getVisibleAt(page);
    }

    /**
     * The label shows which question numbers are on the page out of the total, for example
     * "7-8/11" when two questions share one page.
     */
    private String label() {
        return ((TextView) run.findViewById(R.id.tvQuestionPosition)).getText().toString();
    }

    /**
     * Copies each answer's selected flag in order, so index i matches answer i. An empty answer
     * list gives an empty array.
     */
    private static boolean[] selected(Question question) {
        boolean[] picks = new boolean[question.getAnswers().size()];
        for (int i = 0; i < picks.length; i++) {
            picks[i] = question.getAnswer(i).getSelected();
        }
        return picks;
    }

    /** One page per visible question, titles, the position label, audio stopped. */
    @Test
    public void pagerShowsPagesLabelsAndStopsAudioOnPageChange() {
        // Ten pages for eleven questions, because page 6 carries two numbers, as its "7-8/11"
        // label below shows.
        assertEquals(10, run.pagerAdapter.getCount());
        assertEquals("Where is the cat?", run.pagerAdapter.getPageTitle(0));
        assertEquals("1/11", label());
        // A player put into the shared state before the page change lets the test see that moving
        // to another page sets it back to null.
        ExamState.player = new MediaPlayer();
        goToPage(run, 6);
        assertEquals("7-8/11", label());
        assertNull(ExamState.player);
        // text throws when nothing matches, so this line asserts that page 6 shows the extra
        // question's text.
        text(page(run), "And one more.");
        goToPage(run, 7);
        // After the shared page, page 7 shows question 9, so the numbering continues past the
        // second question on page 6.
        assertEquals("9/11", label());
    }

    /** Check-box single choices keep exactly the tapped answer; type 100 shows its number. */
    @Test
    public void checkBoxChoicesSelectTheTappedAnswer() {
        // On each of pages 1 to 3, tapping box 1 after box 0 must clear box 0, both on screen and
        // in the model.
        for (int pageNo : new int[] {1, 2, 3}) {
            goToPage(run, pageNo);
            List<CheckBox> boxes = find(page(run), CheckBox.class);
            boxes.get(0).performClick();
            boxes.get(1).performClick();
            assertTrue(boxes.get(1).isChecked());
            assertFalse(boxes.get(0).isChecked());
            boolean[] picks = selected(visible(pageNo));
            assertTrue(picks[1]);
            assertFalse(picks[0]);
        }
        goToPage(run, 1);
        ((View) find(page(run), CheckBox.class).get(2).getParent()).performClick();
        assertTrue(selected(visible(1))[2]);
        assertFalse(selected(visible(1))[1]);
        goToPage(run, 3);
        text(page(run), "1.");
    }

    /** Radio rows check one button; a multiple-choice text toggles its own box. */
    @Test
    public void radioAndMultipleChoiceRows() {
        // The run starts on page 0, so these radio buttons belong to the first question.
        List<RadioButton> radios = find(page(run), RadioButton.class);
        ((View) radios.get(1).getParent()).performClick();
        assertTrue(radios.get(1).isChecked());
        // Checking button 2 must uncheck button 1, so only one radio button stays on.
        radios.get(2).performClick();
        assertTrue(radios.get(2).isChecked());
        assertFalse(radios.get(1).isChecked());

        goToPage(run, 5);
        List<CheckBox> boxes = find(page(run), CheckBox.class);
        // Child 2 of the box's row is the answer text. Tapping it toggles box 2 on and then off
        // again, while box 0 stays unchecked.
        View answerText = ((ViewGroup) boxes.get(2).getParent()).getChildAt(2);
        answerText.performClick();
        assertTrue(boxes.get(2).isChecked());
        assertFalse(boxes.get(0).isChecked());
        answerText.performClick();
        assertFalse(boxes.get(2).isChecked());
    }

    /** Tick/cross cycles none, tick, cross, none. */
    @Test
    public void tickCrossCyclesAndStoresItsValue() {
        goToPage(run, 4);
        // Three getParent steps climb from the answer text to the row, and child 3 of that row is
        // the tick/cross control. A change in how the row is nested breaks this path.
        ViewGroup row = (ViewGroup) text(page(run), "This is a ball.").getParent().getParent().getParent();
        Answer answer = visible(4).getAnswer(0);
        // Tapping the row gives the first step, "true". Later taps on child 3 move on to "false",
        // "NULL" and back to "true".
        row.performClick();
        assertEquals("true", answer.getResponse());
        row.getChildAt(3).performClick();
        assertEquals("false", answer.getResponse());
        row.getChildAt(3).performClick();
        assertEquals("NULL", answer.getResponse());
        row.getChildAt(3).performClick();
        assertEquals("true", answer.getResponse());

        // Leaving the page and returning rebuilds it. The cycle must resume from the stored
        // "true", so the next tap gives "false" rather than starting again at "true".
        goToPage(run, 1);
        goToPage(run, 4);
        row = (ViewGroup) text(page(run), "This is a ball.").getParent().getParent().getParent();
        row.getChildAt(3).performClick();
        assertEquals("false", answer.getResponse());
        row.getChildAt(3).performClick();
        assertEquals("NULL", answer.getResponse());
    }

    /**
     * Sets the text and then fires the focus-loss callback by hand, because the page saves a field
     * when it loses focus. A field with no focus listener makes this throw.
     */
    private static void type(EditText field, String value) {
        field.setText(value);
        field.getOnFocusChangeListener().onFocusChange(field, false);
    }

    /** Blanks and yes/no save their answers and show them again on a rebuilt page. */
    @Test
    public void blanksSaveAnswersAndShowThemAgain() {
        goToPage(run, 6);
        List<EditText> fields = find(page(run), EditText.class);
        // Page 6 holds two questions: the first field saves into question 6's answer and the
        // second into its first sub-question, as checked below.
        type(fields.get(0), "apple");
        type(fields.get(1), "milk");
        goToPage(run, 7);
        fields = find(page(run), EditText.class);
        // Both fields of question 7 are joined into one response with "###", giving
        // "blue###yellow".
        type(fields.get(0), "blue");
        type(fields.get(1), "yellow");
        goToPage(run, 8);
        List<ImageView> buttons = find(page(run), ImageView.class);
        // The second-to-last image on the yes/no page is the one that stores "yes".
        buttons.get(buttons.size() - 2).performClick();
        goToPage(run, 9);
        // A value that is only spaces is stored as an empty response.
        type(find(page(run), EditText.class).get(0), "   ");
        assertEquals("", visible(9).getAnswer(0).getResponse());
        assertFalse("a blank field counts as wrong", visible(9).isCorrect());
        type(find(page(run), EditText.class).get(0), "kitten");
        assertTrue(visible(9).isCorrect());

        assertEquals("apple", visible(6).getAnswer(0).getResponse());
        assertEquals("milk", visible(6).getSubQuestions().get(0).getAnswer(0).getResponse());
        assertEquals("blue###yellow", visible(7).getAnswer(0).getResponse());
        assertEquals("yes", visible(8).getAnswer(0).getResponse());
        assertEquals("kitten", visible(9).getAnswer(0).getResponse());

        // Moving to page 0 and back rebuilds pages 6 and 7 from the model, so the fields must show
        // the saved text again.
        goToPage(run, 0);
        goToPage(run, 6);
        assertEquals("apple", find(page(run), EditText.class).get(0).getText().toString());
        goToPage(run, 7);
        assertEquals("yellow", find(page(run), EditText.class).get(1).getText().toString());
    }

    /** The shown-only types show their content. */
    @Test
    public void shownOnlyTypesShowTheirContent() {
        // Resets again because setUp has already opened exam1.json and started a run.
        ExamRuns.reset();
        run = startRun(openExam("exam2.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        text(page(run), "Draw a line from the name to the picture.");
        goToPage(run, 2);
        text(page(run), "Anna goes to the park with her dog.");
        goToPage(run, 3);
        assertEquals(1, find(page(run), ImageView.class).size());
        goToPage(run, 4);
        text(page(run), "Tell your teacher about your favourite toy.");
    }

    /**
     * Taps the Done menu item and runs the looper so the dialog appears, then returns the latest
     * dialog. When no dialog was shown it returns null, and the caller then fails on getButton.
     */
    private AlertDialog done() {
        run.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Done asks; No goes back; Yes colours and locks, adds the result page, opens results. */
    @Test
    public void finishAsksThenShowsCorrectAnswersAndResults() {
        goToPage(run, 1);
        // The test expects this pick to show red as a wrong answer once the correct answers are
        // shown.
        find(page(run), CheckBox.class).get(0).performClick();

        AlertDialog ask = done();
        // No must leave the run unchanged: no exit requested, answers still hidden and still 10
        // pages.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(run.exitRequested);
        assertEquals(ExamMode.CorrectAnswerHide, ExamState.getCorrectAnswerMode());
        assertEquals(10, run.pagerAdapter.getCount());

        // Yes switches the shared mode to show correct answers, adds an eleventh page for the
        // result and starts ExamResultActivity.
        done().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(ExamMode.CorrectAnswerShow, ExamState.getCorrectAnswerMode());
        assertEquals(11, run.pagerAdapter.getCount());
        assertEquals(ExamResultActivity.class.getName(), ExamRuns.next(run).getComponent().getClassName());
        // The pager stays on page 1, so the box read next is the one picked above, now disabled.
        assertEquals(1, run.pager.getCurrentItem());
        CheckBox box = find(page(run), CheckBox.class).get(0);
        assertFalse(box.isEnabled());
        int red = run.getResources().getColor(R.color.sys_red_light_2);
        assertEquals("a wrong pick shows red", red, ((ColorDrawable) ((View) box.getParent()).getBackground()).getColor());

        // Clearing the shadow's dialog record lets the next check show that a second Done opens no
        // dialog and goes straight to the results.
        ShadowDialog.reset();
        run.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(ExamResultActivity.class.getName(), ExamRuns.next(run).getComponent().getClassName());
    }

    /** A swipe left on the last page asks to finish. */
    @Test
    public void swipeLeftOnLastPageAsksToFinish() {
        // Page 9 is the last of the 10 pages.
        goToPage(run, 9);
        View.OnTouchListener swipe = org.robolectric.Shadows.shadowOf(run.pager).getOnTouchListener();
        // The down at x 300 and the move to x 100 travel 200 pixels to the left with 5 pixels of
        // vertical drift. On the last page that gesture sets exitRequested and shows the finish
        // dialog.
        swipe.onTouch(run.pager, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        swipe.onTouch(run.pager, MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 105, 0));
        idle();
        assertTrue(run.exitRequested);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
