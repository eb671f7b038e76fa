/*
 * Draws the ECG samples that fall inside a horizontal crop window and covers that window with a
 * gradient that fades from solid edges to a clear middle. It also keeps the window and the
 * activity's wave views scrolling together. dragCropTo recentres the window on a tap outside it
 * and scrolls every view by the matching amount. scrollOrDrag either shifts the window alone or,
 * through syncScroll and adjustCropRect, scrolls the views and the window together. Both synced
 * paths end in notifyRange, which reports the window as a time range; they cast the context to
 * EcgWaveActivity unconditionally.
 */
package com.dallatec.custom.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;

import com.dallatec.Activity.EcgWaveActivity;
import com.dallatec.ecg110.picture.EcgWaveFormView;
import com.dallatec.util.AppSettings;

public class GradientPicture {
	/**
	 * Held by reference: setCropRect stores the caller's RectF, getCropRect returns it, and the
	 * move methods change it in place.
	 */
	private RectF cropRect;
	private short[] ecgData;
	private int[] xPositions;
	private Context context;

	private float baseY;
	private float xScale ;
	private float amplitudeScale;
	private int viewWidth = 0;

	/**
	 * Fractions across the crop window where the gradient reaches, and then leaves, full
	 * transparency.
	 */
	float zoomStart = 0.1f;
	float zoomEnd = 0.9f;
	/**
	 * Set once a clamped scroll has been applied, so repeated clamped scrolls do not move the
	 * views again until an unclamped one clears it.
	 */
	private boolean scrollPending = false;
	
	private float zoomRatio = 1;

	public GradientPicture(Context context,RectF cropRect, short[] ecgData, int[] xPositions, float xScale,
			float baseY, float amplitudeScale, int viewWidth) {
		this.cropRect = cropRect;
		this.ecgData = ecgData;
		this.xPositions = xPositions;
		this.baseY = baseY;
		this.amplitudeScale = amplitudeScale;
		this.viewWidth = viewWidth;
		this.context = context;
		this.xScale = xScale;
		
	}
	
	// Moves the crop window by the given scroll and returns the scroll the views can still perform.
	private int adjustCropRect(int scrollXBy, float sourceToCanvasRatio){
		int adjusted = 0;
		// The scroll is in wave-view units; dividing by the ratio gives crop pixels.
		float cropXShift = scrollXBy/sourceToCanvasRatio;
		
		float cropLeft = cropRect.left;
		float cropRight = cropRect.right;
	
		if(scrollXBy < 0 && cropLeft == 0){
			cropXShift = 0;
			scrollXBy = 0;
		}
		
		if(scrollXBy > 0 && cropRight == viewWidth){
			cropXShift = 0;
		}else{
			adjusted = scrollXBy;
		}
		
		float newLeft = cropRect.left + cropXShift;
		float newRight = cropXShift + cropRect.right;
		
		// Overshoot is cut to the remaining distance: left 5, ratio 4 and scroll -40 give a shift
		// of -10, so the window snaps to 0 and -20 is returned.
		if(newLeft < 0){
			adjusted = (int) (-cropLeft*sourceToCanvasRatio); 
			newRight = cropRect.width();
			newLeft = 0;
		}
		
		if(newRight > viewWidth){
			adjusted = (int) ((viewWidth-cropRight)*sourceToCanvasRatio);
			newRight = viewWidth;
			newLeft = viewWidth-cropRect.width();
		}
		cropRect.set(newLeft, cropRect.top, newRight, cropRect.bottom);
		return adjusted;
	}
	
	private void scrollViews(Context context,float scrollXBy){
		EcgWaveActivity activity = ((EcgWaveActivity) context);
		if (activity.waveViews != null && activity.waveViews.size() == 0) {
			return ;
		}
		
		for (EcgWaveFormView view : activity.waveViews) {
			// Crop pixels become view scroll at viewWidth/50 pixels per unit, times the view's
			// pixels per unit: with viewWidth 1000, a 40 px shift is 2 × that scale.
			float viewSourceWidth = view.getGridBody().getPixelScale() * (scrollXBy / (viewWidth / 50.0f));
			view.settleScroll();
			// Both branches scroll by the negated, rounded amount, so the views move opposite to
			// the crop shift.
			if(viewSourceWidth >=0){
				view.scrollBy(-Math.round(viewSourceWidth), 0);
				view.settleScroll();
			}else{
				view.scrollBy(Math.round(-viewSourceWidth), 0);
				view.settleScroll();
			}
		}
		notifyRange();
	}
	private  void drawWave(Canvas canvas, Paint paint) {
		float lastY = 0;
		// Only as many points as both arrays hold are drawn; null or empty data draws nothing.
		if (ecgData == null || ecgData.length <=0) return;
		int drawable = 0;
		if(ecgData.length>xPositions.length) drawable = xPositions.length;
		else drawable = ecgData.length;
		
		// Bounds are compared as truncated ints. A segment is drawn only when its end is in
		// (left, right]; it starts at the previous point, even one left of the crop.
		for (int i = 1; i < drawable; i++) {
			float x1 = xPositions[i - 1] * xScale;
			// Larger samples are drawn higher: sample 100 at scale 0.5 lands 50 px above baseY.
			lastY = baseY - ecgData[i - 1] * amplitudeScale;

			float x2 = xPositions[i] * xScale;
			if((int)x2 <= (int)cropRect.right && (int)x2 > (int)cropRect.left) canvas.drawLine(x1, lastY, x2, baseY - ecgData[i]
					* amplitudeScale, paint);
		}
	}
	
	public RectF getCropRect() {
		return cropRect;
	}

	public void setAmplitudeScale(float amplitudeScale) {
		this.amplitudeScale = amplitudeScale;
	}

	public void draw(Canvas canvas) {
		if (ecgData.length > 0) {
			Paint paint = new Paint();
			if(AppSettings.getInstance().getDisplayStyle() ==0 ) paint.setColor(Color.GREEN);
			else paint.setColor(Color.BLACK);
			paint.setStrokeWidth(2);
			paint.setAntiAlias(true);
			
			drawWave(canvas,paint);
			
			int gradientColors[] =  null;
			if(AppSettings.getInstance().getDisplayStyle() ==0 ) gradientColors = new int[] { Color.WHITE, Color.TRANSPARENT, Color.TRANSPARENT, Color.WHITE };
			else gradientColors = new int[] { Color.BLUE, Color.TRANSPARENT, Color.TRANSPARENT, Color.BLUE };
			
			// The same paint, now with a left-to-right shader, fills the window. It is solid at
			// the edges, clear from 10% to 90% of the width, and mirrored beyond the window.
			float[] colorPositions = new float[] { 0f, zoomStart, zoomEnd, 1f };
			Shader shader = new LinearGradient(cropRect.left, cropRect.height(), cropRect.right, cropRect.height(), 
					gradientColors, colorPositions, TileMode.MIRROR);
			
			paint.setShader(shader);

			canvas.drawRect(cropRect, paint);
		}
	}

	
	public void setCropRect(RectF cropRect) {
		float oldWidth = this.cropRect.width();
		// zoomRatio is the new width over the old one; going from 200 to 100 gives 0.5.
		this.zoomRatio = cropRect.width()/oldWidth; 
		this.cropRect = cropRect;
	}

	public void setXPositions(int[] xPositions) {
		this.xPositions = xPositions;
	}

	public void setEcgData(short[] ecgData) {
		this.ecgData = ecgData;
	}
	
	public boolean dragCropTo(Context content, Point point){
		boolean contain = containsPoint(point);
		// A tap outside the window puts the tap at the window's centre, clamped to 0..viewWidth;
		// width 100, left 300 and x 100 give 50..150 and a shift of 250 for scrollViews. A point
		// that is only vertically outside moves nothing but still scrolls by 0 and reports the
		// range. Returns true when the point was inside and nothing moved.
		if(!contain){
			int widthForTS = (int) cropRect.width()/2;
			float toXPixel = point.x;
			float moveTo = 0;
			float oldLeft = cropRect.left;
			if(toXPixel < cropRect.left){
				moveTo = toXPixel - widthForTS;
				if(moveTo < 0){
					moveTo = 0;
					cropRect.set(moveTo, cropRect.top, cropRect.width(), cropRect.bottom);
				}else{
					cropRect.set(moveTo, cropRect.top, moveTo+cropRect.width(), cropRect.bottom);
				}
			}else if(toXPixel > cropRect.right){
				moveTo = toXPixel + widthForTS;
				if(moveTo > viewWidth){
					cropRect.set(viewWidth-cropRect.width(), cropRect.top, viewWidth, cropRect.bottom);
				}else{
					cropRect.set(moveTo-cropRect.width(), cropRect.top, moveTo, cropRect.bottom);
				}
			}
			float scrollXBy = oldLeft - cropRect.left;
			scrollViews(content, scrollXBy);
		}
		return contain;
	}
	
	public boolean scrollOrDrag(Context content,Point point, float scrollXBy){
		boolean contain= true;
		// Without a point the window shifts by scrollXBy alone, clamped to 0..viewWidth, with no
		// view scroll and no range report; the result is always true.
		if(point == null){

			float newLeft = cropRect.left + scrollXBy;
			float newRight = cropRect.right + scrollXBy;
			
			if(newLeft < 0){
				newRight = cropRect.width();
				newLeft = 0;
			}
			
			if(newRight > viewWidth){
				newRight = viewWidth;
				newLeft = viewWidth-cropRect.width();
			}
			cropRect.set(newLeft, cropRect.top, newRight, cropRect.bottom);
			
		}else{
			syncScroll(content,scrollXBy);
		}
		return contain;
	}
	
	private void syncScroll(Context content,float scrollXBy) {
		EcgWaveActivity activity = ((EcgWaveActivity) content);
		if (activity.waveViews != null && activity.waveViews.size() == 0) return ;
		float sourceToCanvasRatio = 0;
		int adjustedScrollXBy = 0;
		int origScrollXBy = 0;
		
		if (activity.waveViews.size() > 0) {
			// Every view is scrolled using the first view's ratio: wave width 4000 over view
			// 1000 gives 4, so a 25 px drag becomes 100.
			sourceToCanvasRatio = (float) activity.waveViews.get(0).getWaveBody().getDrawArea().width()/(float)viewWidth;
			origScrollXBy = (int) (sourceToCanvasRatio*scrollXBy);
			adjustedScrollXBy = adjustCropRect(origScrollXBy, sourceToCanvasRatio);
		}
		
		// synchronize UI
		if(adjustedScrollXBy == origScrollXBy){
			scrollPending = false;
			for (EcgWaveFormView view : activity.waveViews) {
				view.scrollBy(origScrollXBy, 0);
				view.settleScroll();
			}
		}else if (scrollPending == false){
			for (EcgWaveFormView view : activity.waveViews) {
				view.scrollBy(adjustedScrollXBy, 0);
				view.settleScroll();
			}
			scrollPending = true;
		}
		notifyRange();
	}
	
	private void notifyRange(){
		if (context instanceof EcgWaveActivity) {
			EcgWaveActivity activity = ((EcgWaveActivity) context);
			// Range is proportional: a window of 10 with left 250 of 1000 gives a start of 2.5.
			activity.setTimeRange(activity.getWindowSize()*cropRect.left / viewWidth,
					activity.getWindowSize()*cropRect.right / viewWidth);
		}
	}

	public boolean containsPoint(Point point) {
		return cropRect.contains(point.x, point.y);
	}
}
