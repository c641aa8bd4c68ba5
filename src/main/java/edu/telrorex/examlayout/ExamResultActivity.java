/*
 * Shows the score certificate after a run and lets the user share a screenshot of it. onCreate
 * adds three shield bars and a score summary from QuestionSet's static scores. It also wires the
 * name field to NameInputDialog, whose NameUpdateCallback rewrites the field once the dialog
 * reports back. The share menu item renders the window's root view to a bitmap, writes it as a
 * JPEG on external storage and opens a chooser with an ACTION_SEND intent that points at the file.
 */
package edu.telrorex.examlayout;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.common.base.BaseModel;
import edu.telrorex.examdialog.NameInputDialog;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.QuestionSet;
import edu.telrorex.model.ShieldBar;

import java.io.File;
import java.io.FileOutputStream;

public class ExamResultActivity extends Activity {

    /**
     * Created once in onCreate and shown again by NameClickListener each time the name is tapped.
     */
    NameInputDialog nameInput;
    /**
     * Kept from onCreateOptionsMenu so the share item can be made visible after a capture; it
     * stays null until the menu is created.
     */
    Menu optionsMenu = null;
    Intent shareIntent = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exam_result_fragment);

        BaseModel exam = ExamState.getExam();
        // Requires ExamState to hold an exam when this screen opens.
        setTitle(getResources().getString(R.string.app_name) + ": " + exam.title);
        TextView txtName = (TextView)findViewById(R.id.txtName);
        nameInput = new NameInputDialog(new NameUpdateCallback(this, txtName));
        // AllCaps filters text both as it is typed and as it is set, so the name always shows in
        // capitals.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.AllCaps();
        txtName.setFilters(filters);
        txtName.setOnClickListener(new NameClickListener(this));

        View rootView = findViewById(R.id.exam_result_container);
        try {
            LinearLayout lo = (LinearLayout) findViewById(R.id.exam_result_container);
            // If the certificate drawable cannot be set, a placeholder background is used and the
            // rest of the setup continues.
            try {
                lo.setBackgroundResource(R.drawable.certificate);
            } catch (Exception e) {
                lo.setBackgroundResource(R.drawable.image_not_available);
            }

            View shieldView;

            // Each bar is built against rootView and added to its own container, in the order
            // listening, reading, speaking.
            shieldView = ShieldBar.createShieldBar(
                    rootView,
                    QuestionSet.getListeningScore()
            );

            LinearLayout container = (LinearLayout) findViewById(R.id.listeningContainer);
            container.addView(shieldView);

            shieldView = ShieldBar.createShieldBar(
                    rootView,
                    QuestionSet.getReadingWritingScore()
            );

            container = (LinearLayout) findViewById(R.id.readingContainer);
            container.addView(shieldView);

            shieldView = ShieldBar.createShieldBar(
                    rootView,
                    5
            );

            container = (LinearLayout) findViewById(R.id.speakingContainer);
            container.addView(shieldView);


            String summary = QuestionSet.getScoreSummary();

            TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
            tvInfo.setText(summary);

            // Shows the name saved by NameInputDialog, the same source NameUpdateCallback reads
            // after an edit.
            txtName.setText(NameInputDialog.loadSavedName().toUpperCase());

        } catch (Exception e) {
            // Any failure in the setup is toasted with the ERROR.ERF prefix and logged; the screen
            // stays open with whatever was set so far.
            Toast.makeText(this, "ERROR.ERF " + e.getMessage(), Toast.LENGTH_SHORT).show();
            Log.e("onCreate", e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.exam_run, menu);
        optionsMenu = menu;
        MenuItem doneItem = menu.findItem(
            R.id.action_done
        );
        // Uses the same menu as ExamRunActivity but hides its done item.
        doneItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Nothing is captured unless external storage is mounted; in every case the handler falls
        // through to super.
        if (id == R.id.action_share){
            View rootView = findViewById(R.id.exam_result_container).getRootView();
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File folder = new File(
                    Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/data/edu.telrorex.cet");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // The drawing cache is built a second time if the first attempt gives no bitmap,
                // and it is destroyed after the write so the bitmap is not kept.
                rootView.setDrawingCacheEnabled(true);
                rootView.buildDrawingCache(true);
                Bitmap bm = rootView.getDrawingCache();

                if (bm == null){
                    rootView.buildDrawingCache(true);
                    bm = rootView.getDrawingCache();
                }

                File file = new File(folder + "/examResult.jpg");
                try {
                    if (bm == null) {
                        Log.d("Capture Screen", "Null");
                    }
                    // Any earlier capture is deleted first, so each share writes one fresh
                    // examResult.jpg in the same folder.
                    if (file.exists()) file.delete ();
                    file.createNewFile();
                    FileOutputStream ostream = new FileOutputStream(file);
                    try {
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, ostream);
                    } finally {
                        ostream.close();
                    }
                }
                catch (Exception e){
                    // Write failures are only printed; the share intent is still built and the
                    // chooser still opens.
                    e.printStackTrace();
                }
                rootView.destroyDrawingCache();

                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
                shareIntent = share;
                if (optionsMenu != null) {
                    MenuItem share_item = optionsMenu.findItem(R.id.action_share);
                    share_item.setVisible(true);
                }
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
