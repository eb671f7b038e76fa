/*
 * Draws the inherited wave data using two bitmaps the size of the view, created on the first
 * onDraw: an opaque background with grid, frame and label, and a transparent overlay holding the
 * wave. It passes 2 as the first argument to setWaveAttr and drawBitmapFrame. The Scroller must be
 * supplied through setmScroller before the view is first drawn, since computeScroll uses it on
 * every frame. Mode 1 repaints both bitmaps each frame, mode 0 reuses them, and setGainToUpdata
 * forces one frame that rebuilds only the overlay.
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

/**
 * 3x4模式下的分组视图
 */
@Deprecated
public class EcgWave43View extends BaseEcgWaves {
 private Scroller scroller;
 private int pendingMode = 0;
 private Bitmap bitmap = null;
 private Bitmap overlayBitmap = null;
 private Canvas canvas = null;
 private Canvas overlayCanvas = null;
 float offset = 0.0f;
 private boolean gainUpdating = false;
 int mode = 0;
 private float gain = 2.52f;
 public EcgWave43View(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
 public EcgWave43View(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }
 private void drawBuffers(Canvas canvas) {
  bitmap.eraseColor(Color.BLACK);
  this.canvas.drawColor(Color.BLACK);
  drawGridInRect(this.canvas, paint,
    new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()));
  drawBitmapFrame(this.canvas, paint, 2, bitmap);
  drawLeadLabel(this.canvas, paint);
 }
 /**
  * Makes a new Canvas over the overlay bitmap on each call, replacing the one built in onDraw.
  */
 private void drawOverlay(Canvas canvas) {
  overlayBitmap.eraseColor(Color.TRANSPARENT);
  overlayCanvas = new Canvas(overlayBitmap);
  // Drawing TRANSPARENT in the default SRC_OVER mode leaves pixels as they are; the eraseColor
  // above is what clears the overlay.
  overlayCanvas.drawColor(Color.TRANSPARENT);
  drawWave(overlayCanvas, paint);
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
  // Created here rather than in a constructor because getWidth and getHeight are zero until
  // layout.
  if (bitmap == null) {
   bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
   this.canvas = new Canvas(bitmap);
   overlayBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
   overlayCanvas = new Canvas(overlayBitmap);
   drawBuffers(this.canvas);
   drawOverlay(overlayCanvas);
  }
  if (!gainUpdating) {
   if (mode == 0) {
    // The background is drawn at the scroll offset so it stays fixed on screen, while the overlay
    // at 0,0 moves with the scroll.
    canvas.drawBitmap(bitmap, getScrollX(), 0, null);
    canvas.drawBitmap(overlayBitmap, 0, 0, null);
   } else if (mode == 1) {
    drawBuffers(this.canvas);
    drawOverlay(overlayCanvas);
    canvas.drawBitmap(bitmap, getScrollX(), 0, null);
    canvas.drawBitmap(overlayBitmap, 0, 0, null);
   }
  } else {
   // A gain change keeps the background and rebuilds only the overlay, then clears the flag so the
   // next frame follows mode again.
   canvas.drawBitmap(bitmap, getScrollX(), 0, null);
   drawOverlay(overlayCanvas);
   canvas.drawBitmap(overlayBitmap, 0, 0, null);
   gainUpdating = false;
  }
 }
 /**
  * The flag makes the next onDraw skip the mode branch; invalidate schedules that frame.
  */
 public void setGainToUpdata(int gain) {
  gainUpdating = true;
  setWaveAttr(2, gain, this.gain, leadLabel);
  invalidate();
 }
 public void setMode(int mode) {
  this.mode = mode;
 }
 public void setmScroller(Scroller scroller) {
  this.scroller = scroller;
 }
}
