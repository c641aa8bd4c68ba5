/*
 * Feeds the exam pager one page per visible question from ExamState.calculator, followed by
 * extraCount further pages that all get result fragments. setPrimaryItem stores the shown fragment
 * in currentFragment. getItem returns that same object when asked for activity.currentPage, and
 * ExamRunTouchListener reads it from there. Titles come from the question text, a formatted
 * number, or a numbered fallback.
 */
package edu.telrorex.examlayout;

import android.app.Fragment;
import android.app.FragmentManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Question;

import java.util.ArrayList;
import java.util.List;

public final class ExamRunPagerAdapter  extends android.support.v13.app.FragmentPagerAdapter {

	final ExamRunActivity activity;
	
	List<Fragment> fragments = new ArrayList<Fragment>();
	
	Fragment currentFragment = null;
	
	/**
	 * Pages that getCount counts after the questions; getItem gives each of them an
	 * ExamResultFragment.
	 */
	public int extraCount = 0;
	
	public ExamRunPagerAdapter(ExamRunActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

    // returns the fragment for the given page: a question page or the result page
    @Override
    public final Fragment getItem(int position) {
    	Fragment result = null;
    	 
    	try{
    		int qCount = ExamState.calculator.getVisibleQuestions().size();
    		
    		// reuse the fragment currently shown
    		if(position == activity.currentPage)
    		{
    			result = currentFragment;
    		}
    		
    		// With 5 visible questions, positions 0 to 4 become QuestionFragment pages and 5
    		// onward become result pages, unless the current-page fragment was reused above.
    		if(position < qCount)
    		{
    			if(result == null)
    				result = QuestionFragment.newInstance(position);
    		}
    		else // the summary page
    		{
    			if(result == null)
    				result = ExamResultFragment.newInstance("para.value.1", "para.value.2");
    		}
    	} catch (Exception ex) {
    		// Any failure shows a toast and is logged, and null is then returned to the pager.
    		Toast.makeText(
                    activity.getApplicationContext(),
                    "ERA.getItem: " + ex.getMessage() + ". Please check phone's memory, please!",
                    Toast.LENGTH_SHORT).show();
    		
    		Log.e("ExamRunActivity->getItem", ex.toString());
    	}

    	return result;
    }
    
    // remembers the fragment that is currently shown
    @Override
    public final void setPrimaryItem(ViewGroup container, int position, Object object){
    	super.setPrimaryItem(container, position, object);
    	this.currentFragment = (Fragment)object;
    }

    
    // the number of question pages plus the extra pages
    @Override
    public final int getCount() {
        return ExamState.calculator.getVisibleQuestions().size() + this.extraCount;
    }
    

    // the title of the given page
    @Override
    public final CharSequence getPageTitle(int position) {
    	String qNumber = activity.getResources().getString(R.string.run_exam_question_name);
    	
    	String result = ""; 
    	
    	if(position == ExamState.calculator.getVisibleQuestions().size())
    	{
    		result = "Result of Test";
    	}
    	else
    	{
	    	try{
	    		
	    		Question question = ExamState.calculator.getVisibleAt(position);
	    		
	    		// Empty text falls back to the run_exam_question_name format with a one-based
	    		// number, so position 2 is formatted with 3.
	    		if(!"".equals(question.getText()))
	    			result = question.getText();
	    		else
	    			result = String.format(qNumber, position + 1);
	    		
	    	} catch(Exception ex) {
	    		result = "ERR " + ex.getMessage();
	    	}
    	}
    	
    	// Catches null or blank titles, so position 0 then reads '# 1'.
    	if(result == null || result.trim().isEmpty())
    		result = "# " + (position + 1);
    	
        return result;
    }
    
}
