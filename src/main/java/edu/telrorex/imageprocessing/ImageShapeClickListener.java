/*
 * Handles a tap on a shape's label by searching the owner's question answers for an option holding
 * an image. Type 10 options are loaded through BinaryUtils and type 1 options are decoded from
 * base64. The image is shown in a selector dialog whose pick is written back to the owner and the
 * label.
 */
package edu.telrorex.imageprocessing;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import edu.telrorex.common.util.BinaryUtils;
import edu.telrorex.model.Option;

final class ImageShapeClickListener implements View.OnClickListener {
	
	private final ImageShape owner;
	
	ImageShapeClickListener(ImageShape owner) {
        this.owner = owner;
    }

	@Override
    public final void onClick(View view)
	{
		TextView textview = (TextView) view;
		Log.d("showChooseBox", "Clicked");
		Context context = textview.getContext();
		FragmentManager fm = ((Activity) context).getFragmentManager();
		ShapeSelectorDialog shapesList = new ImageQuestionDialogListener(this.owner, textview);
		if (this.owner.model != null) {
			// An empty answer list ends the click without a dialog.
			if (this.owner.model.getAnswers() == null || this.owner.model.getAnswers().size() != 0) {
				Bitmap outImg = null;
				try {
					for (int i = 0; i < this.owner.model.getAnswers().size(); i++) {
						if (this.owner.model.getAnswers().get(i).getItems() != null) {
							for (int j = 0; j < this.owner.model.getAnswers().get(i).getItems().size(); j++) {
								final Option option = this.owner.model.getAnswers().get(i).getItems().get(j);
								
								if (option.getType() == 10 && option.getValues().size() > 0) {
									outImg = BinaryUtils.loadBitmap(
											context, option.getValue(0));
									// Leaves only the item loop, so the outer loop goes on and a
									// later answer with an image replaces this one.
									break;
								} else if (option.getType() == 1 && option.getValues().size() > 0) {
									byte[] decodedString = Base64.decode(option.getValue(0), Base64.DEFAULT);
									outImg = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
									break;
								}
							}
						}
					}
				} catch (Exception e) {
					// Load or decode failures are only logged; outImg keeps any image found before
					// the failure.
					Log.e("showChooseBox", e.toString());
				}

				// The dialog appears only when an image was decoded; an existing view on it is
				// reused rather than replaced.
				if (outImg != null) {
					if (shapesList.shapeView == null) {
						shapesList.shapeView = new ScreenFitShapeView(context);
					}
					shapesList.shapeView.setImage(outImg);
					shapesList.shapeView.setQuestion(this.owner.model);
					shapesList.shapeView.updateLayoutSize();
					shapesList.show(fm, "dialog");
				}
			}
		}
	}
}
