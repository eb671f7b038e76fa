/*
 * Draws a movable, resizable measurement cursor over an ECG trace and labels it with a time span,
 * a voltage from its height and a heart rate. init must run first: it fixes the matrix that maps
 * imageRect to screen space and the bounds imageRect must stay inside, then derives cropRect from
 * them. Touch handling goes through hitTest, whose edge mask applyDrag turns into moveBy or
 * resizeBy. Both change imageRect in place, recompute cropRect and invalidate the view. onDraw
 * then paints from cropRect, ecgData, visibleData, offsetX and zoomIndex.
 */
package com.dallatec.custom.wave;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.dallatec.Activity.AecgAnalyseAcitivity2;
import com.dallatec.R;
import com.dallatec.util.AppSettings;

import java.math.BigDecimal;

public class CursorOverlay {

	View view;
	/**
	 * Cursor in image coordinates; it is the caller's RectF given to init, so moves and resizes
	 * change that object too.
	 */
	RectF imageRect;
	/**
	 * Screen-space form of imageRect, rebuilt by toScreenRect after each change; onDraw reads only
	 * this one.
	 */
	public Rect cropRect;
	/**
	 * Limits for imageRect, in the same coordinates, copied in init.
	 */
	private RectF bounds;
	
	
	float density;
	WindowManager windowManager;
	Matrix matrix;
	int screenWidth = 0;
	/**
	 * Added to cropRect's left and right in onDraw to get indices into ecgData.
	 */
	public int offsetX = 0;
	/**
	 * Picks one of the four divisors in onDraw, so it must stay in 0..3.
	 */
	public int zoomIndex = 0;

	private Drawable widthHandle;
	private Drawable heightHandle;
	private Drawable autoCropIcon;

	private CursorAction dragMode = CursorAction.None;
	public short[] ecgData = null;
	public short[] visibleData = null;
	
	boolean visible;
	boolean frozen;
	private final Paint shadePaint = new Paint();
	private final Paint shadePaintAlt = new Paint();
	private final Paint borderPaint = new Paint();
	private final Paint textPaint = new Paint();

	public CursorOverlay(View view, Context context) {
		this.view = view;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.screenWidth = windowManager.getDefaultDisplay().getWidth();

		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
	}

	/**
	 * Rounds to three decimals with ties toward zero; 1.2346 becomes 1.235.
	 */
	private float round3(float f) {
		BigDecimal b = new BigDecimal(f);
		return b.setScale(3, BigDecimal.ROUND_HALF_DOWN).floatValue();
	}
	
	/**
	 * A nonzero display style selects altColor; style 0 selects color.
	 */
	private void setPaintColor(Paint p, int color, int altColor) {
		if(AppSettings.getInstance().getDisplayStyle() != 0 )
			p.setColor(altColor);
		else 
			p.setColor(color);
	}

	private void loadDrawables() {
		Resources resources = view.getResources();
		widthHandle = resources.getDrawable(R.drawable.camera_crop_width);
		heightHandle = resources.getDrawable(R.drawable.camera_crop_height);
		autoCropIcon = resources.getDrawable(R.drawable.indicator_autocrop);
	}

	/**
	 * Maps imageRect through matrix and rounds each side, so init must have set both first.
	 */
	private Rect toScreenRect() {
		RectF croppedScreenRect = new RectF(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom);
		matrix.mapRect(croppedScreenRect);
		return new Rect(Math.round(croppedScreenRect.left),
				Math.round(croppedScreenRect.top),
				Math.round(croppedScreenRect.right),
				Math.round(croppedScreenRect.bottom));
	}

	// 1: away from the cursor, 2/4/8/16: near the left/right/top/bottom edge, 32: inside
	public int hitTest(float x, float y) {
		// Bit 1 stays set when an edge is near. A cursor at left 100 with x 110 gives 1|2 = 3, a
		// top-left corner gives 11, and 32 is possible only when no edge is within 20 px.
		int edge = 1;
		Rect r = toScreenRect();
		
		// An edge counts only when the point's other axis lies within the rectangle widened by 20
		// px, so points far along an edge's extended line are ignored.
		boolean yExpanded = y >= r.top  - 20 && y < r.bottom + 20;
		boolean xExpanded = x >= r.left - 20 && x < r.right + 20;
		
		if (Math.abs(r.left - x) < 20 && yExpanded)
			edge |= 2;
		if (Math.abs(r.right - x) < 20 && yExpanded)
			edge |= 4;
		if (Math.abs(r.top - y) < 20 && xExpanded)
			edge |= 8;
		if (Math.abs(r.bottom - y) < 20 && xExpanded)
			edge |= 16;
		if (edge == 1 && r.contains((int) x, (int) y))
			edge = 32;

		return edge;
	}

	void applyDrag(int edge, float dx, float dy) {
		Rect screenRect = toScreenRect(); 
		if(edge == 1){
			return;
		}else if (edge == 32) {
			dx *= imageRect.width() / screenRect.width();
			dy *= imageRect.height() / screenRect.height();
			moveBy(dx, dy);
		} else {
			// Mask 6 holds the left/right bits and 24 the top/bottom bits, so a pure left-edge hit
			// (3) keeps dx but zeroes dy. Resize deltas are passed on unscaled, unlike a move.
			if ((edge & 6) == 0) {
				dx = 0;
			}
			if ((edge & 24) == 0) {
				dy = 0;
			}
			resizeBy(edge, dx, dy);
		}
	}

	
	protected void onDraw(Canvas canvas) {
		if(!frozen){
			canvas.save();
			
			Path path = new Path();
			if (!isVisible()) {
				borderPaint.setColor(0xff000000);
				canvas.drawRect(cropRect, borderPaint);
			} else {
				path.addRect(new RectF(cropRect), Path.Direction.CW);
				setPaintColor(borderPaint, 0xffff8a00, Color.BLUE);

				canvas.clipPath(path, Region.Op.DIFFERENCE);
				canvas.drawRect(cropRect, isVisible() ? shadePaint : shadePaintAlt);
				canvas.restore();
				canvas.drawPath(path, borderPaint);

				// Each of the four handles is centred on the midpoint of one cropRect edge,
				// shifted by a few pixels.
				if (dragMode == CursorAction.Grow) {
					
					int left = cropRect.left + 1;
					int right = cropRect.right + 1;
					int top = cropRect.top + 4;
					int bottom = cropRect.bottom + 3;
					int widthWidth = widthHandle.getIntrinsicWidth() / 2;
					int widthHeight = widthHandle.getIntrinsicHeight() / 2;
					int heightHeight = heightHandle.getIntrinsicHeight() / 2;
					int heightWidth = heightHandle.getIntrinsicWidth() / 2;
					int yMiddle = cropRect.top + (cropRect.bottom - cropRect.top) / 2;
					int xMiddle = cropRect.left + (cropRect.right - cropRect.left) / 2;

					widthHandle.setBounds(left - widthWidth, yMiddle - widthHeight, left + widthWidth, yMiddle + widthHeight);
					widthHandle.draw(canvas);

					widthHandle.setBounds(right - widthWidth, yMiddle - widthHeight, right + widthWidth, yMiddle + widthHeight);
					widthHandle.draw(canvas);

					heightHandle.setBounds(xMiddle - heightWidth, top - heightHeight, xMiddle + heightWidth, top + heightHeight);
					heightHandle.draw(canvas);

					heightHandle.setBounds(xMiddle - heightWidth, bottom - heightHeight, xMiddle + heightWidth, bottom + heightHeight);
					heightHandle.draw(canvas);
				}

				float mvPerPixel;
				// Cursor edges plus offsetX give the data window. A window before 0 is moved to
				// start at 0, and one past ecgData's end is moved to end there, keeping cropRect's
				// width.
				int leftIndex = cropRect.left + offsetX;
				int rightIndex = cropRect.right + offsetX;
				if(leftIndex < 0 || rightIndex < 0){
					leftIndex = 0;
					rightIndex = cropRect.width();
				}
				if(rightIndex > ecgData.length || leftIndex > ecgData.length){
					leftIndex = ecgData.length - cropRect.width();
					rightIndex = ecgData.length;
				}
				// Voltage is height × 5 divided by the zoom divisor times one fiftieth of the data
				// length; height 100, 5000 samples and zoomIndex 1 give 500 / (5 × 100) = 1.0 mV.
				int sampleStep = ecgData.length / 50;
				float pixelToVoltage = (float) (cropRect.bottom - cropRect.top)*5;
				float[] sampleRateDenominator = { 2.5f, 5, 10, 20 };
				mvPerPixel = pixelToVoltage /(sampleRateDenominator[this.zoomIndex] * sampleStep);
				int sampleRate = AecgAnalyseAcitivity2.sampleRate;
				if(sampleRate == 0) sampleRate = 1000;
				
				// Window width times the ecgData-to-visibleData ratio is a sample count; 200 px,
				// 10000 over 1000 samples and 1000 Hz give T = 2 s and 30 bpm. A zero-width window
				// makes T 0, so 60/T is infinity and the int cast gives Integer.MAX_VALUE.
				int currentIndex = rightIndex - leftIndex;
				float T = currentIndex * ((float)ecgData.length/(float)visibleData.length)/(float)sampleRate;
				int heartRate = (int) (60/T);

				Paint textPaint = new Paint();
				textPaint.setTextSize(16 * density);

				setPaintColor(textPaint, 0xFF0000FF, Color.BLUE);
				
				// The label sits 20 dp below the cursor, or 5 dp above its top if it would reach
				// bounds.bottom, and x is capped at screenWidth - 230.
				int textY = (int) (20 * density + cropRect.bottom);
				int textX = cropRect.left;
				if(textY >= bounds.bottom){
					textY = (int) (cropRect.top - 5*density);
				}
				if(textX > screenWidth - 230){
					textX = screenWidth - 230;
				}
				// T is shown in whole milliseconds after rounding to three decimals, and V with
				// three decimals.
				canvas.drawText("T: " + (int)(round3(T)*1000)+"ms" + "  V: " + round3(mvPerPixel)+"mV" +"  "+heartRate+"bpm", textX, textY, textPaint);
			}
		}
	}

	public void init(Matrix matrix, Rect bounds, RectF imageRect, 
			boolean square, boolean isFixedAspectRatio) {
		// The matrix is copied, so later changes to the caller's matrix do not move the cursor;
		// imageRect is kept by reference.
		this.matrix = new Matrix(matrix);
		this.imageRect = imageRect;

		this.bounds = new RectF(bounds);
		// cropRect can be derived only after matrix and imageRect are set, since toScreenRect
		// reads both.
		this.cropRect = toScreenRect();
		
		this.shadePaint.setARGB(125, 50, 50, 50);
		this.shadePaintAlt.setARGB(125, 50, 50, 50);
		this.borderPaint.setStrokeWidth(1F);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setAntiAlias(true);
		this.textPaint.setColor(0xffff0000);
		this.textPaint.setTextSize(14);

		dragMode = CursorAction.None;
		// The handle drawables are loaded here, so the Grow branch of onDraw needs init first.
		loadDrawables();
	}

	public void setDragMode(CursorAction dragMode) {
		// Invalidates only on an actual change.
		if (dragMode != this.dragMode) {
			this.dragMode = dragMode;
			this.view.invalidate();
		}
	}

	public void setVisible(boolean isVisible) {
		this.visible = isVisible;
	}

	public boolean isVisible() {
		return this.visible;
	}

	/**
	 * Offsets imageRect, then pushes it right or down if it passed the left or top of bounds, then
	 * left or up if it passed the right or bottom. When imageRect is larger than bounds the second
	 * step wins and leaves its right or bottom on the bound.
	 */
	void moveBy(float dx, float dy) {
		Rect rect1 = new Rect(this.cropRect);
		this.imageRect.offset(dx, dy);
		
		float rightDeltaX = 0;
		float leftDeltaX = this.bounds.left - this.imageRect.left;
		if (leftDeltaX > 0) {
			rightDeltaX = Math.max(leftDeltaX, rightDeltaX);
		}
		float bottomDeltaY = 0;
		float topDeltaY = this.bounds.top - this.imageRect.top;
		if (topDeltaY > 0) {
			bottomDeltaY = Math.max(topDeltaY, bottomDeltaY);
		}
		this.imageRect.offset(rightDeltaX, bottomDeltaY);

		float leftDeltaX1 = 0;
		float rightDeltaX1 = this.bounds.right - this.imageRect.right;
		if (rightDeltaX1 < 0) {
			leftDeltaX1 = Math.min(rightDeltaX1, leftDeltaX1);
		}
		float topDeltaY1 = 0;
		float bottomDeltaY1 = this.bounds.bottom - this.imageRect.bottom;
		if (bottomDeltaY1 < 0) {
			topDeltaY1 = Math.min(bottomDeltaY1, topDeltaY1);
		}
		this.imageRect.offset(leftDeltaX1, topDeltaY1);

		this.cropRect = toScreenRect();
		rect1.union(this.cropRect);
		rect1.inset(-100, -100);

		this.view.invalidate();
	}

	/**
	 * Works on a copy and writes it back only after clamping. Growing the left or top edge is
	 * limited so the size stays within the bounds size, and is skipped once that edge is at 0.
	 * Growing the right or bottom edge stops the same way at the bounds width or height. Shrinking
	 * moves an edge freely.
	 */
	void resizeBy(int edge, float dx, float dy) {
		RectF rect1 = new RectF(this.imageRect);
		
		if((edge & 2) != 0) {
			if(dx <= 0){
				if(rect1.width() - dx > this.bounds.width()){
					dx = -(this.bounds.width()-rect1.width());
				}
				if(rect1.left != 0){
					rect1.left += dx;
				}
			}
			if(dx > 0){
				rect1.left += dx;
			}
		}
		if((edge & 4) != 0) {
			if(dx > 0){
				if(rect1.width() + dx > this.bounds.width()){
					dx = this.bounds.width() - rect1.width();
				}
				if(rect1.right != this.bounds.width()){
					rect1.right += dx;
				}
			}
			if(dx < 0){
				rect1.right += dx;
			}
		}
		
		if((edge & 8) != 0) {
			if(dy < 0){
				if(rect1.height() - dy > this.bounds.height()){
					dy = -(this.bounds.height()-rect1.height());
				}
				if(rect1.top != 0){
					rect1.top += dy;
				}
			}
			if(dy > 0){
				rect1.top += dy;
			}
		}
		if((edge & 16) != 0) {
			if(dy > 0){
				if(rect1.height() + dy > this.bounds.height()){
					dy = this.bounds.height() - rect1.height();
				}
				if(rect1.bottom != this.bounds.height()){
					rect1.bottom += dy;
				}
			}
			if(dy < 0){
				rect1.bottom += dy;
			}

		}
		
		// A side that is too small grows evenly on both sides; width 15 widens by 5 each way to
		// 25.
		if(rect1.width() < 25){	// keep the rectangle at least 25 pixels wide
			rect1.inset(-(25-rect1.width())/2, 0);
		}
		if(rect1.height() < 25){	// keep the rectangle at least 25 pixels tall
			rect1.inset(0, -(25-rect1.height())/2);
		}
		// After the size fix the rectangle is only shifted, sideways and up or down, back inside
		// bounds, and keeps its size.
		if(rect1.left < this.bounds.left){
			rect1.offset(this.bounds.left - rect1.left, 0);
		}else if(rect1.right > this.bounds.right){
			rect1.offset(-(rect1.right - this.bounds.right), 0);
		}
		
		if(rect1.top < this.bounds.top){
			rect1.offset(0, this.bounds.top - rect1.top);
		}else if(rect1.bottom > this.bounds.bottom){
			rect1.offset(0, -(rect1.bottom - this.bounds.bottom));
		}

		this.imageRect.set(rect1);
		this.cropRect = toScreenRect();
		this.view.invalidate();
	}

	/**
	 * While frozen, onDraw paints nothing.
	 */
	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}
}
