/*
 * Shows one visible exam question, picked by an index that newInstance stores in the fragment's
 * arguments and onCreate reads back. onCreateView builds the question's UI through
 * QuestionUIFactory2, then the UIs of its follow-up questions, and only after those layouts calls
 * initOptions on the main one. Sub-questions add a spacer at the bottom. touchPoint and
 * swipeThreshold are package fields that ExamRunTouchListener reads and writes for the last-page
 * swipe. onPause drops focus from a text field and hides the soft keyboard.
 */
package edu.telrorex.examlayout;

import android.app.Fragment;
import android.content.Context;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.answer.QuestionUI2;
import edu.telrorex.answer.QuestionUIFactory2;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionFragment extends Fragment 
{

    protected int questionIndex;
    
    /**
     * Reference point of the current swipe; the touch listener resets it to (0,0) on release or
     * after a swipe finishes the exam.
     */
    PointF touchPoint = new PointF(0,0);
    
    /**
     * Compared with pixel distance divided by display density, so it is in density-independent
     * units.
     */
    float swipeThreshold = 25.0f;

    public static QuestionFragment newInstance(int qIndex) 
    {
        QuestionFragment fragment = new QuestionFragment();
        
        Bundle args = new Bundle();
        args.putInt("CurrentQuestionIndex", qIndex);
        fragment.setArguments(args);
        
        return fragment;
    }

    public QuestionFragment() 
    {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // The instance is kept across activity recreation, so questionIndex and the touch state
        // survive it.
        this.setRetainInstance(true);
        
        if (this.getArguments() != null) 
        {
            // Without arguments, questionIndex stays 0, the first visible question.
            this.questionIndex = getArguments().getInt("CurrentQuestionIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View view = inflater.inflate(R.layout.question_linear_fragment, container, false);
        
        int qIndex = this.questionIndex;
        
        Question curQ = ExamState.calculator.getVisibleAt(qIndex);
        
        QuestionUI2 curQUI2 = QuestionUIFactory2.create(view, curQ, qIndex);
        
        curQUI2.initLayout();
        
        ArrayList<Question> followUps = ExamState.calculator.getFollowUps(curQ);
        
        for(int followUp = 0; followUp < followUps.size(); followUp++)
        {
        	Question followQ = followUps.get(followUp);
        	
        	// For question 3 with two follow-ups, these get indexes 4 and 5.
        	QuestionUI2 followQUI2 = QuestionUIFactory2.create(view, followQ, qIndex + followUp + 1);
        	
        	followQUI2.initLayout();
        }

        curQUI2.initOptions();
        
		List<Question> subQuestions = curQ.getSubQuestions();
		
        if(subQuestions.size() > 0)
        {
        	// leave room below the questions for ads
        	LinearLayout questionContainer = (LinearLayout) view.findViewById(R.id.question_container);
        	
        	TextView spacer = new TextView(questionContainer.getContext());
        	int spaceHeight = (int)questionContainer.getResources().getDimension(R.dimen.exam_question_margin_for_ads);
        	spacer.setHeight(spaceHeight);
        	questionContainer.addView(spacer);

        }
        
        return view;
    }
    

    @Override
    public void onPause()
    {
    	super.onPause();

    	View curView = this.getActivity().getCurrentFocus();

    	// Only a view whose class is exactly EditText is cleared; subclasses are not matched.
    	if ((curView != null) && (curView.getClass().equals(EditText.class)))
    		curView.clearFocus();

	    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
