/*
 * Robolectric tests of the result screen and of sharing its picture. The screen is tested both as
 * its own activity and as the extra pager page added after a run is finished. setUp answers a
 * fixed set of questions, so every test sees the same scores. The shield counts, the summary line,
 * the saved name and the share intents are all checked against those answers.
 */
package edu.telrorex.examlayout;

import static edu.telrorex.examlayout.ExamRuns.goToPage;
import static edu.telrorex.examlayout.ExamRuns.idle;
import static edu.telrorex.examlayout.ExamRuns.openExam;
import static edu.telrorex.examlayout.ExamRuns.page;
import static edu.telrorex.examlayout.ExamRuns.startRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import edu.cet.mover4.R;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Question;

@RunWith(RobolectricTestRunner.class)
public class ExamResultTest {
    private ExamRunActivity run;

    /** Answers four listening and five reading & writing questions right. */
    @Before
    public void setUp() {
        // Starts from cleared shared state, then opens a run over the first exam.
        ExamRuns.reset();
        run = startRun(openExam("exam1.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        List<Question> listening = ExamState.getExam().getVariants().get(0).getQuestions();
        // Question 0 of the first variant is left unanswered; questions 1 to 3 get a selected
        // answer and question 4 a typed response.
        listening.get(1).getAnswer(1).setSelected(true);
        listening.get(2).getAnswer(0).setSelected(true);
        listening.get(3).getAnswer(0).setSelected(true);
        listening.get(4).getAnswer(0).setResponse("true");
        String[] writing = {"", "apple", "milk", "blue###yellow", "yes", "kitten"};
        List<Question> readingWriting = ExamState.getExam().getVariants().get(1).getQuestions();
        // The loop starts at 1, so the empty first entry is never used and question 0 of the
        // second variant stays blank.
        for (int i = 1; i < writing.length; i++) {
            readingWriting.get(i).getAnswer(0).setResponse(writing[i]);
        }
    }

    private static int earned(ExamResultActivity result, int containerId) {
        // The container's first child is the shield bar.
        ViewGroup bar = (ViewGroup) ((ViewGroup) result.findViewById(containerId)).getChildAt(0);
        int count = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            // A shield counts when its drawable was made from shield_bw, since the shadow records
            // the resource id it came from.
            if (shadowOf(((ImageView) bar.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.shield_bw) {
                count++;
            }
        }
        return count;
    }

    /** Shields and summary from the answers given; the name is saved and shown again. */
    @Test
    public void resultShowsScoresAndKeepsTheName() {
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        // The whole summary is compared, trailing space included.
        assertEquals("R&W: 5/40 - L: 4/25 - S: 15/15 ", ((TextView) result.findViewById(R.id.tvInfo)).getText().toString());
        // Those scores give one listening shield, one reading shield and all five speaking
        // shields.
        assertEquals(1, earned(result, R.id.listeningContainer));
        assertEquals(1, earned(result, R.id.readingContainer));
        assertEquals(5, earned(result, R.id.speakingContainer));
        ViewGroup bar = (ViewGroup) ((ViewGroup) result.findViewById(R.id.listeningContainer)).getChildAt(0);
        for (int i = 0; i < 5; i++) {
            // A zero width would mean the bar was laid out without room for every shield.
            assertTrue("all five shields show", bar.getChildAt(i).getWidth() > 0);
        }

        // Tapping the name opens the name dialog; the typed name is then shown in capitals.
        result.findViewById(R.id.txtName).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ExamRuns.find(dialog.getWindow().getDecorView(), EditText.class).get(0)).setText("Anna Lee");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("ANNA LEE", ((TextView) result.findViewById(R.id.txtName)).getText().toString());
        // A new activity shows the same name, read back from the saved file.
        ExamResultActivity again = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        assertEquals("ANNA LEE", ((TextView) again.findViewById(R.id.txtName)).getText().toString());
    }

    /** The pager's result page shows the same result and arms Share in the run. */
    @Test
    @Config(qualifiers = "w820dp-h1200dp") // a screen whose drawing cache holds the 800 x 1131 capture
    public void resultPageInTheRunShowsTheSummaryAndSharesIt() {
        // From page 9, Done opens the finish dialog, and Yes appends the result page at index 10.
        goToPage(run, 9);
        run.onOptionsItemSelected(new RoboMenuItem(R.id.action_done));
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        goToPage(run, 10);
        assertEquals("Result of Test", run.pagerAdapter.getPageTitle(10));
        assertEquals("R&W: 5/40 - L: 4/25 - S: 15/15 ", ((TextView) page(run).findViewById(R.id.tvInfo)).getText().toString());
        // Showing the result page has already written the shared JPEG to external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "data/edu.telrorex.cet/examResult.jpg").length() > 0);
        // Drains any earlier started activity, so the next one read is the chooser.
        shadowOf(run).getNextStartedActivity();
        run.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(run).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    /** Share saves a JPEG of the result and offers it through a chooser. */
    @Test
    public void shareSavesTheResultPictureAndOpensAChooser() {
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        // The picture path under the external storage root that Share writes to.
        File saved = new File(Environment.getExternalStorageDirectory(), "data/edu.telrorex.cet/examResult.jpg");
        result.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertTrue(saved.length() > 0);
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose stream is a file URI of the saved
        // picture.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", share.getType());
        assertEquals("file://" + saved.getAbsolutePath(), share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }

    /** With no external storage, Share saves nothing and opens no chooser. */
    @Test
    public void shareWithoutStorageOpensNoChooser() {
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class).setup().get();
        // Storage is removed after the activity is built, so only Share sees it missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        result.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
