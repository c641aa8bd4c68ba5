/*
 * Shows a bitmap that can be zoomed and panned, draws overlay shapes and their connecting lines on
 * top of it, and turns touches into shape edits. setImage and onSizeChanged supply imageSize and
 * viewSize, and refreshShapes pushes both sizes into every shape and line. scale and
 * offsetX/offsetY drive both the bitmap transform in onDraw and the viewRect window that shapes
 * are drawn against. onTouch passes each event to a ScaleGestureDetector whose listener calls
 * applyZoom, pans the image when the touch started off any shape, and otherwise drags a line or
 * label from the pressed shape to a target and applies its effect on release. selectedShape and
 * selectedLine carry that drag state from ACTION_DOWN to ACTION_UP.
 */
package edu.telrorex.imageprocessing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import edu.cet.mover4.R;
import edu.telrorex.answer.DisplayUtil;
import edu.telrorex.model.ExamMode;
import edu.telrorex.model.ExamState;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ImageObjectView extends ImageView implements View.OnTouchListener {

	/**
	 * Kept so setImage can take resources from it when it builds the BitmapDrawable.
	 */
	Context context;
	/**
	 * imageSize is the bitmap's pixel size. viewSize is the scrollable content size, which
	 * applyZoom grows with scale but never lets fall below the measured view size. Both stay null
	 * until setImage and onSizeChanged run.
	 */
	private PointF imageSize, viewSize;
	/**
	 * Screen-pixel translation applied before scaling. Positive values centre an image smaller
	 * than the view, and negative values scroll one that is larger.
	 */
	private float offsetX, offsetY;
	/**
	 * When false, applyZoom snaps scale back to minScale, so pinch and double tap do nothing.
	 */
	private boolean allowZoom = false;
	/**
	 * Last pointer position, used as the origin of the next pan delta.
	 */
	private float touchX, touchY;

	public ImageObjectView(Context context) {
		super(context);
		initView(context);
	}

	public ImageObjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ImageObjectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Visible window in content coordinates. onSizeChanged sets its size and each onDraw
	 * recomputes left/top from the offsets. While it is null, onDraw draws neither the image nor
	 * the shapes.
	 */
	private RectF viewRect;

	/**
	 * Converts a point in view coordinates to content coordinates.
	 * 
	 * @return point.x + scroll.left, point.y + scroll.top
	 */
	private static PointF offsetPoint(PointF point, RectF scroll) {
		// Example: a touch at (50, 40) while the window's left is 100 and its top is 0 gives the
		// content point (150, 40).
		float x = point.x + scroll.left;
		float y = point.y + scroll.top;

		return new PointF(x, y);
	}

	/**
	 * Does nothing until both sizes are known, so shapes added before layout get their sizes on a
	 * later call from setImage or onSizeChanged.
	 */
	private void refreshShapes() {
		if (imageSize == null || viewSize == null)
			return;
		if (shapes != null) {
			for (int i = 0; i < shapes.size(); i++) {
				shapes.get(i).setDesignSize(imageSize);
				shapes.get(i).setViewSize(viewSize);
			}
		}
		if (lines != null) {
			for (int i = 0; i < lines.size(); i++) {
				lines.get(i).setDesignSize(imageSize);
				lines.get(i).setViewSize(viewSize);
			}
		}
		invalidate();
	}

	/******************************************
	 * Begin Zoom & Pan related definitions.
	 *******************************************/
	private float scale = 1.0f;
	/**
	 * fitScale is the scale at which the whole image fits the view with a 1-pixel margin on each
	 * side. minScale is the zoom floor and is set equal to it.
	 */
	private float fitScale = 1.0f;
	private float minScale = 1.0f;
	private ScaleGestureDetector scaleDetector;
	/**
	 * Pointer that drives panning. It is cleared on up or cancel and handed to the other finger on
	 * pointer-up.
	 */
	private int activePointer = MotionEvent.INVALID_POINTER_ID;

	/**
	 * Called from the pinch listener and from a double tap. Any exception is logged rather than
	 * thrown to the touch handler.
	 */
	void applyZoom(float factor) {
		try {
			scale *= factor;
			if (allowZoom) {
				// Don't let the object get smaller than the fitted size.
				scale = Math.max(minScale, scale);

				float viewWidth = this.getMeasuredWidth();
				float viewHeight = this.getMeasuredHeight();
				float imgWidth = image.getWidth() * scale;
				float imgHeight = image.getHeight() * scale;
				// Half the spare space on an axis where the scaled image is smaller than the view,
				// and 0 otherwise. Example: a view 1000 wide and an image 400 wide at scale 1.5
				// (600) give maxOffsetX 200.
				float maxOffsetX = 0, maxOffsetY = 0;
				if (viewWidth > imgWidth)
					maxOffsetX = (int) ((viewWidth - imgWidth) / 2);
				if (viewHeight > imgHeight)
					maxOffsetY = (int) ((viewHeight - imgHeight) / 2);

				// Content size follows the scaled design size but never goes below the view, so
				// the far scroll limit viewRect.width() - viewSize.x stays at or below zero.
				viewSize.x = imageSize.x * scale;
				viewSize.y = imageSize.y * scale;
				if (viewSize.x < getMeasuredWidth())
					viewSize.x = getMeasuredWidth();
				if (viewSize.y < getMeasuredHeight())
					viewSize.y = getMeasuredHeight();

				if (scale == minScale) {
					offsetX = maxOffsetX;
					offsetY = maxOffsetY;
				}
				// The visible centre is scaled by the same factor so the point under the view
				// centre stays put, then it is clamped between the far scroll limit and maxOffset.
				// Example: width 800, left 0, factor 2 gives centre 400 → 800 and offsetX 400 -
				// 800 = -400, if the content is at least 1200 wide.
				PointF centerPoint = new PointF(viewRect.centerX(), viewRect.centerY());
				centerPoint.x *= factor;
				centerPoint.y *= factor;

				offsetX = Math.min(maxOffsetX, Math.max(viewRect.width() / 2 - centerPoint.x, viewRect.width() - viewSize.x));
				offsetY = Math.min(maxOffsetY, Math.max(viewRect.height() / 2 - centerPoint.y, viewRect.height() - viewSize.y));
				// Center the image along an axis where it is not larger than the view.
				if (viewRect.width() >= image.getWidth() * scale) {
					offsetX = (viewRect.width() - image.getWidth() * scale) / 2;
				}
				if (viewRect.height() >= image.getHeight() * scale) {
					offsetY = (viewRect.height() - image.getHeight() * scale) / 2;
				}
				// Shapes must be told the new viewSize before they redraw at the new zoom.
				refreshShapes();
			} else {
				// With zoom disabled, scale stays at minScale whatever the factor.
				scale = minScale;
			}

			invalidate();
		} catch (Exception e) {
			Log.e("OnScale.Ex", e.getMessage());
		}
	}

	/*************************************
	 * End Zoom & Pan related definitions. *************************************/

	private void initView(Context context) {
		this.context = context;
		// Fresh lists per view; setLines can later replace the line list.
		shapes = new ArrayList<Shape>();
		lines = new ArrayList<Shape>();
		setBackgroundColor(Color.WHITE);

		// Writes this view's display metrics into a static DisplayUtil field, so each view that
		// initialises overwrites the value for every reader.
		DisplayUtil.displayMetrics = this.getResources().getDisplayMetrics();
		// Pinch gestures reach applyZoom through ZoomScaleListener.
		scaleDetector = new ScaleGestureDetector(context, new ZoomScaleListener(this));
	}

	/**
	 * selectedShape is the shape hit at ACTION_DOWN, and null means the touch started on empty
	 * space, which makes moves pan. selectedLine is the line being dragged out of it.
	 */
	Shape selectedShape = null;
	Shape selectedLine = null;

	/**
	 * Unlinks the shape and, recursively, its partner, and removes every line whose parent is
	 * either one. linked is cleared before recursing so a mutual link A↔B ends instead of looping.
	 * The loop runs backwards so removals skip no element.
	 */
	private void removeLinesFor(Shape shape) {
		if (shape == null)
			return;
		Shape linkedShape = shape.linked;
		shape.linked = null;
		if (linkedShape != null && linkedShape != shape)
			removeLinesFor(linkedShape);
		for (int i = lines.size() - 1; i >= 0; i--) {
			Shape line = lines.get(i);
			if (line.parent.equals(shape)) {
				lines.remove(lines.get(i));
			}
		}
	}

	/**
	 * Accepts "id:7" or "7". A non-numeric or null id is caught and yields null, and with
	 * duplicate ids the first shape in list order wins.
	 */
	public final Shape findShapeById(String id) {
		try {
			int shapeId = Integer.parseInt(id.replace("id:", ""));
			for (int i = 0; i < shapes.size(); i++) {
				if (shapes.get(i).shapeId == shapeId)
					return shapes.get(i);
			}
		} catch (Exception e) {
			// an id that is not a number matches no shape
		}
		return null;
	}

	/**
	 * The sizes may still be null here; refreshShapes overwrites them once both are known. Shapes
	 * that share a counter value can never be paired with each other in onTouch.
	 */
	public final Shape addShape(String data, int counter) {
		Shape shape = new Shape();
		shape.parse(data);
		shape.setViewSize(viewSize);
		shape.setDesignSize(imageSize);
		shape.counter = counter;
		shapes.add(shape);
		return shape;
	}

	private ColorSelectorView colorSelectorView = null;

	public ColorSelectorView getColorSelectorView() {
		return colorSelectorView;
	}

	private Bitmap image;

	public Bitmap getImage() {
		return image;
	}

	private List<Shape> lines;

	public List<Shape> getLines() {
		return lines;
	}

	private List<Shape> shapes;

	private Drawable drawable;

	Matrix matrix = new Matrix();

	@Override
	protected void onDraw(Canvas canvas) {
		// onDraw reads viewSize straight away, so it relies on onSizeChanged having run.
		super.onDraw(canvas);
		float screenWidth = viewSize.x;
		float screenHeight = viewSize.y;
		float imageWidth = 0;
		float imageHeight = 0;
		if (image != null && viewRect != null) {
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();
			canvas.save();
			// Translating before scaling keeps the offsets in screen pixels rather than image
			// pixels.
			canvas.translate(offsetX, offsetY);
			canvas.scale(scale, scale);
			drawable.draw(canvas);
			canvas.restore();
		}
		if (viewRect != null) {
			// On an axis where the content fits, the window starts at 0. Otherwise the negated
			// offset is the scroll position.
			if (viewSize.x <= viewRect.width())
				viewRect.left = 0;
			else
				viewRect.left = -1 * offsetX;
			if (viewSize.y <= viewRect.height())
				viewRect.top = 0;
			else
				viewRect.top = -1 * offsetY;
			viewRect.right = viewRect.left + this.getMeasuredWidth();
			viewRect.bottom = viewRect.top + this.getMeasuredHeight();

			// Shapes and lines are drawn unscaled against viewRect, with lines after shapes so
			// they appear on top.
			for (int i = 0; i < shapes.size(); i++) {
				shapes.get(i).draw(canvas, viewRect);
			}
			for (int i = 0; i < lines.size(); i++) {
				lines.get(i).draw(canvas, viewRect);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
		// Resets viewSize to the raw view size; a later applyZoom may enlarge it.
		viewSize = new PointF(w, h);
		viewRect = new RectF(0, 0, w, h);

		if (viewSize != null && imageSize != null) {
			// Example: a 1080x1500 view and a 2000x1000 image give min(1080/2002, 1500/1002) ≈
			// 0.539.
			fitScale = Math.min(viewSize.x / (imageSize.x + 2), viewSize.y / (imageSize.y + 2));
			scale = fitScale;
			minScale = fitScale;

			float viewWidth = this.getMeasuredWidth();
			float viewHeight = this.getMeasuredHeight();
			float imgWidth = image.getWidth() * scale;
			float imgHeight = image.getHeight() * scale;
			// Centres the fitted image. In the example, 1000 × 0.539 ≈ 539 high in a 1500 view
			// gives offsetY = (int) (961 / 2) = 480.
			offsetY = 0;
			if (viewHeight > imgHeight)
				offsetY = (int) ((viewHeight - imgHeight) / 2);
			offsetX = 0;
			if (viewWidth > imgWidth)
				offsetX = (int) ((viewWidth - imgWidth) / 2);
		}
		refreshShapes();
		Log.i("onSizeChanged", "onSizeChanged");
	}

	private Date lastClickTime;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// In correct-answer display mode every touch is ignored and returned unconsumed.
		if (ExamState.getCorrectAnswerMode() == ExamMode.CorrectAnswerShow)
			return false;

		boolean refreshFlag = false;
		// Every event goes to the pinch detector before any other handling.
		scaleDetector.onTouchEvent(event);
		final int action = event.getAction();
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			final float x = event.getX();
			final float y = event.getY();

			touchX = x;
			touchY = y;
			activePointer = event.getPointerId(0);
		}
		// A move with no pressed shape pans. At or below minScale the image is held centred.
		// Otherwise the offsets move by the finger delta, clamped between the far edge and
		// maxOffset.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
			// while a shape is selected, only the shape drawing is handled
			if (selectedShape == null) {
				float screenWidth = this.getMeasuredWidth();
				float screenHeight = this.getMeasuredHeight();
				float maxOffsetX = 0, maxOffsetY = 0;
				float imageWidth = image.getWidth() * scale;
				float imageHeight = image.getHeight() * scale;
				if (screenWidth > imageWidth)
					maxOffsetX = (int) ((screenWidth - imageWidth) / 2);
				if (screenHeight > imageHeight)
					maxOffsetY = (int) ((screenHeight - imageHeight) / 2);
				if (scale <= minScale) {
					offsetX = maxOffsetX;
					offsetY = maxOffsetY;
				} else {
					final int pointerIndex = event.findPointerIndex(activePointer);
					final float x = event.getX(pointerIndex);
					final float y = event.getY(pointerIndex);

					// Panning pauses during a pinch, but touchX/touchY still update so it resumes
					// without a jump.
					if (!scaleDetector.isInProgress()) {
						final float dx = x - touchX;
						final float dy = y - touchY;

						float minX = getMeasuredWidth() - viewSize.x;
						float minY = getMeasuredHeight() - viewSize.y;
						if (maxOffsetX < 0)
							maxOffsetX = 0;
						if (maxOffsetY < 0)
							maxOffsetY = 0;
						// If the content is no wider than the view, minX reaches maxOffsetX and
						// that axis does not pan.
						if (minX < maxOffsetX) {
							offsetX = Math.min(Math.max(offsetX + dx, minX), maxOffsetX);
						}
						if (minY < maxOffsetY) {
							offsetY = Math.min(Math.max(offsetY + dy, minY), maxOffsetY);
						}
						invalidate();
					}
					touchX = x;
					touchY = y;
				}
			}
		}
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			activePointer = MotionEvent.INVALID_POINTER_ID;
		}
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
			activePointer = MotionEvent.INVALID_POINTER_ID;
		}
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
			// When the panning finger lifts, whichever of the first two pointers remains takes
			// over, and its position becomes the new origin.
			final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex);
			if (pointerId == activePointer) {
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				touchX = event.getX(newPointerIndex);
				touchY = event.getY(newPointerIndex);
				activePointer = event.getPointerId(newPointerIndex);
			}
		}

		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
			selectedShape = null;
			selectedLine = null;
			// Shapes are hit-tested in list order, so when shapes overlap the last one containing
			// the point becomes selectedShape. Each hit gets draw flag 2.
			for (int i = 0; i < shapes.size(); i++) {
				PointF screenPoint = offsetPoint(new PointF((int) event.getX(), (int) event.getY()), viewRect);

				if (shapes.get(i).containsPoint(screenPoint)) {
					if (shapes.get(i) != selectedShape)
						selectedLine = null;
					selectedShape = shapes.get(i);
					selectedShape.addDrawFlag(2);
					refreshFlag = true;
				}
			}
			if (selectedShape != null) {
				// For a line-drawing shape (render flag 2), its existing line is found before
				// removeLinesFor deletes it, and is re-added after so the drag can keep using it.
				if (selectedShape.hasRenderFlag(2)) {
					for (int j = 0; j < lines.size(); j++) {
						if (lines.get(j).parent == selectedShape)
							selectedLine = lines.get(j);
					}
				}
				// Touching a shape drops its existing link and lines before a new drag starts; its
				// own line is kept for the drag.
				removeLinesFor(selectedShape);
				if (selectedLine != null)
					lines.add(selectedLine);
			}
		}

		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE) {
			// Returning here skips the invalidate at the end; panning above has already
			// invalidated.
			if (selectedShape == null)
				return true;
			float lineDeltaY = 0;
			// For render flags 32 and 2, the drag point is shifted up by the
			// image_processing_line_delta_y dimension.
			if (selectedShape.hasRenderFlag(32) || selectedShape.hasRenderFlag(2)) {
				lineDeltaY = -1 * DisplayUtil.getDimensionPixelSize(this, R.dimen.image_processing_line_delta_y);
			}
			PointF screenPoint = offsetPoint(new PointF(event.getX(), event.getY() + lineDeltaY), viewRect);
			// The first move creates the line from a copy of the shape's centre, using copies of
			// the sizes. Every move then sets its end point.
			if (selectedShape.hasRenderFlag(2)) {
				if (selectedLine == null) {
					selectedLine = new Shape();
					selectedLine.parent = selectedShape;
					selectedLine.kind = 1;
					selectedLine.setDesignSize(new PointF(imageSize.x, imageSize.y));
					selectedLine.setViewSize(new PointF(viewSize.x, viewSize.y));
					selectedLine.setStartPoint(new PointF(selectedShape.center.x, selectedShape.center.y));
					lines.add(selectedLine);
				}
				selectedLine.setSecondPointFromScreen(screenPoint);
			}
			if (selectedShape.hasRenderFlag(32)) {
				selectedShape.textAnchor = screenPoint;
			}

			// Select pair's target
			if (selectedShape.hasRenderFlag(32) || selectedShape.hasRenderFlag(2)) {
				for (int j = 0; j < shapes.size(); j++) {
					if (shapes.get(j).counter != selectedShape.counter
						&& shapes.get(j) != selectedShape
						&& shapes.get(j).hasRenderFlag(4)) {
						if (shapes.get(j).containsPoint(screenPoint)) {
							shapes.get(j).addDrawFlag(2);
							break;
						}
						shapes.get(j).toggleDrawFlag(2);
					}
				}
			}
			refreshFlag = true;
		}
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			Log.d("ACTION_UP", String.format("Event Time:%d, DownTime:%d", event.getEventTime(), event.getDownTime()));
			// process only if is a single click event
			if (selectedShape == null && event.getEventTime() - event.getDownTime() <= 200) {
				Date now = new Date();
				Log.d("onClick", String.format("%d", now.getTime()));
				if (lastClickTime != null && now.getTime() - lastClickTime.getTime() <= 300) {
					float factor = 1;
					float fullscreenFactor = minScale * 2;
					if (scale < fullscreenFactor) {
						factor = fullscreenFactor / scale;
					} else {
						factor = minScale / scale;
					}
					Log.d("onClick", String.format("factor: %f", factor));
					applyZoom(factor);
				}

				lastClickTime = now;
			}

			// choose target
			if (selectedShape == null)
				return true;
			float lineDeltaY = 0;
			if (selectedShape.hasRenderFlag(32) || selectedShape.hasRenderFlag(2)) {
				lineDeltaY = -1 * DisplayUtil.getDimensionPixelSize(this, R.dimen.image_processing_line_delta_y);
			}
			PointF screenPoint = offsetPoint(new PointF(event.getX(), event.getY() + lineDeltaY), viewRect);
			Shape selectedTarget = null;

			// The target is the first shape in list order that contains the same shifted point
			// used while dragging.
			for (int i = 0; i < shapes.size(); i++) {
				if (shapes.get(i).containsPoint(screenPoint)) {
					refreshFlag = true;
					selectedTarget = shapes.get(i);
					break;
				}
			}

			// Releasing anywhere other than a valid partner (no shape, the same shape, no render
			// flag 4, or the same counter) drops the pending line, text anchor and link.
			if (selectedTarget == null || selectedTarget == selectedShape
					|| !selectedTarget.hasRenderFlag(4)
					|| selectedTarget.counter == selectedShape.counter) {
				if (selectedShape != null) {
					selectedShape.toggleDrawFlag(2);
					if (selectedLine != null) {
						lines.remove(selectedLine);
						selectedLine = null;
					}
					selectedShape.textAnchor = null;
					selectedShape.linked = null;
					refreshFlag = true;
				}
			}

			// For a valid pair, the line snaps to the target's centre, the target's old links and
			// lines are removed, and the two shapes are linked both ways.
			if (selectedTarget != null) {
				if (selectedShape.hasRenderFlag(2) && selectedTarget.hasRenderFlag(4)) {
					if (selectedTarget.hasRenderFlag(4) && selectedTarget.counter != selectedShape.counter) {
						if (selectedLine != null) {
							selectedLine.setSecondPoint(new PointF(selectedTarget.center.x, selectedTarget.center.y));

							// remove all the lines of the
							// previous
							// target
							removeLinesFor(selectedTarget);
							selectedShape.linked = selectedTarget;
							selectedTarget.toggleDrawFlag(2);
							selectedTarget.linked = selectedShape;
						}
					}
					if (selectedTarget == selectedShape) {
						if (selectedLine != null) {
							lines.remove(selectedLine);
							selectedLine = null;
							selectedShape.linked = null;
						}
					}
				}

				// process special shape type
				if (selectedShape.hasRenderFlag(8)
						&& selectedTarget == selectedShape) {
					selectedShape.toggleDrawFlag(8);
				}
				// Render flag 256 toggles the stroke, shown by draw flag 1. Turning the stroke on
				// uses the selected colour, so colorSelectorView must have been set.
				if (selectedShape.hasRenderFlag(256) && selectedTarget == selectedShape) {
					if (selectedTarget.hasDrawFlag(1))
						selectedShape.toggleDrawFlag(1);
					else {
						selectedShape.strokeColor = colorSelectorView.getSelectedColor();
						selectedShape.addDrawFlag(1);
					}
				}

				// Render flags 2048 and 1 set the stroke or fill to the selected colour. Tapping
				// again with the same colour clears it to transparent; a different colour replaces
				// it.
				if (selectedShape.hasRenderFlag(2048) && selectedTarget == selectedShape) {
					if (selectedShape.hasDrawFlag(32)
							&& selectedShape.strokeColor == colorSelectorView.getSelectedColor()) {
						selectedShape.strokeColor = Color.TRANSPARENT;
						selectedShape.toggleDrawFlag(32);
					} else {
						selectedShape.strokeColor = colorSelectorView.getSelectedColor();
						selectedShape.addDrawFlag(32);
					}
				}

				if (selectedShape.hasRenderFlag(1) && selectedTarget == selectedShape) {
					if (selectedShape.hasDrawFlag(4) && selectedShape.fillColor == colorSelectorView.getSelectedColor()) {
						selectedShape.fillColor = Color.TRANSPARENT;
						selectedShape.toggleDrawFlag(4);
					} else {
						selectedShape.fillColor = colorSelectorView.getSelectedColor();
						selectedShape.addDrawFlag(4);
					}
				}
				// Dropping a render-flag-32 label onto a render-flag-64 slot copies the label's
				// data into the slot and marks the slot with draw flag 16.
				if (selectedShape.hasRenderFlag(32) && selectedTarget != null
						&& selectedShape != selectedTarget && selectedTarget.hasRenderFlag(64)) {
					selectedShape.linked = selectedTarget;
					selectedShape.textAnchor = null;
					selectedTarget.setData(selectedShape.data);
					selectedTarget.addDrawFlag(16);

					// Remove pending line
					if (selectedLine != null) {
						lines.remove(selectedLine);
						selectedLine = null;
					}
				}
				// Tapping a render-flag-64 slot clears its data and toggles its draw flag 16.
				if (selectedShape.hasRenderFlag(64)
						&& selectedShape == selectedTarget) {
					selectedShape.setData("");
					selectedTarget.toggleDrawFlag(16);
				}
			}

			// Every release with a pressed shape ends by toggling that shape's draw flag 2.
			if (selectedShape != null)
				selectedShape.toggleDrawFlag(2);
		}
		// Only shape edits invalidate here; panning and zooming invalidate themselves.
		if (refreshFlag)
			invalidate();
		return true;
	}

	public void setAllowZoom(boolean allowZoom) {
		this.allowZoom = allowZoom;
	}

	public void setColorSelectorView(ColorSelectorView colorSelectorView) {
		this.colorSelectorView = colorSelectorView;
	}

	/**
	 * image must be non-null. fitScale and the offsets are not recomputed here; only onSizeChanged
	 * sets them.
	 */
	public void setImage(Bitmap image) {
		this.image = image;
		imageSize = new PointF(image.getWidth(), image.getHeight());
		drawable = new BitmapDrawable(context.getResources(), this.image);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		invalidate();
		refreshShapes();
	}

	/**
	 * The new lines get the current sizes only on the next refreshShapes, from setImage or a size
	 * change.
	 */
	public void setLines(List<Shape> lines) {
		this.lines = lines;
	}

}
