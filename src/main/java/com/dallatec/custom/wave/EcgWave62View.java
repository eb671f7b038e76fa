/*
 * Draws the inherited wave data using two bitmaps the size of the view, created on the first
 * onDraw: an opaque background with grid, frame and label, and a transparent overlay holding the
 * wave. Gain changes pass 1 as the first argument to setWaveAttr. The Scroller must be set through
 * setmScroller before the first draw, since computeScroll uses it on every frame. Mode 0 reuses
 * both bitmaps, mode 1 repaints them each frame, and setGainToUpdate forces one frame that
 * rebuilds only the overlay.
 */
package com.dallatec.custom.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Scroller;

import com.dallatec.R;

@Deprecated
public class EcgWave62View extends BaseEcgWaves {
 private Scroller scroller;
 private int pendingMode = 0;
 private Bitmap bitmap = null;
 private Bitmap overlayBitmap = null;
 private Canvas canvas = null;
 private Canvas overlayCanvas = null;
 float offset = 0.0f;
 private int mode = 0;
 private boolean gainUpdating = false;
 private float gain = 2.52f;
 public EcgWave62View(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
 public EcgWave62View(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }
 private void drawBuffers(Canvas canvas) {
  // The grid, frame and label go straight onto the black left by eraseColor, with no second fill.
  bitmap.eraseColor(Color.BLACK);
  drawGridInRect(this.canvas, paint,
    new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
  drawBitmapFrame(this.canvas, paint, 2, bitmap);
  drawLeadLabel(this.canvas, paint);
 }
 private void drawOverlay(Canvas canvas) {
  // Drawing TRANSPARENT in the default SRC_OVER mode changes nothing, so eraseColor alone clears
  // the overlay.
  overlayBitmap.eraseColor(Color.TRANSPARENT);
  this.overlayCanvas.drawColor(Color.TRANSPARENT);
  drawWave(this.overlayCanvas, paint);
 }
 @Override
 public void computeScroll() {
  if (scroller.computeScrollOffset()) {
   scrollTo(scroller.getCurrX(), scroller.getCurrY());
   postInvalidate();
  }
 }
 @Override
 protected void onDraw(Canvas canvas) {
  super.onDraw(canvas);
  setCancasColor(canvas, R.color.waveBackground1,
    R.color.waveBackground2);
  // Created on the first frame because the view has no size before layout.
  if (bitmap == null) {
   bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
   this.canvas = new Canvas(bitmap);
   overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
   this.overlayCanvas = new Canvas(overlayBitmap);
   drawBuffers(this.canvas);
   drawOverlay(this.overlayCanvas);
  }
  if (!gainUpdating) {
   if (mode == 0) {
    // Mode 0 pins the background to both scroll offsets so it stays fixed on screen even after a
    // vertical scroll; the gain-update branch pins only x.
    canvas.drawBitmap(bitmap, getScrollX(), getScrollY(), null);
    canvas.drawBitmap(overlayBitmap, 0, 0, null);
   } else if (mode == 1) {
    drawBuffers(this.canvas);
    drawOverlay(this.overlayCanvas);
    canvas.drawBitmap(bitmap, getScrollX(), getScrollY(), null);
    canvas.drawBitmap(overlayBitmap, 0, 0, null);
   }
  } else {
   // A gain change rebuilds only the overlay and reuses the background, then clears the flag.
   drawOverlay(this.overlayCanvas);
   canvas.drawBitmap(bitmap, getScrollX(), 0, null);
   canvas.drawBitmap(overlayBitmap, 0, 0, null);
   gainUpdating = false;
  }
 }
 /**
  * The flag makes the next onDraw skip the mode branch; invalidate schedules that frame.
  */
 public void setGainToUpdate(int gain) {
  gainUpdating = true;
  setWaveAttr(1, gain, this.gain, leadLabel);
  invalidate();
 }
 public void setMode(int mode) {
  this.mode = mode;
 }
 public void setmScroller(Scroller scroller) {
  this.scroller = scroller;
 }
}
