/*
 * Shows one exam paper's details and lets the user start a run in one of three modes. onCreate
 * loads the paper through ExamLoader, stores it in the shared ExamState and fills the text fields
 * and spinners; onResume reloads only if ExamState no longer holds it. Each image's click listener
 * dispatches a callback through dispatcher, and that callback calls startExamRun with its mode.
 * startExamRun then passes that mode and the matching spinner's selection to ExamRunActivity.
 */
package edu.telrorex.examlayout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.common.adapter.DescribedItemAdapter;
import edu.telrorex.common.dispatch.CallbackDispatcher;
import edu.telrorex.model.ExamLoader;
import edu.telrorex.model.ExamPaper;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.RunMode;

import java.util.ArrayList;

public class ExamActivity extends Activity {

    /**
     * Used by the three click listeners in this package; it is attached to this activity at the
     * end of onCreate.
     */
    CallbackDispatcher dispatcher = new CallbackDispatcher();

    private void bindSpinner(int resId, ArrayList model) {
        DescribedItemAdapter adapter = new DescribedItemAdapter(
                getApplicationContext(), model
        );
        Spinner spinner = (Spinner) findViewById(resId);
        spinner.setAdapter(adapter);
    }

    /**
     * The paper is stored in ExamState before the null check, so a null paper also clears the
     * shared exam; the return inside the try then skips all view setup.
     */
    private void showExam(ExamPaper paper) {
        try {
            ExamState.setExam(paper);
            if (paper == null) {
                Toast.makeText(getApplicationContext(), "Exam is null!", Toast.LENGTH_LONG).show();
                return;
            }
            ExamState.getExam().updateCounts();
        }
        catch(Exception e) {
            // A failure in setExam or updateCounts is only toasted, and the view setup below still
            // runs.
            Context context = getApplicationContext();
            String message = "ERROR.EA1: " + e.getMessage();
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.show();
        }

        try {
            TextView tvNumber = (TextView) findViewById(R.id.tvExamNumber);
            TextView tvVersion = (TextView) findViewById(R.id.tvExamVersion);
            TextView tvTimeLimit = (TextView) findViewById(R.id.tvExamTimeLimit);
            TextView tvPassingScore = (TextView)  findViewById(R.id.tvExamPassingScore);
            TextView tvExamSource = (TextView)  findViewById(R.id.tvExamSource);

            // Each text view is null-checked so a layout without that id still gets the other
            // fields filled.
            if (tvNumber != null) {
                tvNumber.setText(paper.code);
            }
            if (tvVersion != null) {
                tvVersion.setText(paper.getTitle());
            }

            if (tvTimeLimit != null) {
                // Appending an empty string passes text; setText with a bare int would treat the
                // value as a string resource id.
                tvTimeLimit.setText(paper.getTimeLimit() + "");
            }
            if (tvPassingScore != null) {
                // Shows correct over total, e.g. 35 correct of 50 gives 35/50.
                tvPassingScore.setText(paper.getCorrectCount() + "/" + paper.getTotalCount());
            }

            if (tvExamSource != null) {
                tvExamSource.setText(paper.title);
            }

            // Each spinner here is the one startExamRun reads for the same mode, so the index it
            // sends refers to this list.
            bindSpinner(R.id.snTakeSet, paper.getSummaries());
            bindSpinner(R.id.snVariants, paper.getVariants());
            bindSpinner(R.id.snSections, paper.getSections());

            ImageView ivTakeSet = (ImageView)findViewById(R.id.ivExamByTakeSet);
            ImageView ivVariant = (ImageView)findViewById(R.id.ivExamByVariant);
            ImageView ivSection = (ImageView)findViewById(R.id.imageView);

            ivTakeSet.setOnClickListener(new ByTakeSetClickListener(this));
            ivVariant.setOnClickListener(new ByVariantClickListener(this));
            ivSection.setOnClickListener(new BySectionClickListener(this));
        }
        catch (Exception e) {
            String message = "ERROR.EA2: " + e.getMessage();
            Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Called from a dispatcher callback, not from onClick. ExamRunActivity reads the index back as
     * Exam.SelectedIndex, with 0 as its default, and the mode as Exam.RunMode.
     */
    public final void startExamRun(RunMode mode) {

        int spinnerId = 0;
        switch (mode) {
            case ByTakeSet:
                spinnerId = R.id.snTakeSet;
                break;
            case ByVariant:
                spinnerId = R.id.snVariants;
                break;
            case BySection:
                spinnerId = R.id.snSections;
        }

        Spinner spinner = (Spinner) findViewById(spinnerId);
        int index = spinner.getSelectedItemPosition();
        ExamPaper paper = ExamState.getExam();

        Intent intent = new Intent(this, ExamRunActivity.class);
        intent.putExtra("Exam.Title", paper.title);
        intent.putExtra("Exam.RunMode", mode);
        intent.putExtra("Exam.SelectedIndex", index);

        // Called before the new activity starts, so the run opens with answers hidden in the
        // shared state.
        ExamState.hideCorrectAnswers();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_activity_ces);
        ExamPaper exam = ExamLoader.loadExam(getApplicationContext(), ExamState.getStatus());
        showExam(exam);
        if (exam != null)
            this.setTitle(exam.title);
        dispatcher.attach(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.exam, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case R.id.action_settings:
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the load in onCreate returned null, this makes a second attempt at once and may show
        // the null toast a second time.
        if (ExamState.getExam() == null) {
            ExamPaper exam =
                ExamLoader.loadExam(getApplicationContext(), ExamState.getStatus());
            showExam(exam);
        }
    }
}
