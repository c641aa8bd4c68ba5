/*
 * Builds one answer option as a single horizontal row (check box, an optional letter, then the
 * option content) and makes that row act as one choice among its sibling rows. Clicks on the box
 * and on the row both reach onCheckClick. It walks the row's parent container, unchecks the first
 * child of every sibling row, checks this row's box and then records the choice through
 * markAnswer. markAnswer keeps the question model in step by clearing every answer before setting
 * one, so at most one answer is marked selected afterwards.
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

public class HorizontalCheckItem extends QuestionUI {
	public HorizontalCheckItem(View rootView, Question question,
			int pageNo, int questionNo) {
		super(rootView, question, pageNo, questionNo);
	}

	@Override
	public final void markAnswer(int answerNo, Boolean checked) {
		try {
			// An out-of-range index skips the whole block, including the clearing loop, so earlier
			// selections survive a bad index.
			if( answerNo >=0 && answerNo < question.getAnswers().size() ) {
				//清除其他的选择
				for(int ano = 0; ano < question.getAnswers().size(); ano++)
					question.getAnswer(ano).setSelected(false);
				question.getAnswer(answerNo).setSelected(checked);		
			}
		}catch(Exception ex) {
			// Any failure in the model calls is shown as a short toast instead of reaching the
			// caller.
			Toast.makeText(rootView.getContext(),
					 "ERROR.ASCH.UI " +ex.getMessage(), Toast.LENGTH_SHORT).show();					    
		}
	}
	
	 /**
	  * 创建调试界面
	  * 选择项目 + 选择项目 + 选项　
	  */
	@Override
	public View createDebugView() {
		//布局的两个边距单位
		int space1 = LayoutMetrics.getDoubleMargin(rootView);
		int space 	= LayoutMetrics.getQuadMargin(rootView);
		// padding is the sum of both margin units and is used below to push the letter label down
		// so it lines up with the option content.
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
		params.setMargins(space*2, 0, 0, 0);
		CheckBox check = new CheckBox(context);
		check.setTag(tag);
		// The box is the first view added, so it stays child 0 of the row whatever follows;
		// onCheckClick finds it by getChildAt(0).
		check.setId(getItemId());
		
		content.addView(check, params);
		ViewUtils.setViewBackground(check,  rootView.getResources().getColor(R.color.sys_green_light_1));
		
		//题号
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		TextView label 	= new TextView(context);
		// 65 is the code of 'A', so questionIndex 0 shows A and questionIndex 2 shows C.
		label.setText( Html.fromHtml("<b>"+(char)(65+questionIndex)+ " </b>") );
		label.setPadding(0, padding, 0, 0);
		// The letter is only attached in read-only mode; since it is added after the box, leaving
		// it out does not move the box from index 0.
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
		
		// Box and row both get listeners that call onCheckClick, so a tap anywhere on the row
		// counts as a choice.
		check.setOnClickListener(new HorizontalCheckBoxListener(this));
		
		//行点击
		content.setOnClickListener(new HorizontalRowListener(this)); 	

		refreshColor();
		return content;
	}
	
	public void onCheckClick(View v) {
		 try {
			// A box click is lifted to its row, so both entry points continue from the same row
			// view, whose tag and parent are read next.
			if(v instanceof CheckBox ) {
				v = (View)v.getParent();  //行				
			}
			
			 AnswerTag tag = (AnswerTag)v.getTag();
			 // Every child of g is treated as a row whose first child is a CheckBox; a sibling of
			 // any other shape throws a cast exception, which the catch below turns into a toast.
			 ViewGroup g = (ViewGroup)v.getParent();
			 
			 //清除其他的选择
			 for(int i = 0; i < g.getChildCount(); i++) {
				//行
				 ViewGroup b = (ViewGroup)g.getChildAt(i);
				 
				 //选择框
				 CheckBox check = (CheckBox)b.getChildAt(0); 
				 if( check != null) {
					 check.setChecked(false);					
				 }
			 }

			 //选中
			 ViewGroup row = (ViewGroup)v;
			 CheckBox check = (CheckBox)row.getChildAt(0); 
			 // The loop above also unchecked this row's box, so isChecked() is false here and the
			 // toggle always leaves it checked.
			 check.setChecked(!check.isChecked());
			 
			 //标注答案
			 markAnswer(tag.optionNo, true);
			
		} catch (Exception e) {
			 // Errors from the cast chain or markAnswer end here as a short toast and are not
			 // rethrown.
			 Toast.makeText(v.getContext(), "ERR.UI " +e.getMessage(), Toast.LENGTH_SHORT).show();
		 }
	}
	
}
