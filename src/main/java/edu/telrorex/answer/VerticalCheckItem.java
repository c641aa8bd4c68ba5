/*
 * Builds one answer option as a vertical block: the option content on top and, below it, a centred
 * row holding a check box and its letter. Clicks on the box or the block reach
 * onVerticalCheckClick. It climbs to the block, unchecks the box in every sibling block, checks
 * this one and records the choice through markAnswer. markAnswer clears each answer of the
 * question before setting the given one, and createDebugView checks the box from getSelected(), so
 * views and model follow the same single choice.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;
import edu.telrorex.model.Question;

public final class VerticalCheckItem extends QuestionUI {
	public VerticalCheckItem(View rootView, Question question,
			int pageNo, int questionNo) {
		super(rootView, question, pageNo, questionNo);
	}

	/**
	 * 标注用户的答案
	 * @param answerNo
	 * @param checked
	 */
	@Override
	public final void markAnswer(int answerNo, Boolean checked) {
		try {
			// An out-of-range index skips the clearing as well, so previous selections stay as
			// they were.
			if( answerNo >=0 && answerNo < question.getAnswers().size() ) {
				//清除其他的选择
				for(int ano = 0; ano < question.getAnswers().size(); ano++)
					question.getAnswer(ano).setSelected(false);
				question.getAnswer(answerNo).setSelected(checked);		
			}
		}catch(Exception ex) {
			// Failures are reported as a short toast and not rethrown.
			Toast.makeText(rootView.getContext(),
					 "ERROR.ASCH.UI " +ex.getMessage(), Toast.LENGTH_SHORT).show();					    
		}
	}
	
	 /**
	  * 创建调试界面
	  * 选项文字 
	  * 选择框+ 答案
	  */
	@Override
	public final View createDebugView() {
		//布局的两个边距单位
		int space 	= LayoutMetrics.getQuadMargin(rootView);
		// padding is twice the quad margin; it sets the option's side insets and the letter's top
		// offset.
		int padding = 2*space;
		
		
		Context context = rootView.getContext();
		AnswerTag tag = new AnswerTag(pageIndex, questionIndex);
		
		contentView = new LinearLayout(context);
		ViewUtils.setViewBackground(contentView, rootView.getResources().getColor(R.color.sys_green));
		ViewStyler.setVerticalSpacing(contentView);
		
		LinearLayout content = (LinearLayout)contentView;
		content.setOrientation(LinearLayout.VERTICAL);
		content.setTag(tag);
		
		LinearLayout.LayoutParams params;
		
		//选项
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	
		//内容容器
		LinearLayout qRow = new LinearLayout(content.getContext());
		qRow.setOrientation(LinearLayout.VERTICAL);
		// Child order matters: qRow is child 0 of content and the box row is child 1, the index
		// onVerticalCheckClick reads.
		content.addView(qRow, params);
		
		//选择框	
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		//选择框容器
		LinearLayout row = new LinearLayout(content.getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER);
		content.addView(row, params);
		
	
		//选项
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		// The option content goes into qRow, so the block stays two children tall whatever the
		// option holds.
		View optView = new OptionGroupUI(rootView, getAnswer(), false).createView();
		optView.setPadding(padding, space, padding, 0);
		optView.setTag(tag);
		
		qRow.addView(optView, params);
		ViewUtils.setViewBackground(optView, rootView.getResources().getColor(R.color.sys_green_light_1));		
		
		//选择框
		int width   = rootView.getResources().getDimensionPixelSize(R.dimen.exam_answer_check_width);
		int height  = rootView.getResources().getDimensionPixelSize(R.dimen.exam_answer_check_height);
		params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(0, 0, 0, 0);
		CheckBox check = new CheckBox(context);
		check.setTag(tag);
		check.setId(getItemId());
		// The box is child 0 of row, the second index the click handler uses to reach it.
		row.addView(check, params);
		ViewUtils.setViewBackground(check,  rootView.getResources().getColor(R.color.sys_green_light_2));
		
		//字母
		width   = rootView.getResources().getDimensionPixelSize(R.dimen.exam_answer_check_letter_width);
		height  = rootView.getResources().getDimensionPixelSize(R.dimen.exam_answer_check_letter_height);
		params = new LinearLayout.LayoutParams(width, height);
		params.setMargins(0, 0, 0, 0);
		TextView label 	= new TextView(context);
		// 65 is the code of 'A', so questionIndex 1 shows B.
		label.setText( Html.fromHtml("<b>"+(char)(65+questionIndex)+"</b>") );
		label.setPadding(0, padding, 0, 0);
		row.addView(label, params);
		ViewUtils.setViewBackground(label,  rootView.getResources().getColor(R.color.sys_green_dark_1));
		
		
		check.setOnClickListener( new VerticalCheckBoxListener(this));
		// The block gets its own listener, so a tap outside the box also selects the option.
		content.setOnClickListener(new VerticalRowListener(this));//行点击

		refreshColor();

	   // Only a selected answer sets the box; otherwise it keeps a CheckBox's default unchecked
	   // state.
	   if( getAnswer().getSelected() )
		 check.setChecked( true );
		
	   return content;
	}
	
	public final void  onVerticalCheckClick(View v) {
		 try {
			 if(v instanceof CheckBox ) {
				// A box sits in row, which sits in content, so two getParent calls reach the block
				// that holds the tag.
				v = (View)v.getParent().getParent();  //行				
			 }
			
			 AnswerTag tag 		 = (AnswerTag)v.getTag();
			 // g holds all option blocks; each sibling must have the same layout, with its box row
			 // at index 1, or the casts throw and the error ends in the toast.
			 ViewGroup g = (ViewGroup)v.getParent();
			 
			 //清除其他的选项的选择
			 for(int i = 0; i < g.getChildCount(); i++) {
				//行
				 ViewGroup b = (ViewGroup)g.getChildAt(i);
				 b = (ViewGroup)b.getChildAt(1);  //选择框容器
				 //选择框
				 CheckBox check = (CheckBox)b.getChildAt(0);
				 if( check != null) 
					 check.setChecked(false);									 
			 }
			 
			 //选中
			 ViewGroup row = (ViewGroup)v;
			 // The same two indexes used in the loop lead to this block's own box.
			 CheckBox check = (CheckBox)((ViewGroup)row.getChildAt(1)).getChildAt(0); 
			 // The loop has already unchecked this block's box, so the toggle always lands on
			 // checked.
			 check.setChecked(!check.isChecked());
			
			 //标注答案
			 markAnswer(tag.optionNo, true);
		} catch (Exception e) {
			 // Cast failures and errors from markAnswer are shown here as a short toast.
			 Toast.makeText(v.getContext(), "ERR.UI " +e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}	
	
	@Override
	public final void refreshColor() {
			// Adds nothing to the parent's behaviour; the final modifier stops further overriding.
			super.refreshColor();
	}

}
