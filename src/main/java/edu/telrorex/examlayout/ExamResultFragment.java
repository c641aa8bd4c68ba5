/*
 * Fragment form of the result certificate. It must be hosted by ExamRunActivity, because onResume
 * casts its activity to that type. onCreateView inflates the same layout as ExamResultActivity,
 * adds three shield bars and the summary from QuestionSet, and keeps the root view in a field.
 * onResume captures the result container to a JPEG on external storage, stores an ACTION_SEND
 * intent in the host's shareIntent and shows the host's share item, so ExamRunActivity's share
 * action can open a chooser for it.
 */
package edu.telrorex.examlayout;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.model.QuestionSet;
import edu.telrorex.model.ShieldBar;

import java.io.File;
import java.io.FileOutputStream;

public final class ExamResultFragment extends Fragment {

    /**
     * Set in onCreateView and read in onResume, which runs later in the fragment lifecycle.
     */
    private View rootView = null;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ExamResultFragment.
     */
    public static ExamResultFragment newInstance(String param1, String param2) {
        ExamResultFragment fragment = new ExamResultFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ExamResultFragment() {
        // Required empty public constructor
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because onCreateView must return an unattached view
        // for the framework to add to container.
        View rootView = inflater.inflate(
                R.layout.exam_result_fragment,
                container,
                false
        );

        // The local variable shadows the field, so it is copied here for onResume.
        this.rootView = rootView;

        try {
            LinearLayout lo = (LinearLayout) rootView.findViewById(R.id.exam_result_container);
            // Focusable in touch mode is set before requestFocus, which otherwise fails while the
            // device is in touch mode; if any of these calls throws, only the placeholder
            // background is applied.
            try {
                lo.setBackgroundResource(R.drawable.certificate);
                lo.setFocusable(true);
                lo.setFocusableInTouchMode(true);
                lo.requestFocus();
            }
            catch (Exception e) {
                lo.setBackgroundResource(R.drawable.image_not_available);
            }

            View shieldView;

            // Bars are added in the order listening, reading, speaking, each to its own container
            // inside this fragment's view.
            shieldView = ShieldBar.createShieldBar(
                    rootView,
                    QuestionSet.getListeningScore()
            );
            LinearLayout container2 = (LinearLayout) rootView.findViewById(R.id.listeningContainer);
            container2.addView(shieldView);

            shieldView = ShieldBar.createShieldBar(
                    rootView,
                    QuestionSet.getReadingWritingScore()
            );
            container2 = (LinearLayout) rootView.findViewById(R.id.readingContainer);
            container2.addView(shieldView);

            shieldView = ShieldBar.createShieldBar(
                    rootView,
                    5
            );
            container2 = (LinearLayout) rootView.findViewById(R.id.speakingContainer);
            container2.addView(shieldView);

            String summary = QuestionSet.getScoreSummary();

            TextView tvInfo = (TextView) rootView.findViewById(R.id.tvInfo);
            tvInfo.setText(summary);
        }
        catch (Exception e) {
            // The error is toasted with the ERROR.ERF prefix, and the partly filled view is still
            // returned.
            Context context = rootView.getContext();
            String m2 = "ERROR.ERF " + e.getMessage();
            Toast t = Toast.makeText(context, m2, Toast.LENGTH_SHORT);
            t.show();
        }
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Unlike ExamResultActivity, the capture covers only the result container.
        View rootView = this.rootView.findViewById(R.id.exam_result_container);
        // The capture runs on every resume, so each return to this fragment rewrites
        // examResult.jpg.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File folder = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath() +
                    "/data/edu.telrorex.cet");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache(true);
            Bitmap bm = rootView.getDrawingCache();

            // A view that has not been laid out yet gives an empty cache; it is then measured and
            // laid out at exactly 800 by 1131 pixels and drawn again.
            if (bm == null){
                int width = 800;
                final int height = 1131;
                rootView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                rootView.layout(0, 0, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
                rootView.buildDrawingCache(true);
                bm = rootView.getDrawingCache();
            }

            // This is the same path ExamResultActivity writes, so each screen overwrites the
            // other's capture.
            File file = new File(folder + "/examResult.jpg");
            try {
                if (bm == null) {
                    Log.d("Capture Screen", "Null");
                }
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
                e.printStackTrace();
            }
            rootView.destroyDrawingCache();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file.getAbsolutePath()));
            // With a host of any other type, this cast throws ClassCastException, which onResume
            // does not catch.
            ExamRunActivity activity = (ExamRunActivity)this.getActivity();
            activity.shareIntent = share;
            // optionsMenu is null until the host has created its menu, and in that case the share
            // item stays hidden until a later resume.
            if (activity.optionsMenu != null) {
                MenuItem share_item = activity.optionsMenu.findItem(R.id.action_share);
                share_item.setVisible(true);
            }
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

}
