/*
 * Covers the picture and sound parts of a run: the audio block's shared player, the image viewer,
 * the drawing viewer for line and colour answers, and entries that fill a picture with text or a
 * chosen shape, mostly on exam3.json. Each test resets ExamState and starts a run through
 * ExamRuns. It then builds a viewer from the intent that a picture tap starts and acts on it with
 * synthetic touch events. The drawing viewer writes into the same Question objects that
 * ExamState.calculator holds, so tests check the model after closing the viewer and reopen it to
 * see the saved state drawn again.
 */
package edu.telrorex.main;

import static edu.telrorex.examlayout.ExamRuns.find;
import static edu.telrorex.examlayout.ExamRuns.goToPage;
import static edu.telrorex.examlayout.ExamRuns.idle;
import static edu.telrorex.examlayout.ExamRuns.next;
import static edu.telrorex.examlayout.ExamRuns.openExam;
import static edu.telrorex.examlayout.ExamRuns.page;
import static edu.telrorex.examlayout.ExamRuns.startRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import edu.cet.mover4.R;
import edu.telrorex.answer.DataUI;
import edu.telrorex.answer.DisplayUtil;
import edu.telrorex.examlayout.ExamActivity;
import edu.telrorex.examlayout.ExamRunActivity;
import edu.telrorex.examlayout.ExamRuns;
import edu.telrorex.imageprocessing.ColorSelectorView;
import edu.telrorex.imageprocessing.ImageShapeEditView;
import edu.telrorex.imageprocessing.Shape;
import edu.telrorex.model.ExamState;
import edu.telrorex.model.Option;
import edu.telrorex.model.Question;

@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    @Before
    public void setUp() {
        ExamRuns.reset();
    }

    /**
     * Returns the first image that has both a click listener and a DataUI tag; images lacking
     * either are skipped. Throws if none is found.
     */
    private static ImageView picture(View page) {
        for (ImageView image : find(page, ImageView.class)) {
            if (image.hasOnClickListeners() && image.getTag() instanceof DataUI) {
                return image;
            }
        }
        throw new AssertionError("no picture to tap");
    }

    /** Play, Pause and Stop drive the shared player on the asset's sound. */
    @Test
    public void audioBlockPlaysPausesAndStops() {
        // Every sound source gets a duration of 3000 ms and no preparation delay, so the shadow
        // player can prepare and play any asset.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ExamRunActivity run = startRun(openExam("exam1.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        // The first three images on page 0 are taken as Play, Pause and Stop, in that order.
        List<ImageView> controls = find(page(run), ImageView.class).subList(0, 3);
        controls.get(0).performClick();
        assertEquals("Play!", ShadowToast.getTextOfLatestToast());
        MediaPlayer player = ExamState.player;
        assertTrue(player.isPlaying());
        controls.get(1).performClick();
        assertEquals("Pause!", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isPlaying());
        // Play after Pause must resume the same player instead of creating a new one.
        controls.get(0).performClick();
        assertSame(player, ExamState.player);
        assertTrue(player.isPlaying());
        controls.get(2).performClick();
        assertEquals("Stop!", ShadowToast.getTextOfLatestToast());
        assertNull(ExamState.player);

        controls.get(0).performClick();
        controls.get(1).performClick();
        controls.get(2).performClick();
        assertNull("a paused player is stopped too", ExamState.player);
    }

    /** A picture in an answer opens the viewer; Full, Fix and Close work. */
    @Test
    public void answerPictureOpensTheViewer() {
        // Page 1 of exam2.json has a picture inside an answer.
        ExamRunActivity run = startRun(openExam("exam2.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        goToPage(run, 1);
        picture(page(run)).performClick();
        Intent open = next(run);
        assertEquals(ImageViewerActivity.class.getName(), open.getComponent().getClassName());
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, open).setup().get();
        // The viewer puts the picture in as the first child of dataContainer.
        ImageView shown = (ImageView) ((android.view.ViewGroup) viewer.findViewById(R.id.dataContainer)).getChildAt(0);
        assertNotNull(shown.getDrawable());
        // Full shows the picture unscaled and centered (CENTER); Fix fits it to the view
        // (FIT_CENTER).
        viewer.findViewById(R.id.btnFull).performClick();
        assertEquals(ImageView.ScaleType.CENTER, shown.getScaleType());
        viewer.findViewById(R.id.btnFix).performClick();
        assertEquals(ImageView.ScaleType.FIT_CENTER, shown.getScaleType());
        viewer.findViewById(R.id.btnClose).performClick();
        assertTrue(viewer.isFinishing());

        // With settings cleared and no intent, the viewer has nothing to show.
        ExamState.settings = null;
        viewer = Robolectric.buildActivity(ImageViewerActivity.class).setup().get();
        assertEquals("a viewer opened anew shows nothing", 0, ((android.view.ViewGroup) viewer.findViewById(R.id.dataContainer)).getChildCount());
    }

    /**
     * getBottomRight is a size, so the center is the corner plus half of each side.
     */
    private static PointF center(Shape shape) {
        PointF topLeft = shape.getTopLeft(), size = shape.getBottomRight();
        return new PointF(topLeft.x + size.x / 2, topLeft.y + size.y / 2);
    }

    /** A finger from one shape to another; moves and the lift are read lineDeltaY higher. */
    private static void drag(View view, View.OnTouchListener touch, Shape from, Shape to, float lineDeltaY) {
        PointF a = center(from), b = center(to);
        // The events at 0, 50 and 100 ms form one short gesture. Adding the delta to y makes the
        // read point fall on the target's center.
        touch.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a.x, a.y, 0));
        touch.onTouch(view, MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, b.x, b.y + lineDeltaY, 0));
        touch.onTouch(view, MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, b.x, b.y + lineDeltaY, 0));
    }

    /**
     * Taps the page's picture, checks that the intent goes to ImageObjectViewerActivity, and
     * builds the viewer from that intent.
     */
    private ImageObjectViewerActivity openDrawing(ExamRunActivity run) {
        picture(page(run)).performClick();
        Intent open = next(run);
        assertEquals(ImageObjectViewerActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ImageObjectViewerActivity.class, open).setup().get();
    }

    /** Lines drawn on a type-200 picture are saved, shown again and scored. */
    @Test
    public void drawnLinesAreSavedShownAgainAndScored() {
        ExamRunActivity run = startRun(openExam("exam3.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        Question question = ExamState.calculator.getVisibleAt(0);
        ImageObjectViewerActivity viewer = openDrawing(run);
        // This type-200 picture has no colour selector.
        assertNull(viewer.findViewById(R.id.colorSelector));
        // The delta is read from the same dimension the view uses, so the drags below land on
        // their targets.
        float delta = DisplayUtil.getDimensionPixelSize(viewer.imageView, R.dimen.image_processing_line_delta_y);
        // Shape 1 is first linked to 4. drawBothLines then links it to 3, so its line moves and
        // the count stays at 2.
        drag(viewer.imageView, viewer.imageView, viewer.imageView.findShapeById("id:1"), viewer.imageView.findShapeById("id:4"), delta);
        drawBothLines(viewer);
        assertEquals("a line moved to another target still shows", 2, viewer.imageView.getLines().size());
        // Answers follow the order of the source shapes: shape 1's target goes to answer 0 and
        // shape 2's to answer 1.
        assertEquals("id:3", question.getAnswer(0).getResponse());
        assertEquals("id:4", question.getAnswer(1).getResponse());
        assertTrue(question.isCorrect());

        ImageObjectViewerActivity again = openDrawing(run);
        // Reopening rebuilds the links from the saved answers, so shape 1 is linked to the same
        // object as shape 3.
        assertSame(again.imageView.findShapeById("id:3"), again.imageView.findShapeById("id:1").linked);
        assertEquals(2, again.imageView.getLines().size());
    }

    /**
     * Links 1 to 3 and 2 to 4, then closes through the menu. The tests read the saved answers only
     * after this close.
     */
    private static void drawBothLines(ImageObjectViewerActivity viewer) {
        float delta = DisplayUtil.getDimensionPixelSize(viewer.imageView, R.dimen.image_processing_line_delta_y);
        drag(viewer.imageView, viewer.imageView, viewer.imageView.findShapeById("id:1"), viewer.imageView.findShapeById("id:3"), delta);
        drag(viewer.imageView, viewer.imageView, viewer.imageView.findShapeById("id:2"), viewer.imageView.findShapeById("id:4"), delta);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        assertTrue(viewer.isFinishing());
    }

    /** With no answers yet, a shape listed after ids that the picture lacks saves at its own index. */
    @Test
    public void shapeAfterMissingIdsSavesAtItsIndex() {
        ExamRunActivity run = startRun(openExam("exam3.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        Question question = ExamState.calculator.getVisibleAt(0);
        // Answers are cleared so that the viewer has to create them itself.
        question.getAnswers().clear();
        // Inserting "id:8" and "id:9" after the first entry pushes shape 2's id to index 3 of that
        // list, so its answer lands at index 3 rather than 1.
        question.getImages().get(4).getValues().addAll(1, java.util.Arrays.asList("id:8", "id:9"));
        drawBothLines(openDrawing(run));
        assertEquals("id:3", question.getAnswer(0).getResponse());
        assertEquals("id:4", question.getAnswer(3).getResponse());
        // The first item of answer 0 must hold two values after the save.
        assertEquals(2, question.getAnswer(0).getItem(0).getValues().size());
    }

    /** Every stored shape list is updated, and a picture that cannot load overwrites none. */
    @Test
    public void storedShapesAreUpdatedEverywhereAndKeptWhenThePictureFails() {
        ExamRunActivity run = startRun(openExam("exam3.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        Question question = ExamState.calculator.getVisibleAt(0);
        // Adds two stored options to answer 0; both must have their values updated when the viewer
        // closes.
        for (int i = 0; i < 2; i++) {
            Option stored = new Option();
            stored.init();
            question.getAnswer(0).addItem(stored);
        }
        drawBothLines(openDrawing(run));
        assertEquals(2, question.getAnswer(0).getItem(0).getValues().size());
        assertEquals(2, question.getAnswer(0).getItem(1).getValues().size());

        // Pointing the first value of image 1 at a missing file means the viewer loads no shapes.
        question.getImages().get(1).getValues().set(0, "images/missing.png");
        ImageObjectViewerActivity broken = openDrawing(run);
        assertNull(broken.imageView.findShapeById("id:1"));
        broken.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        // Closing the failed viewer keeps the two values saved earlier and the earlier answer.
        assertEquals(2, question.getAnswer(0).getItem(1).getValues().size());
        assertEquals("id:3", question.getAnswer(0).getResponse());
    }

    /** The colour picked in the selector fills a tapped shape of a type-210 picture. */
    @Test
    public void pickedColourFillsATappedShape() {
        ExamRunActivity run = startRun(openExam("exam3.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        goToPage(run, 1);
        Question question = ExamState.calculator.getVisibleAt(1);
        ImageObjectViewerActivity viewer = openDrawing(run);
        ColorSelectorView colours = (ColorSelectorView) viewer.findViewById(R.id.colorSelector);
        // Each colour button is tagged with its colour int.
        colours.findViewWithTag(Color.parseColor("#0000FF")).performClick();
        Shape shape = viewer.imageView.findShapeById("id:6");
        // A drag that starts and ends on the same shape counts as a tap and fills the shape with
        // the chosen colour.
        drag(viewer.imageView, viewer.imageView, shape, shape, 0);
        assertEquals(Color.parseColor("#0000FF"), shape.fillColor);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        // Closing saves the fill by colour name into answer 1.
        assertEquals("fill:blue", question.getAnswer(1).getResponse());

        goToPage(run, 2);
        ImageObjectViewerActivity zooming = openDrawing(run);
        assertNotNull(zooming.findViewById(R.id.colorSelector));
        // Two taps in a row at (1,1) must double the zoom from its minimum. Both values are read
        // by reflection.
        for (int tap = 0; tap < 2; tap++) {
            zooming.imageView.onTouch(zooming.imageView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            zooming.imageView.onTouch(zooming.imageView, MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        float minScale = ReflectionHelpers.getField(zooming.imageView, "minScale");
        assertEquals(2 * minScale, (float) ReflectionHelpers.getField(zooming.imageView, "scale"), 0.001f);
    }

    /**
     * Returns the last TextView that has a click listener and is not an EditText, or null if there
     * is none.
     */
    private static TextView pictureBox(View page) {
        TextView pictureBox = null;
        for (TextView view : find(page, TextView.class)) {
            if (view.hasOnClickListeners() && !(view instanceof EditText)) {
                pictureBox = view;
            }
        }
        return pictureBox;
    }

    /** Typed text and a chosen picture shape fill the boxes and are saved into the answers. */
    @Test
    public void fillAPictureWithTextAndAChosenShape() {
        ExamRunActivity run = startRun(openExam("exam3.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        goToPage(run, 3);
        Question question = ExamState.calculator.getVisibleAt(3);
        // Here setText alone saves, with no focus change; the response is stored as "data:"
        // followed by the text.
        find(page(run), EditText.class).get(0).setText("tree");
        assertEquals("data:tree", question.getAnswer(0).getResponse());

        TextView pictureBox = pictureBox(page(run));
        pictureBox.performClick();
        idle();
        // The chooser is an ImageShapeEditView found inside the dialog's window.
        ImageShapeEditView chooser = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageShapeEditView.class).get(0);
        Shape moon = chooser.getShapes().get(1);
        // Tapping shape 1 chooses "moon", which fills the box and saves to the first
        // sub-question's answer.
        drag(chooser, chooser, moon, moon, 0);
        idle();
        assertEquals("moon", pictureBox.getText().toString());
        assertEquals("data:moon", question.getSubQuestions().get(0).getAnswer(0).getResponse());
        assertTrue(question.isCorrect());

        // With answers shown, the rebuilt page keeps the typed text but the field can no longer
        // take focus.
        ExamState.showCorrectAnswers();
        goToPage(run, 0);
        goToPage(run, 3);
        EditText locked = find(page(run), EditText.class).get(0);
        assertEquals("tree", locked.getText().toString());
        assertFalse(locked.isFocusable());
    }

    /** The chooser stays open when its screen is recreated. */
    @Test
    public void chooserOutlivesARecreatedScreen() {
        ExamActivity exam = openExam("exam3.json");
        // The run is started by hand instead of through startRun, because the test needs the
        // controller in order to recreate the screen.
        exam.findViewById(R.id.ivExamByTakeSet).performClick();
        idle();
        ActivityController<ExamRunActivity> screen = Robolectric.buildActivity(ExamRunActivity.class, next(exam)).setup();
        goToPage(screen.get(), 3);
        pictureBox(page(screen.get())).performClick();
        idle();
        // recreate destroys the activity and rebuilds it; the chooser dialog must still be showing
        // afterwards.
        screen.recreate();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The second text box of a type-120 entry saves into the second answer and shows again. */
    @Test
    public void secondTextBoxOfAnEntryIsSaved() {
        ExamRunActivity run = startRun(openExam("exam3.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        Question question = ExamState.calculator.getVisibleAt(3);
        // Adds a third type-512 shape to image 2 and its id to image 3, which gives the entry a
        // second text box.
        question.getImages().get(2).getValues().add("id:3:Rec:10,80,90,120:type:512");
        question.getImages().get(3).getValues().add("id:3");
        goToPage(run, 3);
        find(page(run), EditText.class).get(1).setText("bush");
        // Text in the second box saves into answer 1 and shows again after the page is rebuilt.
        assertEquals("data:bush", question.getAnswer(1).getResponse());
        goToPage(run, 0);
        goToPage(run, 3);
        assertEquals("bush", find(page(run), EditText.class).get(1).getText().toString());
    }
}
