/*
 * Runs one exam. It builds the question list for the mode and index that ExamActivity passed,
 * pages through the questions and tracks progress in a summary fragment. The question set is
 * stored in the static ExamState.calculator, which PageChangeListener and refreshSummary read, so
 * onCreate must set it before any page is shown. finishExam either dispatches
 * ExamRunCompletionListener or opens ExamFinishDialog. The share menu item stays hidden until
 * ExamResultFragment fills shareIntent and shows the item.
 */
package edu.telrorex.examlayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import edu.cet.mover4.R;
import edu.telrorex.common.base.BaseModel;
import edu.telrorex.common.dispatch.CallbackDispatcher;
import edu.telrorex.examdialog.ExamFinishDialog;
import edu.telrorex.model.ExamMode;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Question;
import edu.telrorex.model.QuestionSet;
import edu.telrorex.model.RunMode;

import java.util.ArrayList;

public class ExamRunActivity extends Activity implements ViewPager.OnPageChangeListener {

    public ExamRunPagerAdapter pagerAdapter;
    public ViewPager pager;
    private InterstitialAd interstitialAd;

    private String adUnitId = "YOUR_AD_UNIT_ID";

    private String testDeviceId = "YOUR_TEST_DEVICE_ID";

    /**
     * Written by PageChangeListener on each page change.
     */
    int currentPage = 0;
    QuestionFragment lastPageFragment = null;
    /**
     * Set to true when the finish dialog is shown, before the user answers it.
     */
    public boolean exitRequested = false;

    /**
     * Kept so ExamResultFragment can show the share item; null until onCreateOptionsMenu runs.
     */
    Menu optionsMenu = null;
    CallbackDispatcher dispatcher = new CallbackDispatcher();
    /**
     * Filled by ExamResultFragment.onResume; the share action uses whatever it holds.
     */
    Intent shareIntent = null;

    // Opens the result screen for the given run.
    static void showResults(ExamRunActivity activity) {
        activity.startActivity(new Intent(activity, ExamResultActivity.class));
    }

    @Override
    public final void onPageScrolled(int i, float v, int pixels) { }

    @Override
    public final void onPageSelected(int currentPage) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Hands the completion step to the dispatcher instead of running it here.
     */
    public final void requestResults() {

        dispatcher.dispatch(new ExamRunCompletionListener(this));
    }

    /**
     * Needs the ExamSummaryFragment added in onCreate to be present in examSummaryContainer; the
     * calculator is told the page first so the refresh sees the new position.
     */
    protected final void refreshSummary(int currentPage) {
        ExamState.calculator.setCurrentPage(currentPage);
        FragmentManager fragmentManager = getFragmentManager();
        ExamSummaryFragment examSummaryFragment = (ExamSummaryFragment) fragmentManager.findFragmentById(R.id.examSummaryContainer);
        examSummaryFragment.refreshQuestionStatus(examSummaryFragment.getView());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_run_activity);

        dispatcher.attach(this);
        BaseModel exam = ExamState.getExam();
        // Without a loaded exam the activity closes, and the return stops the rest of onCreate
        // from dereferencing it.
        if (exam == null) {
            finish();
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        ExamSummaryFragment examSummaryFragment = new ExamSummaryFragment();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commit only schedules the add; the fragment is attached when the transaction runs on the
        // main thread.
        transaction.add(R.id.examSummaryContainer, examSummaryFragment);
        transaction.commit();

        this.setTitle(exam.title);

        // Both extras come from ExamActivity.startExamRun; a missing index defaults to 0, the
        // first spinner entry.
        int index = getIntent().getIntExtra("Exam.SelectedIndex", 0);
        RunMode mode = (RunMode)getIntent().getSerializableExtra("Exam.RunMode");
        ArrayList<Question> items =
            ExamState.getExam().getQuestionsBy(mode, index);
        // Replaces the shared calculator from any earlier run, so every reader of
        // ExamState.calculator now sees only this run's questions.
        ExamState.calculator = new QuestionSet(items);
        pagerAdapter = new ExamRunPagerAdapter(this, getFragmentManager());

        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Page changes go to PageChangeListener, which updates currentPage and the summary.
        pager.setOnPageChangeListener(new PageChangeListener(this));
        pager.setOnTouchListener(new ExamRunTouchListener(this));

        // The banner request registers testDeviceId as a test device, while the interstitial takes
        // its unit id from adUnitId and uses a plain request.
        AdView adView = (AdView)this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(
                testDeviceId
            ).build();
        adView.loadAd(adRequest);

        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(adUnitId);
        // Create ad request
        AdRequest adRequest2 = new AdRequest.Builder().build();
        // Begin loading your interstitial
        interstitialAd.loadAd(adRequest2);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.exam_run, menu);
        optionsMenu = menu;
        MenuItem share_item = menu.findItem(R.id.action_share);
        share_item.setVisible(false);
        return true;
    }

    public final void finishExam() {
        try {
            // When answers are already shown, the run goes straight to the results; otherwise the
            // user confirms through ExamFinishDialog, and exitRequested is set before it opens.
            if (ExamState.getCorrectAnswerMode() == ExamMode.CorrectAnswerShow) {
                requestResults();
            } else {
                this.exitRequested = true;
                ExamFinishDialog alertDialog = ExamFinishDialog.newInstance(
                    this,
                    getResources().getString(R.string.exam_run_exit_title),
                    getResources().getString(R.string.exam_run_exit_subject),
                    ""

                );
                alertDialog.show(getFragmentManager(), "AlertDialogTag");
            }
        } catch (Exception e) {
            // Failures are only toasted with the ERROR.ERA.Done prefix, and the run stays open.
            Context context = getApplicationContext();
            String message = "ERROR.ERA.Done " + e.getMessage();
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not close unless the dialog's
        // positive button runs ExitDialogListener; the negative button only dismisses the dialog,
        // and other keys keep the default handling.
        boolean result = true;
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                .setIcon(R.drawable.ic_launcher)
                .setTitle(R.string.exam_quit_confirm_title)
                .setMessage(R.string.exam_quit_confirm_message)
                .setPositiveButton(R.string.yes, new ExitDialogListener(this))
                .setNegativeButton(R.string.no, null) //Do nothing!
                .show();
        }
        else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done){
            finishExam();
        }
        if (id == R.id.action_share){
            startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        return super.onOptionsItemSelected(item);
    }
}
