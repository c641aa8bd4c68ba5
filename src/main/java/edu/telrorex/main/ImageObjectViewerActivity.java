/*
 * Shows an exam question's picture with shapes on it. Stored answers are first restored onto the
 * shapes and, in correct-answer mode, the shapes are marked green or red. The shapes' state is
 * written back into the question when the screen is closed or destroyed. onCreate loads the
 * picture and the shapes from the question's image options, ties each shape to the question or
 * sub-question, if any, that lists its id, and then calls showAnswerResults. saveResults does the
 * reverse over the same options. Options are told apart by type code: 1 and 10 give the picture,
 * 100 and 110 give shapes, and 120 lists shape ids per question.
 */
package edu.telrorex.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import edu.cet.mover4.R;
import edu.telrorex.answer.DataUI;
import edu.telrorex.imageprocessing.ColorSelectorView;
import edu.telrorex.imageprocessing.ImageObjectView;
import edu.telrorex.imageprocessing.Shape;
import edu.telrorex.model.Answer;
import edu.telrorex.model.ExamMode;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Option;
import edu.telrorex.model.Question;
import edu.telrorex.model.QuestionType;

import java.util.ArrayList;
import java.util.List;

public class ImageObjectViewerActivity extends Activity {

	/**
	 * Taken from ExamState at creation; both showing and saving read and write this object and its
	 * sub-questions.
	 */
	private Question currentQuestion;
	/**
	 * Holds the picture, the shapes and the link lines; every shape lookup by id goes through it.
	 */
	ImageObjectView imageView = null;
	// Set once the picture, the shapes and their stored state are all shown; until then nothing is
	// saved, so a failed load keeps the stored answers.
	private boolean loaded = false;

	/**
	 * Returns the first question whose type-120 option has a value equal to the given one,
	 * ignoring case, or null; the current question is checked before its sub-questions, in order.
	 * onCreate passes "id:" plus the shape id, so a shape named by no question gets a null model
	 * and is later styled from the saved value list rather than from a question's answers.
	 */
	private Question findQuestionByAnswer(String value) {
		for (int k = 0; k < currentQuestion.getImages().size(); k++) {
			if (currentQuestion.getImages().get(k).getType() == 120) {
				if (currentQuestion.getImages().get(k).getValues().size() > 0) {
					for (int d = 0; d < currentQuestion.getImages().get(k).getValues()
							.size(); d++) {
						if (currentQuestion.getImages().get(k).getValue(d)
								.equalsIgnoreCase(value)) {
							return currentQuestion;
						}
					}
				}
			}
		}
		for (int i = 0; i < currentQuestion.getSubQuestions().size(); i++) {
			Question subquestion = currentQuestion.getSubQuestions().get(i);
			for (int j = 0; j < subquestion.getImages().size(); j++) {
				if (subquestion.getImages().get(j).getType() == 120) {
					if (subquestion.getImages().get(j).getValues().size() > 0) {
						for (int k = 0; k < subquestion.getImages().get(j)
								.getValues().size(); k++) {
							if (subquestion.getImages().get(j).getValue(k)
									.equalsIgnoreCase(value)) {
								return subquestion;
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Writes the view's shape state into the question in two forms: each question's own responses
	 * through bindAnswerShapes, and one value list built from the shapes of every type-100 option,
	 * stored on the first answer.
	 */
	private void saveResults() {
		if (!loaded)
			return;
		bindAnswerShapes(currentQuestion);
		Answer ans;
		Option answerOption;
		Shape shape;
		String itemResult;

		// Sub-questions are bound too, because onCreate ties shapes to them as well.
		for (int i = 0; i < currentQuestion.getSubQuestions().size(); i++) {
			bindAnswerShapes(currentQuestion.getSubQuestions().get(i));
		}
		// Collects one entry per type-100 value whose shape is found in the view; a value without
		// a colon would throw at the split below.
		answerOption = new Option();
		answerOption.init();
		answerOption.setValues(new ArrayList<String>());

		for (int j = 0; j < currentQuestion.getImages().size(); j++) {
			if (currentQuestion.getImages().get(j).getType() == 100) {
				for (int k = 0; k < currentQuestion.getImages().get(j).getValues().size(); k++) {
					String shapeValue = currentQuestion.getImages().get(j).getValue(k);
					// The id is the first two colon-separated fields, so "p:q:r" gives "p:q". Each
					// entry then reads "question:id:" + shapeId + "#answer:" + serialized shape,
					// the form showAnswerResults parses.
					String shapeId = shapeValue.split(":")[0] + ":"
							+ shapeValue.split(":")[1];
					shape = imageView.findShapeById(shapeId);
					if (shape != null) {
						itemResult = "question:id:" + shape.shapeId + "#answer:"
								+ shape.serialize();
						answerOption.getValues().add(itemResult);
					}
				}
			}
		}

		// If the first answer already has type-1 items, each receives this same list and the new
		// option is dropped. Otherwise the option is appended, or, when the question has no
		// answers yet, wrapped in a new first answer.
		if (currentQuestion.getAnswers().size() > 0) {
			ArrayList<String> shapeValues = answerOption.getValues();
			for (int k = 0; k < currentQuestion.getAnswer(0).getItems().size(); k++) {
				if (currentQuestion.getAnswer(0).getItem(k).getType() == 1) {
					// Every type-1 item gets the values, so showAnswerResults reads them from
					// whichever it takes.
					currentQuestion.getAnswer(0).getItem(k)
							.setValues(shapeValues);
					// Nulled so that the check below does not append the values a second time.
					answerOption = null;
				}
			}
			if (answerOption != null) {
				currentQuestion.getAnswer(0).addItem(answerOption);
			}
		} else {
			ans = new Answer();
			ans.addItem(answerOption);
			currentQuestion.getAnswers().add(ans);
		}
	}

	/**
	 * Only the first type-120 option is read, since the loop breaks after it. Its k-th shape id
	 * pairs with the k-th answer: empty answers are added up to index k, then answer k's response
	 * becomes the serialized shape. With ids [a, b, c] and one answer, finding c adds two answers
	 * so that getAnswer(2) exists. An id with no shape in the view leaves its answer untouched.
	 */
	private void bindAnswerShapes(Question q) {
		for (int i = 0; i < q.getImages().size(); i++) {
			if (q.getImages().get(i).getType() == 120) {
				for (int k = 0; k < q.getImages().get(i).getValues().size(); k++) {
					String id = q.getImages().get(i).getValues().get(k);
					Shape shape = imageView.findShapeById(id);
					if (shape != null) {
						while (q.getAnswers().size() < k + 1) {
							q.getAnswers().add(new Answer());
						}
						q.getAnswer(k).setResponse(shape.serialize());
					}
				}
				break;
			}
		}
	}

	/**
	 * Restores a shape from a serialized response and, in correct-answer mode, colours it. mode
	 * stays 0 outside that mode. Inside it, mode is 2 when the question is correct, 1 when it is
	 * not, and also 1 when there is no question but the response is non-empty, as with shapes
	 * styled by showAnswerResults. Each render flag on the shape is handled in turn, so one shape
	 * can get several treatments. The shape must be non-null, since it is read after the logging
	 * without a check. correctAnswer is only logged.
	 */
	private void applyResultStyle(Shape shape, Question question,
			String response, String correctAnswer) {
		int mode = 0;
		if (ExamState.getCorrectAnswerMode() == ExamMode.CorrectAnswerShow) {

			if (question != null) {
				if (question.isCorrect()) {
					mode = 2; // True
				} else {
					mode = 1; // FALSE
				}
			}
			if (question == null && response != null && !response.isEmpty()) {
				mode = 1; // FALSE
			}
			// Null becomes an empty string only in correct-answer mode; outside it, a null
			// response reaches findStyleValue unchanged.
			if (response == null) {
				response = "";
			}
			if (correctAnswer == null) {
				correctAnswer = "";
			}

			if (question != null) {
				Log.d("showAnswerResultShape-CorrectAnswerShowMod", "qType:"
						+ question.getType() + ":title:" + question.getText()
						+ "right:" + correctAnswer + ":User:" + response + ":IsOK:"
						+ question.isCorrect().toString() + ":Mode"
						+ mode);
			}
			if (shape != null) {
				Log.d("showAnswerResultShape-CorrectAnswerShowMod", "Shape:"
						+ shape.shapeId);
			}
		}

		// FILL
		if (shape.hasRenderFlag(1)) {
			// Any "fill:" prefix is stripped, leaving a colour name for ColorSelectorView to look
			// up.
			String value = Shape.findStyleValue(response, 1);
			// FILL
			if (value != null && value != "") {
				shape.fillColor = ColorSelectorView.colorForName(value.replace(
						"fill:", ""));
				shape.addDrawFlag(4);
			}
			// Correct-Answer + Answer Mode.
			if (mode == 2) {
				// The fill holds the user's colour, so the result is shown on the outline as a
				// 6-wide green or red stroke.
				shape.strokeColor = getResources().getColor(R.color.sys_green);
				shape.strokeWidth = 6;
				shape.addDrawFlag(1);
			}
			if (mode == 1) {
				shape.strokeColor = getResources().getColor(R.color.sys_red);
				shape.strokeWidth = 6;
				shape.addDrawFlag(1);
			}

		}
		// LINK/STYLE
		if (shape.hasRenderFlag(2)
				&& !shape.hasRenderFlag(32)) {
			// Here the style value is the id of another shape. A found target becomes
			// shape.linked, and a new line from centre to centre, with this shape as its parent,
			// is added to the view's lines and coloured by mode; the shape's fill shows the
			// result. Shapes also flagged 32 skip this branch.
			String value = Shape.findStyleValue(response, 2);
			if (value != null && value != "") {
				// Targets must already be in the view, which is why onCreate adds every shape
				// before calling showAnswerResults.
				Shape targetShape = imageView.findShapeById(value);
				if (targetShape != null) {
					shape.linked = targetShape; // Auto Link
					// Create new Line Shape between the two shapes
					Shape shapeLine = new Shape();
					shapeLine.setEndpoints(shape.center, targetShape.center);
					shapeLine.parent = shape;
					shapeLine.linked = targetShape;
					imageView.getLines().add(shapeLine);
					if (mode == 2) 
						 shapeLine.strokeColor = getResources().getColor(R.color.sys_green);
					if (mode == 1) 
						shapeLine.strokeColor = getResources().getColor(R.color.sys_red);
					 
				}
			}
			// Correct-Answer + Answer Mode.
			if (mode == 2) {
				shape.fillColor = getResources().getColor(R.color.sys_green);
				shape.addDrawFlag(4);
			}
			if (mode == 1) {
				shape.fillColor = getResources().getColor(R.color.sys_red);
				shape.addDrawFlag(4);
			}

		}
		// Text
		if (shape.hasRenderFlag(64)) {
			// The text entry loses its "data:" prefix and becomes the shape's data.
			String value = Shape.findStyleValue(response, 64);
			value = value.replace("data:", "");
			shape.setData(value);
			// Correct-Answer + Answer Mode.
			if (mode == 2) {
				shape.fillColor = getResources().getColor(R.color.sys_green);
				shape.addDrawFlag(4);
			}
			if (mode == 1) {
				shape.fillColor = getResources().getColor(R.color.sys_red);
				shape.addDrawFlag(4);
			}
		}
		// Border
		if (shape.hasRenderFlag(256)) {
			String value = Shape.findStyleValue(response, 256);
			// Only "state:showborder", in any case, sets the border flag. Any other value toggles
			// draw flag 1, so the outcome depends on whether that flag was already set.
			if (value.equalsIgnoreCase("state:showborder")) {
				shape.addDrawFlag(1);
			} else {
				shape.toggleDrawFlag(1);
			}
			// Correct-Answer + Answer Mode.
			if (mode == 2) {
				shape.strokeColor = getResources().getColor(R.color.sys_green);
				shape.addDrawFlag(1);
			}
			if (mode == 1) {
				shape.strokeColor = getResources().getColor(R.color.sys_red);
				shape.addDrawFlag(1);
			}

		}

		// Line
		if (shape.hasRenderFlag(2048)) {
			// A line colour arrives as "color:" plus a name; it sets the stroke and draw flag 32,
			// while the result mode marks the fill.
			String value = Shape.findStyleValue(response, 2048);
			if (value != null && value != "") {
				shape.strokeColor = ColorSelectorView.colorForName(value
						.replace("color:", ""));
				shape.addDrawFlag(32);
			}
			// Correct-Answer + Answer Mode.
			if (mode == 2) {
				shape.fillColor = getResources().getColor(R.color.sys_green);
				shape.addDrawFlag(4);
			}
			if (mode == 1) {
				shape.fillColor = getResources().getColor(R.color.sys_red);
				shape.addDrawFlag(4);
			}
		}

	}

	/**
	 * Shows stored results in two passes. The first pass styles each question's own answers on the
	 * shapes its type-120 options list. The second uses the value list saved by saveResults for
	 * shapes tied to no question. It returns after the first pass when there are no sub-questions
	 * or no answers.
	 */
	private void showAnswerResults() {
		// Question
		showQuestionResults(currentQuestion);
		if (currentQuestion.getSubQuestions() == null) {
			return;
		}
		for (Question q : currentQuestion.getSubQuestions()) {
			showQuestionResults(q);
		}
		if (currentQuestion.getAnswers().size() == 0) {
			return;
		}
		// Answer
		Answer ans = currentQuestion.getAnswer(0);
		// If several type-1 items exist, the last one found is used.
		Option item = null;
		for (int k = 0; k < ans.getItems().size(); k++) {
			if (ans.getItem(k).getType() == 1) {
				item = ans.getItem(k);
			}
		}
		if (item == null) {
			return;
		}
		for (int k = 0; k < item.getValues().size(); k++) {
			String shapeAnswer = item.getValue(k);
			Log.d("showAnswerResultParent->LoopAnswerText", shapeAnswer);
			
			if (shapeAnswer == null || shapeAnswer == "") {
				continue;
			}
			// An entry "question:id:7#answer:S" gives "id:7" for the lookup and, below, the
			// response "S".
			String shapeId = shapeAnswer.split("#")[0].replace("question:", "");
			Shape shape = imageView.findShapeById(shapeId);
			//Linked
			if (shape != null && shape.getModel() == null) {
				// Only shapes with no linked question are styled here; the others were already
				// styled from their own question's answers.
				shapeAnswer = shapeAnswer.split("#")[1].replace("answer:", "");
				applyResultStyle(shape, null, shapeAnswer, "");
			}
		}
	}

	/**
	 * For every type-120 option, the k-th listed shape is styled from the question's k-th answer,
	 * the same pairing bindAnswerShapes writes. Shapes not in the view are skipped. A shape with
	 * no answer at its index gets empty strings, which in correct-answer mode still marks it by
	 * the question's correctness.
	 */
	private void showQuestionResults(Question question) {
		List<Option> items = question.getImages();
		if (items == null) {
			return;
		}
		if (items.size() == 0) {
			return;
		}
		for (int i = 0; i < items.size(); i++) {
			// Shape
			if (items.get(i).getType() == 120) {
				// Id
				List<String> shapeIds = items.get(i).getValues();
				for (int k = 0; k < shapeIds.size(); k++) {
					String id = shapeIds.get(k);
					Shape viewShape = imageView.findShapeById(id);
					if (viewShape == null) {
						continue;
					}
					Answer answer = null;
					// Update State
					if (question.getAnswers().size() > k) {
						answer = question.getAnswer(k);
					}
					// Add
					if (answer != null) {
						applyResultStyle(viewShape, question,
								answer.getResponse(), answer.getCorrectAnswer());
					} else {
						applyResultStyle(viewShape, question, "", "");
					}
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_object_viewer_activity);
		DataUI settings = ExamState.settings;
		Question question = ExamState.getCurrentQuestion();
		currentQuestion = question;
		settings.disableClick();
		LinearLayout parent = (LinearLayout) findViewById(R.id.layout_container);
		imageView = (ImageObjectView) findViewById(R.id.imageView);
		ColorSelectorView colorSelectorView = (ColorSelectorView) findViewById(R.id.colorSelector);
		imageView.setColorSelectorView(colorSelectorView);
		imageView.setOnTouchListener(imageView);
		// Control
		QuestionType type = QuestionType.fromCode(question.getTypeCode());
		if (type == QuestionType.DrawLine)
			parent.removeView(colorSelectorView);
		if (type == QuestionType.DrawLineAndFillZoom)
			imageView.setAllowZoom(true);
		ArrayList<Option> listImages = currentQuestion.getImages();
		// LOAD ALL IMAGE.
		try {
			for (int i = 0; i < listImages.size(); i++) {
				// Options are handled in list order by type code: type-10 pictures name a file
				// read by BinaryUtils, and type-1 pictures are carried inline as Base64. Every
				// shape must be added and tied to its question before showAnswerResults, which
				// looks shapes up by id and filters on their models.
				if (listImages.get(i).getType() == 10) {
					String fileName = listImages.get(i).getValues().get(0);
					Bitmap backgroundImage = edu.telrorex.common.util.BinaryUtils
							.loadBitmap(this, fileName);
					imageView.setImage(backgroundImage);
				}
				if (listImages.get(i).getType() == 1) {
					String img = listImages.get(i).getValues().get(0);
					byte[] bytesString = Base64.decode(img, Base64.NO_WRAP);
					Bitmap backgroundImage = BitmapFactory.decodeByteArray(
							bytesString, 0, bytesString.length);
					imageView.setImage(backgroundImage);
				}
				// ADD Object.
				if (listImages.get(i).getType() == 100) {
					for (int k = 0; k < listImages.get(i).getValues().size(); k++) {
						// The view builds each shape from one option value and the option's type
						// code, 100 or 110.
						Shape shape = imageView.addShape(listImages
								.get(i).getValues().get(k), listImages
								.get(i).getType());
						// Link the shape to the question that refers to its id
						shape.setModel(findQuestionByAnswer("id:"+ shape.shapeId)); 
						if(shape.getModel()!=null){
							Log.d("Add Polygon", "setQuestion:"+shape.shapeId+"->"+shape.getModel().getText());
						}
						else{
							Log.d("Add Polygon", "setQuestion:"+shape.shapeId+"-> null");
						}
						Log.e("Add Polygon",
								listImages.get(i).getValues().get(k));
					}
				}
				if (listImages.get(i).getType() == 110) {
					for (int k = 0; k < listImages.get(i).getValues().size(); k++) {
						Shape shape = imageView.addShape(listImages
								.get(i).getValues().get(k), listImages
								.get(i).getType());
						// Link the shape to the question that refers to its id
						shape.setModel(findQuestionByAnswer("id:"+ shape.shapeId)); 
						if(shape.getModel()!=null){
							Log.d("Add Polygon", "setQuestion:"+shape.shapeId+"->"+shape.getModel().getText());
						}
						else{
							Log.d("Add Polygon", "setQuestion:"+shape.shapeId+"-> null");
						}
						Log.e("Add Polygon",
								listImages.get(i).getValues().get(k));
					}
				}

			}
			// An exception anywhere above skips both calls and is only logged, and the screen
			// stays open with whatever had loaded.
			showAnswerResults();
			loaded = true;
		} catch (Exception e) {
			Log.e("Add Polygon", String.valueOf(e.getMessage()));
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.exam_image_processing_run, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The save runs after super.onDestroy. Closing from the menu also saves first, so
		// saveResults can run twice for one visit.
		saveResults();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_close) {
			try {
				// An exception from saving skips onBackPressed, so the screen stays open and the
				// message is shown in a toast.
				saveResults();
				onBackPressed();

			} catch (Exception e) {
				Toast.makeText(getApplicationContext(),
						"ERROR.ERA.Done " + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		}
		return super.onOptionsItemSelected(item);
	}
}
