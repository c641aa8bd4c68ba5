/*
 * Builds one Android view for a piece of question content, choosing the widget by a numeric type
 * code: plain or HTML text, an image decoded from Base64 or loaded through BinaryUtils, a row of
 * play, pause and stop buttons, an invisible spacer, or a centred bold heading. The content string
 * is read differently for each type, as text, markup, Base64 bytes, or a name handed to
 * BinaryUtils or to the audio asset lookup. Image views carry this object as their tag, so
 * ImageClickListener can find it and open a full-screen viewer. Every branch's result gets the
 * same top and bottom padding before it is returned.
 */
package edu.telrorex.answer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.common.base.FitImageView;
import edu.telrorex.common.base.ZoomableImageView;
import edu.telrorex.common.util.BinaryUtils;
import edu.telrorex.common.util.ViewUtils;
import edu.telrorex.imageprocessing.ImageShapeEditView;
import edu.telrorex.model.Question;

public class DataUI {

	/**
	 * Used only by the type 90 heading branch, where TextView.setTextSize reads it as scaled
	 * pixels.
	 */
	private int textSize = 28;
	/**
	 * Selects the branch in createView; any code not listed there falls to a text view that shows
	 * the code itself.
	 */
	int type = 0;
	protected String content;
	protected View parentView;

	// clickable: launch full screen
	protected boolean clickable = false;
	/**
	 * Read only by type 10, where it takes priority over useZoom.
	 */
	protected boolean fitCenter = true;
	/**
	 * Swaps the plain ImageView for a ZoomableImageView in type 1, and in type 10 when fitCenter
	 * is false.
	 */
	protected boolean useZoom = false;

	/**
	 * Not set by the constructor, so it stays null until assigned within the package; while it is
	 * null, the image types use plain image views rather than the shape editor.
	 */
	Question question;

	public DataUI(View parentView, int type, String content, boolean clickable,
			boolean fitCenter) {
		super();
		this.parentView = parentView;
		this.type = type;
		this.content = content;
		this.clickable = clickable;
		this.fitCenter = fitCenter;
	}

	/**
	 * Decodes content as Base64 and hands the bitmap and the question to an ImageShapeEditView.
	 * Any exception is swallowed, so the caller still gets the view, only without the image or
	 * question set, and no placeholder is shown.
	 */
	private ImageShapeEditView createQuestionImage(Context context) {
		ImageShapeEditView v = new ImageShapeEditView(context);
		try {
			byte[] ba = Base64.decode(content, Base64.DEFAULT);
			Bitmap myBitmap = BitmapFactory.decodeByteArray(ba, 0, ba.length);

			v.setImage(myBitmap);
			v.setQuestion(question);
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * The tag is set in every case so the view can be traced back to this object; the click
	 * listener is attached only when clickable is true at the moment of binding.
	 */
	private void bindClickListener(ImageView img) {

		// data tag
		img.setTag(this);

		if (clickable) {
			ImageClickListener icl = new ImageClickListener(this);

			img.setOnClickListener(icl);
		}

	}
	

	/**
	 * Same as createQuestionImage, except the bitmap comes from BinaryUtils.loadBitmap with
	 * content as its argument.
	 */
	private ImageShapeEditView createImageView(Context context) {
		ImageShapeEditView v = new ImageShapeEditView(context);
		try {
			v.setImage(BinaryUtils.loadBitmap(context, content));
			v.setQuestion(question);
		} catch (Exception e) {
		}
		return v;
	}

	/**
	 * Affects only views built after the call, because clickable is read when the listener is
	 * bound inside createView.
	 */
	public final void disableClick() {
		this.clickable = false;
	}

	/**
	 * Reads the context and resources from parentView, so parentView must be non-null. Each call
	 * builds a new view tree.
	 */
	public final View createView() {

		Context context = parentView.getContext();

		View result;

		switch (this.type) {
		case 20: {

			LinearLayout.LayoutParams layoutF = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutF.setMargins(0, 0, 0, 0);

			LinearLayout target = new LinearLayout(context);
			result = target;

			target.setOrientation(LinearLayout.HORIZONTAL);
			target.setLayoutParams(layoutF);

			ViewUtils.setGroupBackground(target, parentView.getResources()
					.getColor(R.color.sys_orange_light_2));


			// Each button is this many pixels square and has weight 1, so the three buttons share
			// any extra row width equally.
			int mediaButtonSize = DisplayUtil.getDimensionPixelSize(this.parentView, R.dimen.media_player_control_width);
			
			LinearLayout.LayoutParams layoutF2 = new LinearLayout.LayoutParams(mediaButtonSize,
					mediaButtonSize, 1.0f);

			ImageView mediaPlay = new ImageView(context);
			ImageView mediaPause = new ImageView(context);
			ImageView mediaStop = new ImageView(context);
			
			// One tag object is shared by all three buttons.
			AnswerTag tag = new AnswerTag(this.content);

			mediaPlay.setImageResource(R.drawable.icon_media_playback_start);
			mediaPlay.setScaleType(ScaleType.CENTER);
			mediaPlay.setTag(tag);

			mediaPause.setImageResource(R.drawable.icon_media_playback_pause);
			mediaPause.setScaleType(ScaleType.CENTER);
			mediaPause.setTag(tag);
			
			mediaStop.setImageResource(R.drawable.icon_media_playback_stop);
			mediaStop.setScaleType(ScaleType.CENTER);
			mediaStop.setTag(tag);

			target.addView(mediaPlay, layoutF2);
			target.addView(mediaPause, layoutF2);
			target.addView(mediaStop, layoutF2);
			
			// The play listener is given this context because it opens assets through it; the
			// pause and stop listeners take the context from the clicked view.
			mediaPlay.setOnClickListener(new MediaPlayClickListener(this, context));
			mediaPause.setOnClickListener(new MediaPauseClickListener(this));
			mediaStop.setOnClickListener(new MediaStopClickListener(this));
			
			break;
		}

		case 0:
		{
			TextView textView = new TextView(context);
			textView.setText(this.content);
			result = textView;
			break;
		}
		case 9: // html
		{
			TextView tv = new TextView(context);
			tv.setText(Html.fromHtml(this.content));
			result = tv;
			break;
		}

		case 1: // base64 encoded image

			// For question type 240 the image goes into an editable shape view, and its layout
			// size is updated only after the image has been set.
			if (this.question != null
					&& this.question.getType() == 240) {
				result = createQuestionImage(context);
				ImageShapeEditView v = (ImageShapeEditView) result;
				v.updateLayoutSize();
				break;
			}

			ImageView img2 = new ImageView(context);
			result = img2;
			
			// The plain view created just above is replaced and dropped when zoom is on.
			if (useZoom) {
				img2 = new ZoomableImageView(context);
				result = img2;
			}
			

			try {
				// BitmapFactory returns null for bytes it cannot decode, which leaves the view
				// empty; only a thrown exception, such as bad Base64, shows image_not_available,
				// and in that case no click listener is bound.
				byte[] ba = Base64.decode(this.content, Base64.DEFAULT);
				Bitmap myBitmap = BitmapFactory.decodeByteArray(ba, 0,
						ba.length);
				img2.setImageBitmap(myBitmap);
				img2.setScaleType(ScaleType.FIT_CENTER);
				bindClickListener(img2);

			} catch (Exception e) {
				img2.setImageResource(R.drawable.image_not_available);
			}
			break;

		case 10:

			if (this.question != null
					&& this.question.getType() == 240) {
				result = createImageView(context);
				ImageShapeEditView v = (ImageShapeEditView) result;
				v.updateLayoutSize();
				break;
			}

			ImageView img = new ImageView(context);
			result = img;
		
			// When both flags are true, FitImageView wins and zoom is not used.
			if (this.fitCenter) {
				img = new FitImageView(context);
				
				result = img;
			} else if (useZoom) {
				img = new ZoomableImageView(context);
				result = img;
			}

			// The scale type is set before loading, so it also applies to the placeholder shown on
			// failure.
			img.setScaleType(ScaleType.FIT_CENTER);

			try {
				img.setImageBitmap(BinaryUtils.loadBitmap(context, this.content));
				bindClickListener(img);
			} catch (Exception e) {
				img.setImageResource(R.drawable.image_not_available);
			}
			break;

		// hidden placeholder
		case 100:
		// Invisible views still keep their place in the layout; their height is set to zero,
		// although the padding applied after the switch is still added.
		case 110:
		case 120:
		case 130:
		{
			TextView tv = new TextView(context);
			tv.setVisibility(TextView.INVISIBLE);
			tv.setText("");
			tv.setHeight(0);
			result = tv;
			break;
		}

		case 90:
		{
			TextView tv = new TextView(context);
			tv.setText(Html.fromHtml(this.content));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(this.textSize);
			tv.setTypeface(Typeface.create("serif", Typeface.BOLD));
			result = tv;
			break;
		}
		default: {
			TextView tv = new TextView(context);
			result = tv;
			// For example, an unknown type 5 shows "DataUI.getLayout() type = 5".
			tv.setText("DataUI.getLayout() type = " + this.type);
			break;
		}
		}
		// Applied after every branch, so it replaces any padding a branch set earlier, with zero
		// left and right padding.
		int spaceVW = LayoutMetrics.getDoubleMargin(result);
		result.setPadding(0, spaceVW, 0, spaceVW);

		return result;
	}

}
