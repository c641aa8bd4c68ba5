/*
 * Watches touches for a leftward swipe on the pager's last page and ends the exam when one is
 * seen. It acts only while the current adapter fragment is exactly a QuestionFragment and the
 * activity has no exit requested, and it caches that fragment in activity.lastPageFragment. The
 * swipe's reference point lives in the fragment's touchPoint. It is set on press, cleared on
 * release, and compared on each move against the fragment's swipeThreshold.
 */
package edu.telrorex.examlayout;

import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import edu.telrorex.answer.DisplayUtil;

final class ExamRunTouchListener implements View.OnTouchListener {
	final ExamRunActivity activity;

	ExamRunTouchListener(ExamRunActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent touchEvent) {
		// only on the last page; getCount() is the page count of the adapter
		if(activity.currentPage == (activity.pagerAdapter.getCount() - 1)){
			if(activity.pagerAdapter.currentFragment != null && activity.pagerAdapter.currentFragment.getClass() == QuestionFragment.class)
			{
				// Once cached, this fragment is kept even if the current fragment changes later.
				if(activity.lastPageFragment == null)
					activity.lastPageFragment = (QuestionFragment)activity.pagerAdapter.currentFragment;
				
				if(activity.lastPageFragment != null)
				{
					QuestionFragment fragment = activity.lastPageFragment;
					
					if (fragment.getActivity() != null)
					{
						ExamRunActivity ear = (ExamRunActivity)fragment.getActivity();
						
						if(!ear.exitRequested)
						{
							if (touchEvent.getAction() == MotionEvent.ACTION_DOWN)
							{
								fragment.touchPoint = new PointF(touchEvent.getX(), touchEvent.getY());
								Log.e("onTouch-ACTION_DOWN", "x:" + touchEvent.getX() + "; y:" + touchEvent.getY());
				            } 
			            
			            	if (touchEvent.getAction() == MotionEvent.ACTION_MOVE)
			            	{
			            		// Moving right drags the reference point along, so the swipe is
			            		// measured from the rightmost x reached.
			            		if (fragment.touchPoint.x < touchEvent.getX())
			            		{
			            			fragment.touchPoint = new PointF(touchEvent.getX(), touchEvent.getY());
			            		}
			            		
			                    // Needs more leftward than vertical travel and more than
			                    // swipeThreshold in density units; at density 2, going from x 300
			                    // to 240 gives 30, which is above 25.
			                    if ((fragment.touchPoint.x - touchEvent.getX() > Math.abs(touchEvent.getY() - fragment.touchPoint.y))
			                        && ((fragment.touchPoint.x - touchEvent.getX()) / DisplayUtil.displayMetrics.density > fragment.swipeThreshold))
			                    {
			                    	fragment.touchPoint = new PointF(0.0F, 0.0F);
			                    	
			                    	((ExamRunActivity)fragment.getActivity()).finishExam();
			                    } 
			                }
							
							if (touchEvent.getAction() == MotionEvent.ACTION_UP)
			                {
								fragment.touchPoint = new PointF(0.0F, 0.0F);
								Log.e("onTouch-ACTION_UP", "x:" + touchEvent.getX() + "; y:" + touchEvent.getY());
			                }
						}
					}
				}
			}
		}
		
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
