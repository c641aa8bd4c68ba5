/*
 * Builds one answer option as a horizontal row with a radio button, an optional letter and the
 * option content, and gives the row single-choice behaviour among its sibling rows. Clicks on the
 * button and on the row both reach the static onRadioClick, which works only on the view tree. It
 * unchecks the first child of every sibling row and then toggles the clicked row's button. No
 * answer is written to the question model on a click.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;
import edu.telrorex.model.Question;

public final class RadioItem extends QuestionUI {
	public RadioItem(View rootView, Question question,
			int pageNo, int questionNo) {
		super(rootView, question, pageNo, questionNo);
	}
	
	 /**
	  * 创建调试界面
	  * 选择项目 + 选择项目 + 选项　
	  */
	@Override
	public final View createDebugView() {
		//布局的两个边距单位
		int space1 = LayoutMetrics.getDoubleMargin(rootView);
		int space 	= LayoutMetrics.getQuadMargin(rootView);
		int padding = space1 + space;
		
		Context context = rootView.getContext();
		AnswerTag tag = new AnswerTag(pageIndex, questionIndex);
		
		contentView = new LinearLayout(context);
		ViewUtils.setViewBackground(contentView, rootView.getResources().getColor(R.color.sys_green));
		ViewStyler.setVerticalSpacing(contentView);
		
		LinearLayout content = (LinearLayout)contentView;
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.TOP);
		
		content.setTag(tag);

		//选择框
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		RadioButton radio = new RadioButton(context);
		radio.setTag(tag);
		// The button is the first view added and stays child 0 of the row; onRadioClick reads it
		// by that index.
		radio.setId(getItemId());
		
		content.addView(radio, params);
		ViewUtils.setViewBackground(radio, rootView.getResources().getColor(R.color.sys_green_light_1));
		
		//题号
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView label 	= new TextView(context);
		
		// Sub-questions take their letter from the display number minus one, so display number 1
		// gives A and 3 gives C. Other items use questionIndex directly, where 0 gives A.
		int no = questionIndex;

		//子问题
		if( question.getParent() != null )
			no = question.getDisplayNumber() - 1;
			
		label.setText( Html.fromHtml("<b>"+(char)(65+no)+ " </b>" ));
		label.setPadding(0, padding, 0, 0);
		// The letter appears in read-only mode alone; it is added after the button, so the
		// button's index does not change either way.
		if( readOnly ) {
			content.addView(label, params);
			ViewUtils.setViewBackground(label,  rootView.getResources().getColor(R.color.sys_green_light_2));
		}

		//选项
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		
		View optView = new OptionGroupUI(rootView, getAnswer()).createView();
		optView.setPadding(0, space, 0,0);
		optView.setTag(tag);
		
		content.addView(optView, params);
		ViewUtils.setViewBackground(optView, rootView.getResources().getColor(R.color.sys_green_dark_1));		
		
	    // Both listeners call the same static handler, so tapping the button or anywhere on the
	    // row gives the same result.
	    radio.setOnClickListener(new RadioButtonListener(this));
	    content.setOnClickListener(new RadioRowListener(this));

		
		refreshColor();
		return content;
	}
	
	/**
	 * Static, so the listeners need no instance. It accepts either a row or a RadioButton inside
	 * one, and only changes checked states.
	 */
	public static void onRadioClick(View v) {
		 try {
			if(v instanceof RadioButton ) 
				v = (View)v.getParent();  //行				
			
			 // Each child of g is cast to a row whose first child is a RadioButton; any other
			 // shape throws and ends in the toast below.
			 ViewGroup g = (ViewGroup)v.getParent();
			 
			 //清除其他的选择
			 for(int i = 0; i < g.getChildCount(); i++) {
				//行
				 ViewGroup b = (ViewGroup)g.getChildAt(i);
				 
				 //选择框
				 RadioButton check = (RadioButton)b.getChildAt(0); 
				 if( check != null) {
					 check.setChecked(false);					
				 }
			 }

			 //选中
			 ViewGroup row = (ViewGroup)v;
			 RadioButton check = (RadioButton)row.getChildAt(0); 
			 // This row's button was unchecked by the loop too, so the toggle always leaves it
			 // checked.
			 check.setChecked(!check.isChecked());
			
		} catch (Exception e) {
			 Toast.makeText(v.getContext(), "ERR.UI " +e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
}
