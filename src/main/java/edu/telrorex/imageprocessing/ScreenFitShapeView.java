/*
 * Variant of ImageShapeEditView sized to the screen width, with its height following the image's
 * aspect ratio. It builds shapes only from the question's polygon options and leaves move events
 * unhandled.
 */
package edu.telrorex.imageprocessing;

import android.content.Context;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import edu.telrorex.answer.DisplayUtil;
import edu.telrorex.model.Option;

import java.util.ArrayList;

public final class ScreenFitShapeView extends ImageShapeEditView {
    public ScreenFitShapeView(Context context) {
	super(context);
    }

    @Override
    public final void rebuildShapes() {
	this.shapes.clear();
	this.lines.clear();
	ArrayList<Option> options = this.question.getImages();
	for (int i = 0; i < options.size(); i++) {
	    // polygon options
	    if (options.get(i).getType() == 130) {
		for (int j = 0; j < options.get(i).getValues().size(); j++) {
		    createShape(options.get(i).getValues().get(j), options.get(i)
			    .getType());
		    Log.d("Add Polygon", options.get(i).getValues().get(j));
		}
	    }
	}
    }

    @Override
    public final void updateLayoutSize() {
	if (this.imageSize == null)
	    return;
	// Width is the screen width minus one density unit, and height keeps the image's aspect ratio.
	// Example: width 1077 and an 800x600 image give (int) 807.75 = 807.
	int width = (int) (DisplayUtil.displayMetrics.widthPixels - DisplayUtil
		.getDensityUnit());
	int height = (int) (width / this.imageSize.x * this.imageSize.y);
	setLayoutParams(new LinearLayout.LayoutParams(width, height));
	this.viewSize = new PointF(width, height);
	// Shapes and overlays are laid out only once a question is set.
	if (this.question != null) {
	    rescaleShapes();
	    layoutOverlays();
	}
    }

    @Override
    public final LinearLayout.LayoutParams getLayoutParams() {
	LinearLayout.LayoutParams layoutParams;
	// Reports 0x0 until an image size is known.
	if (this.imageSize == null) {
	    layoutParams = new LinearLayout.LayoutParams(0, 0);
	} else {
	    int width = (int) (DisplayUtil.displayMetrics.widthPixels - DisplayUtil
		    .getDensityUnit());
	    int height = (int) (width / this.imageSize.x * this.imageSize.y);
	    layoutParams = new LinearLayout.LayoutParams(width, height);
	}
	return layoutParams;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
	boolean result;
	// Moves return false so this listener neither drags nor consumes them; every other action goes
	// to the parent handler.
	if (event.getAction() == MotionEvent.ACTION_MOVE) {
	    result = false;
	} else {
	    result = super.onTouch(v, event);
	}
	
	return result;
    }
}
