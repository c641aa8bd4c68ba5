/*
 * Shows a question's image and lets the user answer by touching shapes drawn over it: filling
 * them, toggling borders, dragging connector lines between shapes, or dropping keyword data onto
 * target shapes. setQuestion builds shapes from the question's type-100 and type-110 options.
 * setImage and the layout and size callbacks pass the image and view sizes to every shape, and
 * layoutOverlays adds EditText and TextView overlays for text and image shapes. layoutOverlays
 * then calls showAnswerResults to restore styles from stored answers. onTouch edits the shared
 * shape and line lists, onDraw paints the image, then shapes, then lines, and saveShapeAnswer
 * writes a shape's serialized state back into the question.
 */
package edu.telrorex.imageprocessing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.cet.mover4.R;
import edu.telrorex.answer.DisplayUtil;
import edu.telrorex.model.Answer;
import edu.telrorex.model.ExamMode;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Option;
import edu.telrorex.model.Question;
import edu.telrorex.common.callback.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The shape and line lists are shared by touch handling and drawing; in CorrectAnswerShow mode
 * touches are ignored and shapes are recoloured green or red by correctness.
 */
@SuppressLint("ViewConstructor")
public class ImageShapeEditView extends RelativeLayout implements OnTouchListener {

	/**
	 * Used to create the overlay widgets and to read colour resources in applyShapeStyle.
	 */
	Context context;
	protected Bitmap image;
	/**
	 * Order matters: the touch-down handler keeps the last shape hit, the touch-up handler the
	 * first.
	 */
	protected List<Shape> shapes;
	/**
	 * A line's parent is the shape it starts from and linked is the shape it ends on; lines are
	 * drawn after shapes.
	 */
	protected List<Shape> lines;
	protected Question question;

	/**
	 * Called with the shape when a touch goes down and comes up on that same shape.
	 */
	Callback shapeClickListener;
	/**
	 * Called with the changed shape at the start of saveShapeAnswer.
	 */
	Callback shapeDataChangedListener;
	protected ColorSelectorView colorSelector = null;

	/**
	 * Whole view rectangle, rebuilt on every size change and handed to each shape's draw.
	 */
	protected RectF clipRect;
	/**
	 * Bitmap-to-view factor set in onSizeChanged; onDraw multiplies the bitmap's width and height
	 * by it.
	 */
	protected float scale = 1.0f;
	/**
	 * Bitmap width and height in pixels, set by setImage and passed to shapes as their design
	 * size.
	 */
	protected PointF imageSize;
	/**
	 * onDraw reads this without a null check, so it must be set by layout params or a size change
	 * before the first draw.
	 */
	protected PointF viewSize;
	/**
	 * Makes layoutOverlays a one-time step; nothing in this class sets it back to false.
	 */
	protected boolean layoutDone = false;
	// User interface
	Shape selectedShape = null;
	/**
	 * Line being dragged out of selectedShape; created on the first move and removed again on an
	 * invalid release.
	 */
	Shape activeLine = null;

	public ImageShapeEditView(Context c) {
		super(c);
		try {
			context = c;

			shapes = new ArrayList<Shape>();
			lines = new ArrayList<Shape>();
			this.setBackgroundColor(Color.WHITE);
			// updateLayoutSize and getLayoutParams read the screen width from this static field,
			// so it must be filled before either runs.
			DisplayUtil.displayMetrics = this.getResources().getDisplayMetrics();
		} catch (Exception e) {
			Log.e("ImageShapeEditView.InitView", e.toString());
		}
	}

	/**
	 * Constructs a new shape from the description passed in and adds it to the shape list.
	 * @param val shape description, an empty string gives a default shape
	 * @param type option type the shape belongs to, stored in its counter
	 * @return the new shape
	 */
	public final Shape createShape(String val, int type) {
		Shape e = null;
		if (val == "") {
			e = new Shape();
		} else {
			String[] tokens = val.split(":");
			int shapeType = 0;
			// The description is a colon-separated run of alternating keys and values, so every
			// even token is a key; "type:512:..." yields a TextShape, 1024 an ImageShape, and any
			// other or missing type a plain Shape.
			for (int i = 0; i < tokens.length; i = i + 2) {
				if (tokens[i].equalsIgnoreCase("type"))
					shapeType = Integer.parseInt(tokens[i + 1]);
			}
			switch (shapeType) {
			case 512:
				e = new TextShape();
				break;
			case 1024:
				e = new ImageShape();
				break;
			default:
				e = new Shape();
				break;
			}

			// The chosen subclass parses the full description itself.
			e.parse(val);
		}
		// Both sizes may still be null when the question arrives before the image or layout;
		// rescaleShapes passes them again once both are known.
		e.setViewSize(viewSize);
		e.setDesignSize(imageSize);
		// onTouch refuses to connect shapes with equal counters, so a shape from a type-100 option
		// can link only to one with a different counter, such as a type-110 shape.
		e.counter = type;
		shapes.add(e);

		return e;
	}

	/**
	 * Clears both lists and recreates shapes from every value of every type-100 or type-110
	 * option, in option order. Each shape's model is the question or sub-question whose type-120
	 * list holds its id, or null.
	 */
	public void rebuildShapes() {
		shapes.clear();
		lines.clear();
		// Requires question to be set; setQuestion assigns it before calling here.
		ArrayList<Option> options = question.getImages();
		for (int i = 0; i < options.size(); i++) {
			if (options.get(i).getType() == 100) {
				for (int j = 0; j < options.get(i).getValues().size(); j++) {
					Shape e = this.createShape(options.get(i).getValues().get(j), options.get(i).getType());
					e.setModel(findQuestionForAnswer("id:" + e.shapeId));
					Log.d("Add Polygon", options.get(i).getValues().get(j));
				}
			}
			if (options.get(i).getType() == 110) {
				for (int j = 0; j < options.get(i).getValues().size(); j++) {
					Shape e = this.createShape(options.get(i).getValues().get(j), options.get(i).getType());
					e.setModel(findQuestionForAnswer("id:" + e.shapeId));
					Log.d("Add Polygon", options.get(i).getValues().get(j));
				}
			}
		}
	}

	// To load and set all parameter if question was changed.
	public void setQuestion(Question question) {
		this.question = question;
		// Rebuilding drops every line, whether drawn by touch or restored from answers.
		rebuildShapes();
	}

	public void updateLayoutSize() {
		if (imageSize != null) {
		    // Fits the full screen width and keeps the image's aspect ratio: a 1080-pixel screen
		    // and a 540x800 image give 1080x1600.
		    int width = DisplayUtil.displayMetrics.widthPixels;
		    int height = (int) ((width / imageSize.x) * imageSize.y);   
		    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height); 
 
		    // The overridden setLayoutParams already stores viewSize and, with a question,
		    // rescales and lays out, so the layoutOverlays call below returns at once whenever the
		    // first one got past its guards.
		    this.setLayoutParams(params);
		    viewSize = new PointF(width, height);
		    
		    if (question != null) {
				rescaleShapes();
		    	layoutOverlays();
		    }
		}
	}

	public final void layoutOverlays() {
		// Wait until image being loaded into View
		if (viewSize == null || viewSize.y == 0 || imageSize == null || imageSize.y == 0)
			return;
		// Not run again

		if (layoutDone)
			return;
		// Marked before any view is added; removeAllViews then clears whatever children the layout
		// held.
		layoutDone = true;
		this.removeAllViews();
		Log.d("initLayout", String.format("Remove all view: %s", question.getGroupIndex()));
		for (int i = 0; i < shapes.size(); i++) {
			if (shapes.get(i) instanceof TextShape) {
				TextShape customTextBox = (TextShape) shapes.get(i);
				customTextBox.editText = new EditText(this.context);
				// Width comes from getBottomRight().x and the box is pinned to the parent's
				// bottom-left. With view height 1600, top-left y 300 and bottom-right y 60, the
				// bottom margin is 1600-300-60-5 = 1235.
				RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
						(int) customTextBox.getBottomRight().x, LayoutParams.WRAP_CONTENT);
				layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				layoutParameters.leftMargin = (int) customTextBox.getTopLeft().x;
				layoutParameters.bottomMargin = (int) (customTextBox.viewSize.y - customTextBox.getTopLeft().y - customTextBox
						.getBottomRight().y) - 5;
				customTextBox.editText.setTextSize(12);
				
				
				customTextBox.editText.setGravity(Gravity.CENTER_HORIZONTAL);

				customTextBox.editText.setLayoutParams(layoutParameters);

				customTextBox.editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
				customTextBox.editText.setPadding(0, 10, 0, 10);
				customTextBox.editText.setSingleLine(true);
				customTextBox.editText.setEnabled(true);
				// Typing is tracked only while answering; in CorrectAnswerShow mode the field can
				// neither be clicked nor focused.
				if (ExamState.getCorrectAnswerMode() != ExamMode.CorrectAnswerShow) {
					TextShapeWatcher textWatcher = new TextShapeWatcher(customTextBox);
					customTextBox.editText.addTextChangedListener(textWatcher);
				} else {
					customTextBox.editText.setClickable(false);
					customTextBox.editText.setFocusable(false);
				}
				EditText editText = customTextBox.editText;
				if (editText != null) {
					this.addView(editText);
					Log.d("initLayout", String.format("Add Edit Text: %s", shapes.get(i).shapeId));
				}

				// Text shapes report changes through a ControllerChangeCallback bound to this
				// view, image shapes through a ControllerRefreshCallback.
				shapes.get(i).listener = new ControllerChangeCallback(this);
			}
			if (shapes.get(i) instanceof ImageShape) {
				((ImageShape) shapes.get(i)).setModel(question);
				ImageShape imageBox = (ImageShape) shapes.get(i);
				imageBox.label = new TextView(this.context);

				RelativeLayout.LayoutParams layoutParameters = new RelativeLayout.LayoutParams(
						(int) imageBox.getBottomRight().x, LayoutParams.WRAP_CONTENT);
				layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				layoutParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				layoutParameters.leftMargin = (int) imageBox.getTopLeft().x;
				layoutParameters.bottomMargin = (int) (imageBox.viewSize.y - imageBox.getTopLeft().y - imageBox
						.getBottomRight().y) - 5;
				imageBox.label.setTextSize(12);
				imageBox.label.setGravity(Gravity.CENTER_HORIZONTAL);
				imageBox.label.setLayoutParams(layoutParameters);
				imageBox.label.setBackgroundResource(R.drawable.border_fillinlinebox_textview);
				imageBox.label.setPadding(0, 10, 0, 10);
				// The label opens its chooser only while answering; in CorrectAnswerShow mode it
				// has no click listener.
				if (ExamState.getCorrectAnswerMode() != ExamMode.CorrectAnswerShow) {
					ImageShapeClickListener boxClick = new ImageShapeClickListener(imageBox);
					imageBox.label.setOnClickListener(boxClick);
				}
				if (imageBox.label != null) {
					this.addView(imageBox.label);
					Log.d("initLayout", String.format("Add ShapeLabelChooseBox: %s", shapes.get(i).shapeId));
				}
				shapes.get(i).listener = new ControllerRefreshCallback(this);
			}
		}
		// Stored answers are applied once, here, after the overlays exist.
		showAnswerResults();
	}

	// Stores the answer of a changed shape in the question and notifies the data listener.
	void saveShapeAnswer(Shape shape) {
		// The listener is told before the question's answers change.
		if (shapeDataChangedListener != null) {
			shapeDataChangedListener.onCallback(shape, null);
		}
		// If the shape is listed in a type-120 option, its serialized state also becomes the
		// response of the answer with the matching index.
		linkShapesToAnswers(findQuestionForAnswer("id:" + shape.shapeId), shape);
		Option item = new Option();
		item.init();
		item.setValues(new ArrayList<String>());
		if (shape != null) {
			// Entries look like "question:id:7#answer:" followed by the serialized shape.
			item.getValues().add("question:id:" + shape.shapeId + "#answer:" + shape.serialize());
		}
		if (question.getAnswers().size() > 0 && item.getValues().size() > 0) {
			for (int i = 0; i < question.getAnswer(0).getItems().size(); i++) {
				if (question.getAnswer(0).getItem(i).getType() == 1) {
					Option existing = question.getAnswer(0).getItem(i);
					// replace the stored answer of this shape, if there is one
					for (int j = 0; j < existing.getValues().size(); j++) {
						// The trailing '#' keeps id 7 from matching the stored entry of id 70, so
						// only this shape's old entry is replaced.
						if (existing.getValue(j).contains("question:id:" + shape.shapeId + "#")) {
							existing.getValues().set(j, item.getValues().get(0));
							item = null;
						}
					}
					if (item != null) {
						existing.getValues().add(item.getValues().get(0));
					}
					// Only the first type-1 item of answer 0 receives the entry; item is cleared
					// after it.
					item = null;
				}
			}
			// With no type-1 item in answer 0, the new option itself becomes one.
			if (item != null) {
				question.getAnswer(0).addItem(item);
			}
		} else {
			// With no answers at all, a new answer holding the option becomes the first.
			Answer answer = new Answer();
			answer.addItem(item);
			question.getAnswers().add(answer);
		}
	}

	// To link shape to answer: the k-th id of a type-120 entry pairs with the k-th answer
	private void linkShapesToAnswers(Question question, Shape s) {
		if (question != null) {
			for (int j = 0; j < question.getImages().size(); j++) {
				if (question.getImages().get(j).getType() == 120) {
					for (int k = 0; k < question.getImages().get(j).getValues().size(); k++) {
						if (findShapeById(question.getImages().get(j).getValues().get(k)) == s) {
							// The k-th id pairs with the k-th answer, so empty answers are
							// appended until index k exists; for k = 2 and one answer, two are
							// added.
							while (question.getAnswers().size() <= k)
								question.getAnswers().add(new Answer());
							question.getAnswer(k).setResponse(s.serialize());
						}
					}
				}
			}
		}
	}

	/**
	 * Compares id, such as "id:7", case-insensitively with every type-120 value of the current
	 * question, then of each sub-question, and returns the first owner found, or null. The
	 * top-level question wins when both list the id.
	 */
	private Question findQuestionForAnswer(String id){
		for (int j = 0; j < question.getImages().size(); j++) {
			if (question.getImages().get(j).getType() == 120 && question.getImages().get(j).getValues().size() > 0) {
				for (int i = 0; i < question.getImages().get(j).getValues().size(); i++) {
					if (question.getImages().get(j).getValue(i).equalsIgnoreCase(id)) {
						return question;
					}
				}
			}
		}
		for (int i = 0; i < question.getSubQuestions().size(); i++) {
			Question q = question.getSubQuestions().get(i);
			for (int j = 0; j < q.getImages().size(); j++) {
				if (q.getImages().get(j).getType() == 120 && q.getImages().get(j).getValues().size() > 0) {
					for (int k = 0; k < q.getImages().get(j).getValues().size(); k++) {
						if (q.getImages().get(j).getValue(k).equalsIgnoreCase(id)) {
							return q;
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Pairs the j-th id of each type-120 option with the j-th answer of q. Ids without a shape are
	 * skipped, and ids beyond the last answer are styled from an empty answer text.
	 */
	private void applyShapeStates(Question q) {
		List<Option> options = q.getImages();
		if (options != null && options.size() != 0) {
			for (int i = 0; i < options.size(); i++) {
				if (options.get(i).getType() == 120) {
					// answer Shape
					List<String> ids = options.get(i).getValues();
					for (int j = 0; j < ids.size(); j++) {
						Shape s = findShapeById(ids.get(j));
						if (s != null) {
							Answer ans = null;
							if (q.getAnswers().size() > j)
								ans = q.getAnswer(j);
							if (ans != null) {
								applyShapeStyle(s, q, ans.getResponse());
							} else {
								applyShapeStyle(s, q, "");
							}
						}
					}
				}
			}
		}
	}

	private void showAnswerResults() {
		applyShapeStates(question);

		if (question.getSubQuestions() != null) {
			for (Question q : question.getSubQuestions()) {
				applyShapeStates(q);
			}
			// The loop keeps overwriting popupBox, so only the last type-1 item of answer 0 is
			// read.
			if (question.getAnswers().size() != 0) {
				Answer ans = question.getAnswer(0);
				Option popupBox = null;
				for (int j = 0; j < ans.getItems().size(); j++) {
					if (ans.getItem(j).getType() == 1) {
						popupBox = ans.getItem(j);
					}
				}
				if (popupBox != null) {
					for (int i = 0; i < popupBox.getValues().size(); i++) {
						String response = popupBox.getValue(i);
						Log.d("showAnswerResultParent->LoopAnswerText", response);
						if (response != null && response != "") {
							// Each value has the form saveShapeAnswer writes:
							// "question:id:7#answer:..." gives the id "id:7" and the text after
							// "answer:".
							Shape temp = findShapeById(response.split("#")[0].replace("question:", ""));
							// Shapes with a model were styled from their question above, so only
							// shapes outside every type-120 list take their style from this text,
							// with no question.
							if (temp != null && temp.getModel() == null) {
								applyShapeStyle(temp, null, response.split("#")[1].replace("answer:", ""));
							}
						}
					}
				}
			}
		}
	}

	private void applyShapeStyle(Shape s, Question q, String answerText) {
		// Mode stays 0 outside CorrectAnswerShow, so only the stored answer shows. Inside it, 2
		// marks a correct question (green) and 1 an incorrect one (red). A shape with no question
		// is marked 1 whenever it has answer text.
		int mode = 0;
		if (ExamState.getCorrectAnswerMode() == ExamMode.CorrectAnswerShow) {
			if (q != null) {
				if (q.isCorrect()) {
					mode = 2;
				} else {
					mode = 1;
				}
			}
			if (q == null && answerText != null && !answerText.isEmpty()) {
				mode = 1;
			}
		}
		// Fill shapes regain their stored fill colour, and in result mode get a 6-pixel border
		// coloured by correctness.
		if (s.hasRenderFlag(1)) {
			String border_value = Shape.findStyleValue(answerText, 1);
			if (border_value != null && border_value != "") {
				s.fillColor = ColorSelectorView.colorForName(border_value.replace("fill:", ""));
				s.addDrawFlag(4);
			}
			if (mode == 2) {
				s.strokeColor = context.getResources().getColor(R.color.sys_green);
				s.strokeWidth = 6;
				s.addDrawFlag(1);
			}
			if (mode == 1) {
				s.strokeColor = context.getResources().getColor(R.color.sys_red);
				s.strokeWidth = 6;
				s.addDrawFlag(1);
			}
		}

		// Linkable shapes rebuild their connector line from the stored link id. The line's parent
		// and linked match what onTouch sets, so a later touch on s picks this line up again.
		if (s.hasRenderFlag(2) && !s.hasRenderFlag(32)) {
			String linkID = Shape.findStyleValue(answerText, 2);
			if (linkID != null && linkID != "") {
				Shape temp = findShapeById(linkID);

				if (temp != null) {
					s.linked = temp;
					Shape line = new Shape();
					line.setEndpoints(s.center, temp.center);
					line.parent = s;
					line.linked = temp;
					this.getLines().add(line);
					if (mode == 2) {
						line.strokeColor = context.getResources().getColor(R.color.sys_green);
					}
					if (mode == 1) {
						line.strokeColor = context.getResources().getColor(R.color.sys_red);
					}
				}
			}
			if (mode == 2) {
				s.fillColor = context.getResources().getColor(R.color.sys_green);
				s.addDrawFlag(4);
			}
			if (mode == 1) {
				s.fillColor = context.getResources().getColor(R.color.sys_red);
				s.addDrawFlag(4);
			}

		}
		// Data shapes get the stored text after "data:" as their data, with the fill showing the
		// result.
		if (s.hasRenderFlag(64) || s.hasRenderFlag(512)|| s.hasRenderFlag(1024)) {
			String value = Shape.findStyleValue(answerText, 64).replace("data:", "");
			if (mode == 2) {
				s.fillColor = context.getResources().getColor(R.color.sys_green);
				s.addDrawFlag(4);
			}
			if (mode == 1) {
				s.fillColor = context.getResources().getColor(R.color.sys_red);
				s.addDrawFlag(4);
			}
			s.setData(value);
		}
		// Border shapes show the border when the stored state is "state:showborder" and otherwise
		// pass flag 1 to toggleDrawFlag; result mode then recolours the border.
		if (s.hasRenderFlag(256)) {
			if (Shape.findStyleValue(answerText, 256).equalsIgnoreCase("state:showborder"))
				s.addDrawFlag(1);
			else
				s.toggleDrawFlag(1);
			if (mode == 2) {
				s.strokeColor = context.getResources().getColor(R.color.sys_green);
				s.addDrawFlag(1);
			}
			if (mode == 1) {
				s.strokeColor = context.getResources().getColor(R.color.sys_red);
				s.addDrawFlag(1);
			}
		}
	}

	private Shape findShapeById(String id) {
		// "id:12" becomes 12 and the list is searched linearly; a non-numeric or null id raises an
		// exception that is caught, giving null.
		try {
			int sID = Integer.parseInt(id.replace("id:", ""));
			for (int i = 0; i < shapes.size(); i++) {
				if (shapes.get(i).shapeId == sID) {
					return shapes.get(i);
				}
			}
		} catch (Exception e) {
			// id is not a number: no shape
		}
		return null;
	}

	/**
	 * Pushes the current image and view sizes to every shape and line and redraws; does nothing
	 * until both sizes are known.
	 */
	protected final void rescaleShapes() {
		if (imageSize != null && viewSize != null) {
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
			this.invalidate();
		}
	}

	// Getters and setters

	public Bitmap getImage() {
		return image;
	}

	/**
	 * Reports the same screen-width, aspect-ratio size as updateLayoutSize, computed on each call;
	 * before an image is set it reports 0x0.
	 */
	@Override
    public LinearLayout.LayoutParams getLayoutParams() {
        if (imageSize == null) {
            return new LinearLayout.LayoutParams(0, 0);
        }
	    int width = DisplayUtil.displayMetrics.widthPixels;
	    int height = (int) ((width / imageSize.x) * imageSize.y);   
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height); 
        return params;
    }

	public List<Shape> getLines() {
		return lines;
	}

	public Question getQuestion() {
		return question;
	}

	public List<Shape> getShapes() {
		return shapes;
	}


	@Override
	protected void onDraw(Canvas canvas) {

		float vw = viewSize.x;
		float vh = viewSize.y;

		if (image != null) {

			int MAX_SIZE = -1;
			final int IMAGE_MAX_SIZE = 1024;
			int[] maxSize = new int[1];
			// Taller bitmaps are split at the GL maximum texture height; 1024 is used when the
			// query yields 0 or less.
			GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
			MAX_SIZE = maxSize[0];
			if (MAX_SIZE <= 0) {
				MAX_SIZE = IMAGE_MAX_SIZE;
			}

			float vgap = 0;
			float hgap = 0;

			float vW = viewSize.x; // view w
			float vH = viewSize.y; // view h
			int x = 0;
			int y = 0;
			int w = image.getWidth();
			int h = MAX_SIZE;

			float iw = image.getWidth() * scale;
			float ih = image.getHeight() * scale;
			// The scaled image is centred only along an axis where it is smaller than the view: a
			// 1000-pixel image in a 1080-pixel view gets x = 40.
			if (vW > iw) {
				hgap = (vW - iw);
			}
			if (vH > ih)
				vgap = (vH - ih);
			x = (int) (hgap / 2);
			y = (int) (vgap / 2);
			Log.d("Draw", String.format("MAX_SIZE:%d img Height:%d", MAX_SIZE, image.getHeight()));
			// Images that fit the texture limit are drawn in one call into the centred, scaled
			// rectangle.
			if (image.getHeight() <= MAX_SIZE) {
				canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), new RectF(x, y, x + iw, y
						+ ih), null);
			} else {
				// image is taller than the maximum texture size: draw it in horizontal strips
				int tileTop = 0;
				// Strips are MAX_SIZE rows high until the last: a 5000-row image with limit 2048
				// gives strips at rows 0, 2048 and 4096, the last 904 high, and then h drops to 0,
				// ending the loop. Each strip is placed at the left edge, tileTop * scale down.
				while (h > 0) {
					Log.d("Draw", String.format("cx:%d,cy:%d,cW:%d,cH:%d", 0, tileTop, w, h));
					Bitmap imgscreen = Bitmap.createBitmap(image, 0, tileTop, w, h);

					iw = imgscreen.getWidth() * scale;
					ih = imgscreen.getHeight() * scale;
					
					Log.d("Img", String.format("x:%d,y:%d,w:%d,h:%d", x, y, imgscreen.getWidth(), imgscreen.getHeight()));
					canvas.drawBitmap(imgscreen, new Rect(0, 0, imgscreen.getWidth(), imgscreen.getHeight()), new RectF(0, tileTop * scale, iw,
							ih + tileTop * scale), null);

					tileTop = tileTop + h;

					if ((tileTop + MAX_SIZE) > imageSize.y)
						h =(int)(imageSize.y - tileTop);
					else
						h = MAX_SIZE;
				}

			}
		}

		// shapes
		for (int i = 0; i < shapes.size(); i++) {
			// Shapes are painted over the image and lines over the shapes, each given clipRect.
			shapes.get(i).draw(canvas, clipRect);
		}

		// lines
		for (int i = 0; i < lines.size(); i++) {
			lines.get(i).draw(canvas, clipRect);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		viewSize = new PointF(w, h);

		clipRect = new RectF(0, 0, w, h);
		
		if (viewSize != null && imageSize != null) 
			this.scale = Math.min(viewSize.x / (imageSize.x + 2), viewSize.y / (imageSize.y + 2));

		rescaleShapes();

		Log.i("onSizeChanged", "onSizeChanged");
	}

	@Override
	public boolean onTouch(View v, MotionEvent me) {
		boolean performClick = true;
		// In answer-show mode touches are left unhandled; otherwise this method always returns
		// true.
		if (ExamState.getCorrectAnswerMode() == ExamMode.CorrectAnswerShow)
			return false;

		boolean needInvalidate = false;
		
		if (me.getAction() == MotionEvent.ACTION_DOWN ) {
			selectedShape = null;
			activeLine = null;
			// Every shape under the finger gets the highlight flag, and the last one hit becomes
			// the selection.
			for (int i = 0; i < shapes.size(); i++) {
				if (shapes.get(i).containsPoint(new PointF((int) me.getX(), (int) me.getY()))) {

					if (shapes.get(i) != selectedShape) {
						activeLine = null;
					}
					selectedShape = shapes.get(i);
					
					selectedShape.addDrawFlag(2);
					needInvalidate = true;
				}
			}

			// lines
			if (selectedShape != null && selectedShape.hasRenderFlag(2)) {
				for (int i = 0; i < lines.size(); i++) {
					if (lines.get(i).parent == selectedShape) {
						activeLine = lines.get(i);
					}
				}
			}
		}

		if (me.getAction() == MotionEvent.ACTION_MOVE) {

			if (selectedShape == null)
				return performClick;

			if (selectedShape.hasRenderFlag(2)) {
				// lines
				if (activeLine == null) {
					activeLine = new Shape();
					activeLine.parent = selectedShape;
					activeLine.kind = 1;
					activeLine.setDesignSize(new PointF(imageSize.x, imageSize.y));
					activeLine.setViewSize(new PointF(viewSize.x, viewSize.y));
					activeLine.setStartPoint(new PointF(selectedShape.center.x, selectedShape.center.y));
					lines.add(activeLine);
				}

				// The free end follows the finger in screen coordinates.
				activeLine.setSecondPointFromScreen(new PointF(me.getX(), me.getY()));

			}

			if (selectedShape.hasRenderFlag(32)) {
				selectedShape.textAnchor = new PointF(me.getX(), me.getY());
			}

			// check for snapping
			if (selectedShape.hasRenderFlag(32) || selectedShape.hasRenderFlag(2)) {
				Shape snappedTo = null;
				for (int i = 0; i < shapes.size(); i++) {
					if (shapes.get(i).counter != selectedShape.counter && shapes.get(i) != selectedShape
							&& shapes.get(i).hasRenderFlag(4)) {
						if (snappedTo == null && shapes.get(i).containsPoint(new PointF(me.getX(), me.getY()))) {
							snappedTo = shapes.get(i);
							shapes.get(i).addDrawFlag(2);
						}
						else{
							shapes.get(i).toggleDrawFlag(2);
						}
							
					}
				}

			}
			needInvalidate = true;
		}

		if (me.getAction() == MotionEvent.ACTION_UP) {

			if (selectedShape == null)
				return performClick;

			// Unlike touch-down, the first shape under the finger in list order is taken as the
			// target.
			Shape snappedTo = null;
			for (int i = 0; i < shapes.size(); i++) {
				if (shapes.get(i).containsPoint(new PointF(me.getX(), me.getY()))) {
					snappedTo = shapes.get(i);
					needInvalidate = true;
					break;
				}
			}

			// No valid target: reset the selection
			if (snappedTo == null || snappedTo == selectedShape || !snappedTo.hasRenderFlag(4)
					|| (snappedTo.counter == selectedShape.counter)) {
				if (selectedShape != null) {
					selectedShape.toggleDrawFlag(2);
					if (activeLine != null) {
						lines.remove(activeLine);
						activeLine = null;
					}
					selectedShape.textAnchor = null;
					selectedShape.linked = null;
					needInvalidate = true;
				}
				performClick = true;
			}

			// connect anchored items
			if (snappedTo != null) {
				// Down and up on the same shape count as a click.
				if (selectedShape == snappedTo) {
					if (shapeClickListener != null)
						shapeClickListener.onCallback(snappedTo, null);
				}
				// snap line
				if (selectedShape.hasRenderFlag(2) && snappedTo.hasRenderFlag(4)) {
					// A valid drop pins the line's end to the target's centre and links the two
					// shapes both ways.
					if (snappedTo.hasRenderFlag(4) && snappedTo.counter != selectedShape.counter
							&& activeLine != null) {
						activeLine.setSecondPoint(new PointF(snappedTo.center.x, snappedTo.center.y));

						selectedShape.linked = snappedTo;
						snappedTo.toggleDrawFlag(2);
						snappedTo.linked = selectedShape;
						performClick = true;
					}

					// Undo single link
					if (snappedTo == selectedShape && activeLine != null) {
						lines.remove(activeLine);
						activeLine = null;
						selectedShape.linked = null;
						performClick = true;
					}
				}

				// snap text
				if (selectedShape.hasRenderFlag(8) && snappedTo == selectedShape) {
					selectedShape.toggleDrawFlag(8);
					performClick = true;
				}
				// snap border
				if (selectedShape.hasRenderFlag(256) && snappedTo == selectedShape) {
					if (snappedTo.hasDrawFlag(1)) {
						selectedShape.toggleDrawFlag(1);
					} else {
						selectedShape.strokeColor = this.colorSelector.getSelectedColor();
						selectedShape.addDrawFlag(1);
					}
					performClick = true;
				}
				
				// snap fill
				if (selectedShape.hasRenderFlag(1) && snappedTo == selectedShape) {
					if(selectedShape.hasDrawFlag(4) && selectedShape.fillColor == this.colorSelector.getSelectedColor()){
						selectedShape.fillColor = Color.TRANSPARENT;
						selectedShape.toggleDrawFlag(4);
					}
					else{
						selectedShape.fillColor = this.colorSelector.getSelectedColor();
						selectedShape.addDrawFlag(4);
					}
					performClick = true;
				}				
				
				// snap keyword
				if (selectedShape.hasRenderFlag(32) && snappedTo != null && selectedShape != snappedTo
						&& snappedTo.hasRenderFlag(64)) {
					selectedShape.linked = snappedTo;
					selectedShape.textAnchor = null;
					snappedTo.setData(selectedShape.data);
					snappedTo.addDrawFlag(16);
					// lines
					if (activeLine != null) {
						lines.remove(activeLine);
						activeLine = null;
					}
				}

				// remove keyword
				if (selectedShape.hasRenderFlag(64) && selectedShape == snappedTo) {
					selectedShape.setData("");
					snappedTo.toggleDrawFlag(16);
				}
			}

			// The selection's highlight flag 2 goes to toggleDrawFlag once the gesture ends.
			if (selectedShape != null)
				selectedShape.toggleDrawFlag(2);
		}

		if (needInvalidate) {
			invalidate();
		}
		return performClick;
	}

	public void setImage(Bitmap bitmap) {
		this.image = bitmap;
		// bitmap must be non-null; its pixel size becomes the design size every shape is scaled
		// from.
		this.imageSize = new PointF(image.getWidth(), image.getHeight());
		
		this.invalidate();
		rescaleShapes();
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) {
	
		super.setLayoutParams(params);
		// The view size is taken straight from the params; with a question set, shapes are
		// rescaled and the one-time overlay layout runs.
		viewSize = new PointF(params.width, params.height);
	    if (question != null) {
			rescaleShapes();
	    	layoutOverlays();
	    }
	}

	public void setLines(List<Shape> lines) {
		// The view keeps the caller's list itself, so later changes to it show up in drawing and
		// touch handling.
		this.lines = lines;
	}

	public void setOnShapeClickListener(Callback listener) {
		this.shapeClickListener = listener;
	}

	public void setOnShapeDataChangedListener(Callback listener) {
		this.shapeDataChangedListener = listener;
	}

	public void setShapes(List<Shape> shapes) {
		// Replaces the list that drawing, touch handling and answer lookup all search, keeping the
		// caller's reference.
		this.shapes = shapes;
	}
}
