/*
 * Draws a map of one white box per question in ExamState.calculator.getQuestions() and labels the
 * current position. onCreateView lays the boxes out in a RelativeLayout as columns of four, gives
 * each box the id baseViewId plus its index, then calls refreshQuestionStatus. That method writes
 * the calculator's page label and looks up the boxes for the previous and current page offsets
 * through those ids. It then records the current offset in lastPosition for the next call.
 * onCreate reads the optional param1 and param2 arguments.
 */
package edu.telrorex.examlayout;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.model.ExamState;

public final class ExamSummaryFragment extends Fragment
{
	/**
	 * Id of box 0; box i gets baseViewId + i, which is how a page offset maps to its box.
	 */
	public static int baseViewId = 1000;
	
    /**
     * Offset seen by the previous refreshQuestionStatus call, starting at 0.
     */
    protected int lastPosition = 0;
    
    protected final void refreshQuestionStatus(View v)
    {
    	try
    	{
    		TextView tv = (TextView) v.findViewById(R.id.tvQuestionPosition);
    		tv.setText(ExamState.calculator.getPageLabel());
	    	
	    	int cp = ExamState.calculator.getPageOffset();
	    	
	    	// With lastPosition 2 and offset 5, these ids are 1002 and 1005.
	    	int lastViewId = baseViewId + this.lastPosition;
	    	int currentViewId = baseViewId + cp;
	    	
	    	View lastV = v.findViewById(lastViewId);
	    	View curV = v.findViewById(currentViewId);
	    	
	    	lastPosition = cp;
	    	
    	}
    	catch(Exception ex)
    	{
    		// Any exception is shown as a toast rather than propagated.
    		Toast.makeText(v.getContext(), "ERROR.ERSF: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
    	}
    }

    private String param1Value;
    private String param2Value;
    
    public ExamSummaryFragment()
    {
    	
    }
    
    @Override
    public final void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        
        if (this.getArguments() != null) 
        {
            this.param1Value = this.getArguments().getString("param1");
            this.param2Value = this.getArguments().getString("param2");
        }
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
    	View view = inflater.inflate(R.layout.exam_run_sumary_fragment, container, false); 
    	
    	 TextView tvPosition = (TextView) view.findViewById(R.id.tvQuestionPosition);
    	 
    	 tvPosition.setText("");
    	 
    	 int boxSize = (int)getResources().getDimension(R.dimen.exam_question_map_width);
    	 int boxMargin = (int)getResources().getDimension(R.dimen.exam_question_map_margin);
    	 int bigBoxMargin = (int)getResources().getDimension(R.dimen.exam_question_map_margin_double);
    	 
    	 TextView curBox = new TextView(view.getContext());
    	 
    	 // Box 0 is added even when there are no questions, pinned to the container's top-left
    	 // corner.
    	 curBox.setId(baseViewId);
    	 curBox.setBackgroundColor(this.getResources().getColor(R.color.white));
   	 	
 		 RelativeLayout container_map = (RelativeLayout) view.findViewById(R.id.exam_map_container);
         
    	 RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
         
    	 
   	 	layoutParams.setMargins(boxMargin, boxMargin, 0, 0);
   	 	
   	 	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
   	 	layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 1);
   	 	
   	 	container_map.addView(curBox, layoutParams);

 		 // topBoxId never changes, so every column starts level with box 0.
 		 int topBoxId = curBox.getId();
 		 int prevBoxId = curBox.getId();

    	 int count = ExamState.calculator.getQuestions().size();
    	 
    	 // Boxes fill one column downward before the next starts. At i = 4 a new column begins
    	 // right of box 3 and level with box 0. At i = 20, 40 and so on, bigBoxMargin sets off
    	 // each group of five columns.
    	 for(int i = 1; i < count; i++)
    	 {
    		 TextView newBox = new TextView(view.getContext());
    		 newBox.setId(baseViewId + i);
    		 newBox.setBackgroundColor(this.getResources().getColor(R.color.white));
    		 
    		 
 	 		layoutParams = new RelativeLayout.LayoutParams(boxSize, boxSize);
    		 
    		 if(i % 4 == 0)//time to start a new column
    		 {
    			 // we need to define a different margin in this case
    	 	 	if(i % 20 == 0)
    	 	 	{
    	 	 		layoutParams.setMargins(bigBoxMargin, 0, 0, 0);

    	 	 	}
    	 	 	else
    	 	 	{
    	 	 		layoutParams.setMargins(boxMargin, 0, 0, 0);
    	 	 	}
    	 	 	
    	 	 	
    			 layoutParams.addRule(RelativeLayout.RIGHT_OF, prevBoxId);
    			 layoutParams.addRule(RelativeLayout.ALIGN_TOP, topBoxId);
    		 }
    		 else
    		 {
	   	 	 	 // Within a column each box sits below the previous one and shares its left edge.
	   	 	 	 layoutParams.setMargins(0, boxMargin, 0, 0);
	   	 	 	
    			 layoutParams.addRule(RelativeLayout.BELOW , prevBoxId);
    			 layoutParams.addRule(RelativeLayout.ALIGN_LEFT, prevBoxId);
    		 }

	 	 	
	 	 	newBox.setLayoutParams(layoutParams);
	 	 	container_map.addView(newBox, layoutParams);
	 	 	
	 	 	prevBoxId = newBox.getId();
	 	 	
    	 }
    	 
    	 this.refreshQuestionStatus(view);
         
    	 return view;
    }

}
