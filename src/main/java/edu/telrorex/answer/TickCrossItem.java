/*
 * Builds a true/false answer row: a number, a picture, a statement and a tappable mark image at
 * the end. The mark cycles through empty, tick and cross. Its current state lives in the AnswerTag
 * on the image, and each change also stores "true", "false" or "NULL" through setAnswerText.
 * createDebugView sets the tag and image from the answer's response, and handleClick then moves on
 * from the state held in the tag.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.common.util.ViewStyler;
import edu.telrorex.common.util.ViewUtils;
import edu.telrorex.model.Question;

public final class TickCrossItem extends QuestionUI {

	public TickCrossItem(View rootView, Question question, int pageNo,
			int questionNo) {
		super(rootView, question, pageNo, questionNo);
	}

	/**
	 * 点击切换: 未选 -> 对 -> 错 -> 未选
	 */
	void handleClick(View v) {
		// v must be the mark ImageView carrying an AnswerTag; any other view throws a
		// ClassCastException here, and nothing catches it in this method.
		ImageView check = (ImageView)v;
		AnswerTag tag = (AnswerTag)check.getTag();
		// An imageId of 0 (a tag never set) counts as empty, just like icon_tick_none, so from
		// either of these the click moves to tick.
		if( tag.imageId != 0 && tag.imageId != R.drawable.icon_tick_none ) {
			// An imageId that is neither tick, cross nor empty matches no branch, and the click
			// then changes nothing.
			if( tag.imageId == R.drawable.icon_tick ) {
				tag.setImageId(R.drawable.icon_tick_cross);
				check.setImageResource(R.drawable.icon_tick_cross);
				// Boolean.FALSE.toString() is exactly "false", one of the strings createDebugView
				// compares the response against.
				setAnswerText(questionIndex, Boolean.FALSE.toString());
			} else if( tag.imageId == R.drawable.icon_tick_cross ) {
				tag.setImageId(R.drawable.icon_tick_none);
				check.setImageResource(R.drawable.icon_tick_none);
				setAnswerText(questionIndex, "NULL");
			}
		} else {
			tag.setImageId(R.drawable.icon_tick);
			check.setImageResource(R.drawable.icon_tick);
			// Boolean.TRUE.toString() gives "true", the other string createDebugView recognises.
			setAnswerText(questionIndex, Boolean.TRUE.toString());
		}
	}

	 /**
	  * 创建调试界面
	  * 图片 + 选择对/错　ABC　　－－－选择框
	  */
	@Override
	public final View createDebugView() {
		//布局的两个边距单位
		int space 	= LayoutMetrics.getQuadMargin(rootView);
		
		Context context = rootView.getContext();
		AnswerTag tag = new AnswerTag(pageIndex, questionIndex);
		
		contentView = new LinearLayout(context);
		ViewUtils.setViewBackground(contentView, rootView.getResources().getColor(R.color.sys_green));
		ViewStyler.setVerticalSpacing(contentView);
		
		LinearLayout content = (LinearLayout)contentView;
		content.setOrientation(LinearLayout.HORIZONTAL);
		content.setGravity(Gravity.CENTER);

		//题号
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);

		TextView txt = new TextView(context);
		// Numbers are one-based, so questionIndex 0 gives "1."; a sub-question shows its display
		// number as it is, so 3 gives "3.".
		String text = (questionIndex + 1) + ".";
		if( question.getParent() != null )
			text = question.getDisplayNumber() + ".";
		
		txt.setText(text);
		txt.setPadding(0, space, 0, space);
		ViewUtils.setViewBackground(txt,  rootView.getResources().getColor(R.color.sys_green_light_1));
		content.addView(txt, params);
		
		//命题图
		int width = DisplayUtil.getDimensionPixelSize(rootView, R.dimen.exam_answer_tick_cross_picture_width);
		// The picture gets a fixed size from dimension resources instead of wrap_content, so every
		// row reserves the same space for it.
		int height = DisplayUtil.getDimensionPixelSize(rootView, R.dimen.exam_answer_tick_cross_picture_height);
		params = new LinearLayout.LayoutParams(width, height);
		
		// Option 0 supplies the picture and option 1 the statement text; only the picture group is
		// built with the extra false argument.
		OptionGroupUI pictureOptions = new OptionGroupUI(rootView, getAnswer(), false);
		View view = pictureOptions.createOptionView(0); 
		view.setBackgroundColor(rootView.getResources().getColor(R.color.white));
		ViewUtils.setViewBackground(view,  rootView.getResources().getColor(R.color.sys_green_light_2));
		content.addView(view, params);
		
		//Title
		params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				1.0f);
		
		// Weight 1 lets the statement take the width left over by the number, the picture and the
		// mark.
		OptionGroupUI titleOptions = new OptionGroupUI(rootView, getAnswer());
		view = titleOptions.createOptionView(1);
		view.setPadding(0, space, 0, space);
		ViewUtils.setViewBackground(view,  rootView.getResources().getColor(R.color.sys_green_dark_1));
		content.addView(view, params);
		
		//选择框
		width = DisplayUtil.getDimensionPixelSize(rootView, R.dimen.exam_answer_tick_cross_width);
		// The mark has a fixed width and fills the row height; ScaleType.CENTER keeps the icon at
		// its own size inside that space.
		params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
		
		ImageView check = new ImageView(context);
		check.setTag(tag);
		check.setScaleType(ImageView.ScaleType.CENTER);
		ViewUtils.setViewBackground(check,  rootView.getResources().getColor(R.color.sys_green_dark_2));
		// Starts as empty; the block after refreshColor replaces it with the state read from the
		// response.
		check.setImageResource(R.drawable.icon_tick_none);		
		content.addView(check, params);
		
		check.setOnClickListener(new TickCrossClickListener(this));
		// Box and row get different listener classes, and both are given this item.
		content.setOnClickListener(new TickCrossImageClickListener(this));
		
		refreshColor();
		// The image follows the stored value; anything but "true" or "false", including "NULL",
		// shows the empty state. The tag follows the image, so a click goes on from what is shown.
		String s = getAnswer().getResponse();
		if( Boolean.TRUE.toString().equals(s) )
			tag.setImageId(R.drawable.icon_tick);
		else if( Boolean.FALSE.toString().equals(s) ) 
			tag.setImageId(R.drawable.icon_tick_cross);
		else
			tag.setImageId(R.drawable.icon_tick_none);
		check.setImageResource(tag.imageId);
		
		return content;
	}
	
}
