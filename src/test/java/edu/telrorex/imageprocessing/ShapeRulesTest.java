/*
 * Checks how Shape reads its text form, what it serializes, the colour-name table in
 * ColorSelectorView and how it tests whether a point is inside. Every shape is built through
 * shape(), so view coordinates are design coordinates plus one pixel. assertBox reads
 * getBottomRight as a width and height, not as a corner.
 */
package edu.telrorex.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.telrorex.answer.DisplayUtil;

@RunWith(RobolectricTestRunner.class)
public class ShapeRulesTest {

    /** A design of 200 x 100 shown in 202 x 102 pixels: scale 1, offset 1. */
    private static Shape shape(String data) {
        Shape shape = new Shape();
        shape.parse(data);
        shape.setDesignSize(new PointF(200, 100));
        shape.setViewSize(new PointF(202, 102));
        return shape;
    }

    /**
     * Adds the 1 pixel offset to the corner only. For "Rec:10,20,50,60" this expects the corner
     * (11,21) and a size of 40 x 40.
     */
    private static void assertBox(Shape shape, float left, float top, float width, float height) {
        assertEquals(new PointF(left + 1, top + 1), shape.getTopLeft());
        assertEquals(new PointF(width, height), shape.getBottomRight());
    }

    @Test
    public void parseReadsEveryKindOfShapeAndItsFlags() {
        Shape rec = shape("id:3:Rec:10,20,50,60:type:6:data:sun");
        assertEquals(3, rec.shapeId);
        assertBox(rec, 10, 20, 40, 40);
        // A type of 6 is expected to set render flags 2 and 4 but not flag 1.
        assertTrue(rec.hasRenderFlag(2) && rec.hasRenderFlag(4));
        assertFalse(rec.hasRenderFlag(1));
        assertEquals("sun", rec.data);

        Shape polygon = shape("id:4:Pol:0,0,10,0,10,10");
        // The polygon (0,0), (10,0), (10,10) has its center at (5,5), the middle of its bounds.
        assertEquals(new PointF(5, 5), polygon.center);
        // A circle at (50,50) with radius 10 gives a box from (40,40) with a size of 20 x 20.
        assertBox(shape("id:5:Cir:50,50,10"), 40, 40, 20, 20);
        // The parts of a Shapes entry combine into one box from (0,0) to (30,30).
        assertBox(shape("id:6:Shapes:Rec_0,0,10,10|Rec_20,20,30,30"), 0, 0, 30, 30);
        assertTrue(shape("id:7:Rec:0,0,1,1:type:8").hasDrawFlag(8));
    }

    @Test
    public void serializedStateIsFoundAgainByStyle() {
        Shape source = shape("id:7:Rec:10,10,60,40:type:3");
        source.fillColor = ColorSelectorView.colorForName("red");
        source.addDrawFlag(4);
        source.linked = shape("id:8:Rec:140,10,190,40:type:4");
        String state = source.serialize();
        // Only the fill and the linked id appear, joined by ";". findStyleValue picks a part by
        // its flag: 1 gives the fill, 2 gives the link, and 64 matches nothing and gives "".
        assertEquals("fill:red;id:8", state);
        assertEquals("fill:red", Shape.findStyleValue(state, 1));
        assertEquals("id:8", Shape.findStyleValue(state, 2));
        assertEquals("", Shape.findStyleValue(state, 64));

        Shape box = shape("id:1:Rec:10,30,90,70:type:512");
        box.setData("tree");
        // A type-512 shape serializes only its data.
        assertEquals("data:tree", box.serialize());
    }

    @Test
    public void coloursAndNamesMapBothWays() {
        // Colour names are matched regardless of case, so "Blue" finds blue.
        assertEquals(Color.parseColor("#0000FF"), ColorSelectorView.colorForName("Blue"));
        assertEquals("orange", ColorSelectorView.nameForColor(Color.parseColor("#FFA500")));
        // An unknown name gives 0, and a colour with no name gives "".
        assertEquals(0, ColorSelectorView.colorForName("teal"));
        assertEquals("", ColorSelectorView.nameForColor(Color.WHITE));
    }

    @Test
    public void containsPointUsesTheBoxAndAFillShapesTouchCircle() {
        // Display metrics are set first because the touch circle's size depends on the screen
        // density.
        DisplayUtil.displayMetrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Shape plain = shape("id:1:Rec:10,10,20,20");
        assertTrue(plain.containsPoint(new PointF(15, 15)));
        assertFalse(plain.containsPoint(new PointF(30, 16)));
        // With type 1, the point (30,16), which lies outside the 10 to 20 box, still counts as
        // inside.
        assertTrue(shape("id:3:Rec:10,10,20,20:type:1").containsPoint(new PointF(30, 16)));
        // A shape that was never parsed contains no point.
        assertFalse(new Shape().containsPoint(new PointF(0, 0)));
    }
}
