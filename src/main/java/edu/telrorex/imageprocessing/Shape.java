/*
 * Models a region on an image. It is parsed from a colon-separated summary into a closed polygon
 * (rectangles included), a circle or a group of child shapes, or it is built from two handle
 * points as a line. Geometry is kept in design coordinates. Once both setDesignSize and
 * setViewSize have run, every change to points or sizes rebuilds scaled copies fitted into the
 * view, and draw, drawShape and containsPoint read only those copies. Draw flags pick how draw
 * paints, while the type flags from parse pick which entries serialize writes and which text is
 * drawn.
 */
package edu.telrorex.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import edu.telrorex.common.callback.Callback;
import edu.telrorex.answer.DisplayUtil;
import edu.telrorex.model.Question;

import java.util.ArrayList;
import java.util.List;

public class Shape {
	
	/**
	 * View size in pixels that scaled points are fitted into; setViewSize passes the same object
	 * down to every child.
	 */
	PointF viewSize;
	public PointF center;
	PointF textAnchor;

	public int shapeId = 0;
	/**
	 * Geometry kind: 0 closed polygon, 1 open two-point line with end dots, 3 circle, 4 group;
	 * buildPath and drawShape branch on it.
	 */
	int kind = 0;
	public Shape parent;
	public Shape linked;
	int counter = 0;

	/**
	 * Bits read by draw: 1 or 32 stroke the outline, 2 adds a translucent yellow fill, 4 a fill in
	 * fillColor.
	 */
	private int drawFlags = 0;
	private int extraFlags = 0;
	private int reservedFlags = 0;
	/**
	 * Replaced wholesale by the type entry in parse and tested through hasRenderFlag.
	 */
	private int typeFlags = 0;

	private int dashed = 0;

	public int strokeWidth = 3;
	/**
	 * Circle radius in design units; scaledRadius is the same radius times the fit factor, in view
	 * pixels.
	 */
	private float circleRadius = 0;
	private float scaledRadius = 0;

	public int strokeColor = Color.BLUE;

	public int fillColor = Color.TRANSPARENT;

	/**
	 * Drawn first, at its own pixel size from the canvas origin, without using destRect.
	 */
	private Bitmap bitmap;

	String data;
	protected Question model;

	public final void setModel(Question model) {
		this.model = model;
	}

	public final Question getModel() {
		return this.model;
	}

	/**
	 * Coordinate space of parsed points; updateScaledPoints does nothing until this and viewSize
	 * are both set.
	 */
	private PointF designSize;

	/**
	 * Extreme points of the design geometry; computeBounds points them at entries of the points
	 * list rather than copying, while the scaled versions are fresh copies.
	 */
	private PointF topPoint;
	private PointF bottomPoint;
	private PointF leftPoint;
	private PointF rightPoint;
	private PointF topScaledPoint;
	private PointF bottomScaledPoint;
	private PointF leftScaledPoint;
	private PointF rightScaledPoint;
	private PointF centerScaledPoint;
	/**
	 * Line endpoints in design coordinates; whenever one changes, points is rebuilt as first
	 * handle then second.
	 */
	private PointF firstHandlePoint;
	private PointF secondHandlePoint;

	private List<Shape> children;

	/**
	 * Design-space points in drawing order; scaledPoints holds their view-space copies at the same
	 * indices.
	 */
	private List<PointF> points = null;
	private List<PointF> scaledPoints = null;

	/**
	 * True only when every bit of flag is set, so hasRenderFlag(3) needs both bit 1 and bit 2.
	 */
	public final boolean hasRenderFlag(int flag) {
		return (this.typeFlags & flag) == flag;
	}

	/**
	 * Moves to the first scaled point and then draws a line to each point from index 0 on; only
	 * kind 0 is closed back to the start, so a line stays open. With no scaled points the path is
	 * empty.
	 */
	private Path buildPath(final RectF destRect) {
		Path path = new Path();

		if (this.scaledPoints != null && this.scaledPoints.size() > 0) {
			PointF curPoint = mapPoint(this.scaledPoints.get(0), destRect);
			path.moveTo(curPoint.x, curPoint.y);

			for (int i = 0; i < this.scaledPoints.size(); i++) {
				curPoint = mapPoint(this.scaledPoints.get(i), destRect);
				path.lineTo(curPoint.x, curPoint.y);
			}
		}

		if (this.kind == 0) {
			path.close();
		}

		return path;
	}

	/**
	 * Only translates by destRect's top-left corner, with no scaling: (120, 80) in a rect whose
	 * left is 20 and top is 30 becomes (100, 50).
	 */
	private static PointF mapPoint(PointF point, RectF destRect) {
		return new PointF(point.x - destRect.left, point.y - destRect.top);
	}

	/**
	 * Returns the whole matching entry with its key, such as the fill: entry for type 1, or an
	 * empty string when nothing matches or the type is not listed. The first matching entry wins.
	 * Types 8 and 256 both read state:, and 64, 512 and 1024 all read data:, the keys serialize
	 * writes for those flags.
	 */
	public static String findStyleValue(String style, int type) {
		String[] array = style.split(";");
		for (int i = 0; i < array.length; i++) {
			if (type == 1 && array[i].startsWith("fill:"))
				return array[i];
			if (type == 2 && array[i].startsWith("id:"))
				return array[i];
			if (type == 8 && array[i].startsWith("state:"))
				return array[i];
			if (type == 64 || type == 1024 || type == 512)
				if (array[i].startsWith("data:"))
					return array[i];
			if (type == 256 && array[i].startsWith("state:"))
				return array[i];
			if (type == 2048 && array[i].startsWith("color:"))
				return array[i];
		}
		return "";
	}

	/**
	 * Paints in layers: optional bitmap, outline, yellow highlight, fill, then up to two text
	 * labels. One Paint is reused throughout, so later layers keep settings such as the dash
	 * effect that earlier steps left on it.
	 */
	public void draw(Canvas canvas, RectF destRect) {
		// nothing is drawn while the draw flags are exactly 8
		if (this.drawFlags == 8)
			return;

		if (this.bitmap != null) {
			Rect rect = new Rect(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
			RectF rectf = new RectF(0.0F, 0.0F, this.bitmap.getWidth(), this.bitmap.getHeight());
			canvas.drawBitmap(this.bitmap, rect, rectf, null);
		}

		// A transparent stroke is replaced by blue in the field itself, so a shape never strokes
		// invisibly.
		if (this.strokeColor == Color.TRANSPARENT)
			this.strokeColor = Color.BLUE;

		Paint paint = new Paint();
		paint.setColor(this.strokeColor);
		paint.setStyle(Paint.Style.STROKE);
		if (this.dashed == 1) {
			float[] intervals = new float[] { 5.0f, 10.0f, 15.0f, 20.0f };
			DashPathEffect dashPath = new DashPathEffect(intervals, 0);
			paint.setPathEffect(dashPath);
		}

		// The outline is stroked for draw bit 1, draw flag 32, or any line (kind 1) whatever its
		// flags.
		if ((this.drawFlags & 1) == 1
				|| this.hasDrawFlag(32)
				|| this.kind == 1) {
			paint.setStrokeWidth(this.strokeWidth);
			drawShape(canvas, paint, destRect);
		}
		if ((this.drawFlags & 2) == 2) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.YELLOW);
			// setAlpha after setColor overrides the colour's own alpha, giving a translucent
			// yellow highlight.
			paint.setAlpha(100);
			drawShape(canvas, paint, destRect);
		}
		if ((this.drawFlags & 4) == 4) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(this.fillColor);
			// Alpha 200 replaces fillColor's own alpha, so the fill is always drawn at that
			// opacity.
			paint.setAlpha(200);
			drawShape(canvas, paint, destRect);
		}

		// Type bit 32 draws data in magenta, centred horizontally on textAnchor with the baseline
		// raised by half the text size, only when the anchor lies outside the shape's hit area.
		if ((this.typeFlags & 32) == 32 && this.textAnchor != null
				&& !this.containsPoint(this.textAnchor)) {
			paint.setColor(Color.MAGENTA);
			paint.setTextSize(DisplayUtil.getScaledTextSize());
			float textWidth = paint.measureText(this.data);
			PointF mappedAnchor = mapPoint(this.textAnchor, destRect);
			canvas.drawText(this.data, mappedAnchor.x - textWidth / 2.0f, mappedAnchor.y
					- DisplayUtil.getScaledTextSize() / 2.0f, paint);
		}

		// Type bit 64 writes data in purple, centred on the shape's scaled centre.
		if ((this.typeFlags & 64) == 64 && this.data != null && this.data != "") {
			paint.setColor(Color.parseColor("#800080"));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(DisplayUtil.getScaledTextSize());
			PointF mappedCenter = mapPoint(this.centerScaledPoint, destRect);
			canvas.drawText(this.data, mappedCenter.x, mappedCenter.y, paint);
		}
	}

	/**
	 * Plain assignment here; ImageShape and TextShape override it to copy the text into their
	 * widgets.
	 */
	public void setData(String data) {
		this.data = data;
	}

	// maps a design-space point into the view, keeping the aspect ratio and centring the result
	private static void scaleToFit(float screenW, float screenH, float biw, float bih,
			PointF point) {
		// The +2 leaves one design unit of margin on each side. Example: view 1000x600 and design
		// 498x298 give factor min(2, 2) = 2, scaled size 996x596 and offsets 2 and 2, so design
		// (10, 20) maps to (22, 42).
		float factor = Math.min(screenW / (biw + 2.0f), screenH / (bih + 2.0f));
		float scaledWidth = biw * factor, scaledHeight = bih * factor;
		float xOffset = screenW < scaledWidth ? 0.0f : (screenW - scaledWidth) / 2.0f, yOffset = screenH < scaledHeight ? 0.0f
				: (screenH - scaledHeight) / 2.0f;
		point.x = point.x * factor + xOffset;
		point.y = point.y * factor + yOffset;
	}

	/**
	 * Built from the scaled extremes, so both sizes must be set first.
	 */
	public final PointF getTopLeft() {
		return new PointF(this.leftScaledPoint.x, this.topScaledPoint.y);
	}

	/**
	 * Returns the scaled bounding box's width and height, not a corner point.
	 */
	public final PointF getBottomRight() {
		return new PointF(this.rightScaledPoint.x - this.leftScaledPoint.x,
				this.bottomScaledPoint.y - this.topScaledPoint.y);
	}

	/**
	 * Appends to any existing points instead of replacing them, so repeated Rec or Pol entries
	 * build one combined polygon. Values are read as x, y pairs; an odd count throws on the
	 * missing y.
	 */
	private void setPoints(int shapeId, float[] values) {
		this.shapeId = shapeId;
		this.kind = 0;

		if (this.points == null)
			this.points = new ArrayList<PointF>();

		PointF point;

		for (int i = 0; i < values.length; i += 2) {
			point = new PointF(values[i], values[i + 1]);
			this.points.add(point);
		}

		this.computeBounds();
		this.updateScaledPoints();
	}

	/**
	 * Draws the geometry with the given paint according to kind; a circle is drawn only after
	 * scaling has produced a positive radius.
	 */
	private void drawShape(Canvas canvas, Paint paint, RectF destRect) {
		PointF start, end;
		if (this.kind == 1) {
			Path path = buildPath(destRect);
			canvas.drawPath(path, paint);

			// A filled copy of the paint, so the two end dots of radius 5 are solid even when the
			// line itself is stroked.
			Paint boostedPaint = new Paint();
			boostedPaint.setColor(paint.getColor());
			boostedPaint.setStyle(Paint.Style.FILL);
			boostedPaint.setAlpha(paint.getAlpha());

			// A line needs both handle points scaled, so at least two scaled points must exist
			// here.
			start = mapPoint(this.scaledPoints.get(0), destRect);
			end = mapPoint(this.scaledPoints.get(1), destRect);

			canvas.drawCircle(start.x, start.y, 5, boostedPaint);
			canvas.drawCircle(end.x, end.y, 5, boostedPaint);
		}
		if (this.kind == 0) {
			Path path = this.buildPath(destRect);
			canvas.drawPath(path, paint);
		}
		if (this.kind == 3 && this.centerScaledPoint != null && this.scaledRadius > 0) {
			PointF mappedCenter = mapPoint(this.centerScaledPoint, destRect);
			canvas.drawCircle(mappedCenter.x, mappedCenter.y, this.scaledRadius, paint);
		}
		if (this.kind == 4) { // group
			if (this.children != null) {
				// Each child draws its own scaled geometry with the group's paint, so the group's
				// flags and colours apply to every child.
				for (int i = 0; i < this.children.size(); i++) {
					Log.d("Draw Shape", String.valueOf(i));
					Shape child = this.children.get(i);
					child.drawShape(canvas, paint, destRect);
				}
			}
		}
	}

	/**
	 * Requires a non-empty points list. Ties go to the later point because of >= and <=. The
	 * centre is the bounding box midpoint, not the average of the points: corners (0, 0), (0, 10),
	 * (10, 10), (10, 0) give (5, 5).
	 */
	private void computeBounds() {
		this.bottomPoint = this.leftPoint = this.rightPoint = this.topPoint = this.points.get(0);

		for (int i = 1; i < this.points.size(); i++) {
			if (this.topPoint.y >= this.points.get(i).y)
				this.topPoint = this.points.get(i);
			if (this.bottomPoint.y <= this.points.get(i).y)
				this.bottomPoint = this.points.get(i);
			if (this.leftPoint.x >= this.points.get(i).x)
				this.leftPoint = this.points.get(i);
			if (this.rightPoint.x <= this.points.get(i).x)
				this.rightPoint = this.points.get(i);
		}
		this.center = new PointF((leftPoint.x + rightPoint.x) / 2,
				(this.topPoint.y + this.bottomPoint.y) / 2);
	}

	/**
	 * Can be called at any time: it returns early until both sizes exist, and clears scaledPoints
	 * first so repeated calls never accumulate copies.
	 */
	private void updateScaledPoints() {
		if (this.designSize == null || this.viewSize == null) {
			return;
		}

		if (this.scaledPoints == null) {
			this.scaledPoints = new ArrayList<PointF>();
		}

		this.scaledPoints.clear();
		if (this.points != null) {
			for (int i = 0; i < this.points.size(); i++) {
				// Each point is copied before scaling, so the design-space originals stay
				// unchanged.
				PointF pt = new PointF(this.points.get(i).x, this.points.get(i).y);
				scaleToFit(this.viewSize.x, this.viewSize.y, this.designSize.x, this.designSize.y,
				    pt);
				this.scaledPoints.add(pt);
			}
		}

		if (this.topPoint != null) {
			this.topScaledPoint = new PointF(this.topPoint.x, this.topPoint.y);
			scaleToFit(this.viewSize.x, this.viewSize.y, this.designSize.x, this.designSize.y,
			    this.topScaledPoint);
		}
		if (this.bottomPoint != null) {
			this.bottomScaledPoint = new PointF(this.bottomPoint.x, this.bottomPoint.y);
			scaleToFit(this.viewSize.x, this.viewSize.y, this.designSize.x, this.designSize.y,
			    this.bottomScaledPoint);
		}
		if (this.leftPoint != null) {
			this.leftScaledPoint = new PointF(this.leftPoint.x, this.leftPoint.y);
			scaleToFit(this.viewSize.x, this.viewSize.y, this.designSize.x, this.designSize.y,
			    this.leftScaledPoint);
		}
		if (this.rightPoint != null) {
			this.rightScaledPoint = new PointF(this.rightPoint.x, this.rightPoint.y);
			scaleToFit(this.viewSize.x, this.viewSize.y, this.designSize.x, this.designSize.y,
			    this.rightScaledPoint);
		}
		if (this.center != null) {
			this.centerScaledPoint = new PointF(this.center.x, this.center.y);
			scaleToFit(this.viewSize.x, this.viewSize.y, this.designSize.x, this.designSize.y,
			    this.centerScaledPoint);
		}
		// The radius takes the same factor but no offset, since it is a length rather than a
		// position.
		if (this.circleRadius > 0) {
			float factor = Math.min(this.viewSize.x / (this.designSize.x + 2.0f),
			    this.viewSize.y / (this.designSize.y + 2.0f));
			this.scaledRadius = factor * this.circleRadius;
		}

	}

	/**
	 * Only clears: when every bit of flag is set the XOR removes them, otherwise nothing changes.
	 * Example: drawFlags 5 with flag 4 becomes 1; with flag 2 it stays 5.
	 */
	public final void toggleDrawFlag(int flag) {
		if (!hasDrawFlag(flag))
			return;

		drawFlags ^= flag;
	}

	public final void addDrawFlag(int flag) {
		drawFlags |= flag;
	}

	public final boolean hasDrawFlag(int flag) {
		return (this.drawFlags & flag) == flag;
	}

	/**
	 * Copies every child's design points into the group's own list, so bounds, centre and hit
	 * testing cover all children together.
	 */
	private void mergeChildPoints() {
		if (this.children != null) {
			if (this.points == null) {
				this.points = new ArrayList<PointF>();
			}

			for (int i = 0; i < this.children.size(); i++) {
				List<PointF> childPoints = this.children.get(i).points;
				for (int j = 0; j < childPoints.size(); j++) {
					this.points.add(new PointF(childPoints.get(j).x, childPoints.get(j).y));
				}
			}
			this.computeBounds();
			this.updateScaledPoints();
		}
	}

	/**
	 * Recurses into children, which receive the same PointF object rather than a copy.
	 */
	public final void setDesignSize(PointF value) {
		this.designSize = value;

		this.updateScaledPoints();

		if (this.children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				this.children.get(i).setDesignSize(value);
			}
		}
	}

	public final void setViewSize(PointF value) {
		this.viewSize = value;

		this.updateScaledPoints();

		if (this.children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				this.children.get(i).setViewSize(value);
			}
		}
	}

	/**
	 * point is in view pixels and is compared with the scaled geometry. Render flag 1 also accepts
	 * points within one density unit of the scaled centre; otherwise the test is the inclusive
	 * bounding box, which for a circle is its enclosing square. Any exception, such as unset
	 * scaled bounds, is logged and reported as false.
	 */
	public final boolean containsPoint(PointF point) {
		try {
			if (this.hasRenderFlag(1)) {
				float radius = DisplayUtil.getDensityUnit();

				if ((this.centerScaledPoint.x - point.x) * (this.centerScaledPoint.x - point.x) + (this.centerScaledPoint.y - point.y)
						* (this.centerScaledPoint.y - point.y) < radius * radius)
					return true;
			}

			if (point.x >= this.leftScaledPoint.x && point.x <= this.rightScaledPoint.x && point.y >= this.topScaledPoint.y && point.y <= this.bottomScaledPoint.y)
				return true;

		} catch (Exception ex) {
			Log.e("containPoint", "ID:" + this.shapeId +  "::" + ex.getMessage());
		}

		return false;
	}

	/**
	 * Reads alternating key and value tokens split on ':', with case-insensitive keys, as in
	 * id:5:Rec:10,20,110,70:data:A. A value therefore cannot hold ':', and a key with no value
	 * after it throws.
	 */
	public final void parse(String summary) {
		if (summary != "") {
			String[] tokens = summary.split(":");

			for (int i = 0; i < tokens.length; i += 2) {
				if (tokens[i].equalsIgnoreCase("id")) {
					this.shapeId = Integer.parseInt(tokens[i + 1]);
				}

				if (tokens[i].equalsIgnoreCase("Rec") || tokens[i].equalsIgnoreCase("Pol")
						|| tokens[i].equalsIgnoreCase("Cir")) {
					String[] values = tokens[i + 1].split(",");
					float[] floats = new float[values.length];
					for (int j = 0; j < values.length; j++) {
						floats[j] = Float.parseFloat(values[j]);
					}

					if (tokens[i].equalsIgnoreCase("Rec")) {
						// Rec gives opposite corners x1,y1,x2,y2 and expands to four points in
						// drawing order: 10,20,110,70 becomes (10,20), (10,70), (110,70),
						// (110,20).
						this.setPoints(this.shapeId, new float[] { floats[0], floats[1],
								floats[0], floats[3], floats[2], floats[3], floats[2], floats[1] });
					}
					if (tokens[i].equalsIgnoreCase("Pol")) {
						this.setPoints(this.shapeId, floats);
					}
					if (tokens[i].equalsIgnoreCase("Cir")) {
						float centerX = floats[0];
						float centerY = floats[1];
						float radius = floats[2];
						// A circle sets its centre and four extremes directly from the radius and
						// leaves points untouched.
						this.center = new PointF(centerX, centerY);
						this.circleRadius = radius;
						this.kind = 3;

						this.leftPoint = new PointF(centerX - radius, centerY);
						this.rightPoint = new PointF(centerX + radius, centerY);
						this.topPoint = new PointF(centerX, centerY - radius);
						this.bottomPoint = new PointF(centerX, centerY + radius);

						this.updateScaledPoints();
					}
				}
				// Child summaries are separated by '|' and write their own ':' as '_', as in
				// Shapes:Rec_0,0,10,10|Pol_20,20,30,20,25,30. Each child gets the sizes before
				// parsing so it can scale at once, and mergeChildPoints then folds their points
				// into the group.
				if (tokens[i].equalsIgnoreCase("Shapes")) {
					this.kind = 4;
					String[] shapeTokens = tokens[i + 1].split("[|]");
					if (this.children == null) {
						this.children = new ArrayList<Shape>();
					}
					for (int j = 0; j < shapeTokens.length; j++) {
						Shape shape = new Shape();
						shape.setDesignSize(this.designSize);
						shape.setViewSize(this.viewSize);
						shape.parse(shapeTokens[j].replace("_", ":"));
						this.children.add(shape);
					}
					this.mergeChildPoints();
				}
				if (tokens[i].equalsIgnoreCase("data")) {
					this.data = tokens[i + 1];
				}
				if (tokens[i].equalsIgnoreCase("type")) {
					this.typeFlags = Integer.parseInt(tokens[i + 1]);
					// Types with bit 8 also get draw flag 8, which draw treats as hidden while it
					// stays the only draw flag.
					if (this.hasRenderFlag(8))
						this.addDrawFlag(8);
				}
			}
		}
	}

	/**
	 * Joins entries with ';' in a fixed order (fill, id, state, color, data), each only when its
	 * type bit and its draw flag or value are present; with none it returns an empty string.
	 * Example: type 65 with draw flag 4 and data B yields fill: plus the colour name, then
	 * ;data:B.
	 */
	public final String serialize() {
		String result = "";
		if ((this.typeFlags & 1) == 1
				&& this.hasDrawFlag(4)) {
			result = "fill:"
					+ ColorSelectorView.nameForColor(this.fillColor);
		}

		if ((this.typeFlags & 2) == 2
				&& this.linked != null) {
			if (result != "")
				result += ";";
			// Writes the linked shape's id, not this shape's.
			result += "id" + ":" + this.linked.shapeId;
		}

		if (this.hasRenderFlag(256)
				&& this.hasDrawFlag(1)) {
			if (result != "")
				result += ";";
			result += "state:showborder";
		}

		if (this.hasRenderFlag(2048)
				&& this.hasDrawFlag(32)) {
			if (result != "")
				result += ";";
			result += "color:" + ColorSelectorView.nameForColor(this.strokeColor);
		}

		if ((this.hasRenderFlag(64)
				|| this.hasRenderFlag(512) || this.hasRenderFlag(1024))
				&& this.data != null && !this.data.isEmpty()) {
			if (result != "")
				result += ";";
			result += "data:" + this.data;
		}

		return result;
	}

	/**
	 * Keeps the given object itself as the first handle, then rebuilds points as that handle
	 * followed by the second when present; kind is left as it is.
	 */
	public final void setStartPoint(PointF point) {
		this.firstHandlePoint = point;

		if (this.points == null)
			this.points = new ArrayList<PointF>();

		this.points.clear();
		this.points.add(this.firstHandlePoint);
		if (this.secondHandlePoint != null)
			this.points.add(this.secondHandlePoint);

		this.updateScaledPoints();
	}

	/**
	 * With no first handle yet, points stays empty although the second handle is remembered for
	 * later.
	 */
	public final void setSecondPoint(PointF point) {
		this.secondHandlePoint = point;

		if (this.points == null)
			this.points = new ArrayList<PointF>();

		this.points.clear();
		if (this.firstHandlePoint != null) {
			this.points.add(this.firstHandlePoint);
			if (this.secondHandlePoint != null)
				this.points.add(this.secondHandlePoint);
		}

		this.updateScaledPoints();
	}

	/**
	 * Turns the shape into a line: id 0, kind 1 and draw flags reset to exactly 1, discarding any
	 * others; the endpoints are copied from the arguments.
	 */
	public final void setEndpoints(PointF start, PointF end) {
		this.shapeId = 0;
		this.kind = 1;

		this.drawFlags = 1;

		if (this.points == null)
			this.points = new ArrayList<PointF>();

		this.points.clear();
		this.firstHandlePoint = new PointF(start.x, start.y);
		this.points.add(this.firstHandlePoint);
		this.secondHandlePoint = new PointF(end.x, end.y);
		this.points.add(this.secondHandlePoint);

		this.updateScaledPoints();
	}

    /**
     * Inverse of scaleToFit, turning a view pixel into design coordinates; both sizes must be set.
     * With the scaleToFit example numbers, view (22, 42) gives ((22 - 2) / 2, (42 - 2) / 2) = (10,
     * 20).
     */
    public final void setSecondPointFromScreen(PointF point) {
        PointF scaledPoint = new PointF(point.x, point.y);

        final float screenW = viewSize.x;
        final float screenH = viewSize.y;
        final float biw = designSize.x;
        final float bih = designSize.y;

        float factor = Math.min(screenW / (biw + 2.0f), screenH / (bih + 2.0f));
        float scaledWidth = biw * factor, scaledHeight = bih * factor;
        float xOffset = screenW < scaledWidth ? 0 : (screenW - scaledWidth) / 2, yOffset = screenH < scaledHeight ? 0 : (screenH - scaledHeight) / 2;

        float rx = (scaledPoint.x - xOffset) / factor, ry = (scaledPoint.y - yOffset) / factor;

        scaledPoint.x = rx;
        scaledPoint.y = ry;

        this.secondHandlePoint = scaledPoint;

        if (this.points == null)
            this.points = new ArrayList<PointF>();

        this.points.clear();
        if (this.firstHandlePoint != null) {
            this.points.add(this.firstHandlePoint);
            if (this.secondHandlePoint != null)
                this.points.add(this.secondHandlePoint);
        }

        this.updateScaledPoints();
    }

    /**
     * Sets the field directly, bypassing setData and its subclass overrides, then calls the
     * listener with this shape first and null second; the controller callbacks cast that first
     * argument to Shape.
     */
    public final void setDataAndNotify(String data) {
		this.data = data;

        if (this.listener != null) {
            this.listener.onCallback(this, null);
        }
    }

    /**
     * When null, setDataAndNotify only stores the data.
     */
    Callback listener;
}
