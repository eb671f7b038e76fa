/*
 * Shows one lead's wave data from a WaveConfig at full size, with scrolling, pinch zoom and a
 * cursor box. Touches go to a GestureDetector and a ScaleGestureDetector and are then handled by
 * mode: scroll-mode drags pan the view and ScrollSettleTask springs it back into range on release,
 * edit-mode drags move or resize a CursorOverlay, and zoom mode lasts until the next release.
 * Zooming replaces waveRect and resamples waveData through resetWaveRect. Each frame paints a
 * screen-wide background bitmap and a transparent overlay for the label and cursor, both drawn at
 * the scroll offset so they stay fixed on screen.
 */
package com.dallatec.custom.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.WindowManager;
import android.widget.Scroller;

import com.dallatec.R;

// 大图视图（支持滚动/缩放/指针）
public class EcgWave12LargeView extends BaseEcgWaves {
 private Context context;
 private WaveConfig config;
 /**
  * Both bitmaps are one display width wide and waveRect tall, not the full wave width; onDraw
  * places them at the scroll offset.
  */
 private Bitmap frontBitmap = null;
 private Bitmap overlayBitmap = null;
 private Canvas frontCanvas = null;
 private Canvas overlayCanvas = null;
 static int MODE_ZOOM = 3;
 private static int MODE_EDIT = 1;
 private static int MODE_SCROLL = 2;
 /**
  * MODE_SCROLL pans on drag, MODE_EDIT sends drags to the cursor, and MODE_ZOOM is set by the
  * scale listener and cleared on the next ACTION_UP.
  */
 int mode = MODE_SCROLL;
 Scroller scroller;
 /**
  * dragX/dragY keep the last cursor-drag point and panX/panY the last pan point; each ACTION_MOVE
  * subtracts them from the new touch point to get a per-event delta.
  */
 private int dragX = 0;
 private int dragY = 0;
 private int panX = 0;
 private int panY = 0;
 CursorOverlay cursor;
 int displayWidth = 0;
 WindowManager windowManager;
 private float gain = 2.52f;
 // cursor stuff
 int activeHandle = 1;
 /**
  * Stops showCursor from building a second cursor; reset clears it.
  */
 boolean cursorShown = false;
 GestureDetector gestureDetector;
 private ScaleGestureDetector scaleDetector;
 boolean scaling = false;
 public EcgWave12LargeView(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
 public EcgWave12LargeView(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }
 public EcgWave12LargeView(Context context, WaveConfig config) {
  super(context);
  this.config = config;
  this.context = context;
  // The resolution ratio is kept in gain so that resetWaveRect and setGain2 pass the same value
  // again later.
  gain = this.config.getResolutionRatio();
  setmWaveRect(this.config.getDataRect(), 0, this.config.getChannel(), gain,
    this.config.getSourceName());
  waveData = this.config.getData();
  displayData = resample(waveData, waveRect.width());
  windowManager = (WindowManager) context
    .getSystemService(Context.WINDOW_SERVICE);
  // Default display width in pixels; it sizes both bitmaps and sets the right-hand scroll limit.
  displayWidth = windowManager.getDefaultDisplay().getWidth();
  frontBitmap = Bitmap.createBitmap(displayWidth, waveRect.height(),
    Bitmap.Config.ARGB_4444);
  overlayBitmap = Bitmap.createBitmap(displayWidth, waveRect.height(),
    Bitmap.Config.ARGB_4444);
  scroller = new Scroller(context);
  frontCanvas = new Canvas(frontBitmap);
  overlayCanvas = new Canvas(overlayBitmap);
  setFocusable(true);
  setFocusableInTouchMode(true);
  // tapListener and scaleListener are field initializers, which run before this constructor body,
  // so they already exist when the detectors are built.
  gestureDetector = new GestureDetector(context, tapListener);
  scaleDetector = new ScaleGestureDetector(context, scaleListener);
 }
 /**
  * Builds the cursor once; later calls do nothing until reset clears cursorShown. The box side l
  * is two fifths of the shorter of screen width and wave height, and the centre is clamped so the
  * box fits; e.g. width 1080 and height 600 give l = 240, keeping x within 120..960 and y within
  * 120..480.
  */
 private void showCursor(int x, int y) {
  if (!cursorShown) {
   cursor = new CursorOverlay(this, context);
   Rect cursorLimit = new Rect(0, 0, displayWidth,
     waveRect.height());
   int l = Math.min(displayWidth, waveRect.height()) * 2 / 5;
   if (x <= l / 2) {
    x = l / 2;
   }
   if (x >= displayWidth - l / 2) {
    x = displayWidth - l / 2;
   }
   if (y <= l / 2) {
    y = l / 2;
   }
   if (y >= waveRect.height() - l / 2) {
    y = waveRect.height() - l / 2;
   }
   RectF r = new RectF(x - l / 2, y - l / 2, x + l / 2,
     y + l / 2);
   cursor.init(null, cursorLimit, r, false, false);
   cursor.setVisible(true);
   // The cursor gets the scroll offset, both data arrays and the gain index; onDraw sets these
   // again every frame.
   cursor.offsetX = getScrollX();
   cursor.visibleData = displayData;
   cursor.ecgData = waveData;
   cursor.zoomIndex = gainIndex;
   cursorShown = true;
   invalidate();
  }
 }
 /**
  * Repaints the background from scratch on each call: black fill, grid, frame, lead label and
  * calibration. It then draws it at the scroll offset so it stays put while the wave drawn after
  * it moves with the scroll.
  */
 private void drawBuffers(Canvas canvas) {
  if (frontBitmap != null) {
   frontBitmap.eraseColor(Color.BLACK);
   drawGridInRect(frontCanvas, paint,
     new RectF(0, 0, frontBitmap.getWidth(), frontBitmap
       .getHeight()));
   drawBitmapFrame(frontCanvas, paint, 0, frontBitmap);
   drawLeadLabel(frontCanvas, paint);
   drawCalibration(frontCanvas, paint);
   canvas.drawBitmap(frontBitmap, getScrollX(), getScrollY(), null);
  }
 }
 private void drawWaves(Canvas canvas) {
  drawWave(canvas, paint);
 }
 /**
  * Called by the scale listener after it replaces waveRect. It reapplies the geometry and
  * resamples waveData to the new width.
  */
 final void resetWaveRect(int lastWidth) {
  setmWaveRect(waveRect);
  setmWaveRect(waveRect, waveType, gainIndex, gain, leadLabel);
  displayData = resample(waveData, waveRect.width());
  // Scrolls by half the width change so the growth is split between both sides; e.g. going from
  // 2000 to 2400 scrolls right by 200. clampScroll(0) then snaps any overrun back at once.
  scrollBy((waveRect.width() - lastWidth) / 2, 0);
  clampScroll(0);
 }
 public void recycleBitmaps() {
  if (frontBitmap != null) {
   frontBitmap.recycle();
   frontBitmap = null;
  }
  if (overlayBitmap != null) {
   overlayBitmap.recycle();
   overlayBitmap = null;
  }
 }
 /**
  * Only an Integer changes the gain index; any other object is ignored.
  */
 public void setGain2(Object gain) {
  if (gain instanceof Integer) {
   gainIndex = (Integer) gain;
   setWaveAttr(0, gainIndex, this.gain, leadLabel);
   invalidate();
  }
 }
 /**
  * Returns to scroll mode and drops the cursor, so the next showCursor builds a fresh one.
  */
 public void reset() {
  mode = MODE_SCROLL;
  if (cursor != null) {
   cursor.setFrozen(true);
   cursor = null;
  }
  activeHandle = 1;
  cursorShown = false;
  invalidate();
 }
 /**
  * Starts a scroll over the given duration back into 0..waveRect.width() - displayWidth, and does
  * nothing when already in range.
  */
 public void clampScroll(int duration) {
  int x = getScrollX();
  if (x + displayWidth > waveRect.width()) {
   // e.g. width 3000, screen 1080 and scrollX 2100 give to = -180, moving back to 1920.
   int to = waveRect.width() - x - displayWidth;
   scroller.startScroll(x, 0, to, 0, duration);
   invalidate();
  } else if (x < 0) {
   scroller.startScroll(x, 0, -x, 0, duration);
   invalidate();
  }
 }
 public void showCenterCursor() {
  showCursor(displayWidth / 2, waveRect.height() / 2);
  mode = MODE_EDIT;
 }
 /**
  * Android calls this while drawing; as long as the Scroller runs, it moves the view and
  * invalidates again, so each frame advances the animation.
  */
 @Override
 public void computeScroll() {
  if (scroller.computeScrollOffset()) {
   scrollTo(scroller.getCurrX(), scroller.getCurrY());
   invalidate();
  }
 }
 GestureDetector.SimpleOnGestureListener tapListener = new LargeViewGestureListener(this);
 ScaleGestureDetector.OnScaleGestureListener scaleListener = new LargeViewScaleListener(this);
 @Override
 protected void onDraw(Canvas canvas) {
  setCancasColor(canvas, R.color.waveBackground1,
    R.color.waveBackground2);
  // Edit mode reuses the background as last painted; other modes repaint it every frame.
  if (mode != MODE_EDIT) {
   drawBuffers(canvas);
  } else {
   canvas.drawBitmap(frontBitmap, getScrollX(), getScrollY(), null);
  }
  drawWaves(canvas);
  if (overlayBitmap != null) {
   // The overlay is cleared each frame so the label and cursor are drawn fresh, and it reaches the
   // screen only when a cursor exists.
   overlayBitmap.eraseColor(Color.TRANSPARENT);
   drawLeadLabel(overlayCanvas, paint);
   if (cursor != null) {
    // cursor.visibleData is replaced with a new zeroed array on every draw. It is not the
    // resampled data assigned in showCursor.
    cursor.visibleData = new short[waveRect.width()];
    cursor.ecgData = waveData;
    cursor.offsetX = getScrollX();
    cursor.zoomIndex = gainIndex;
    cursor.onDraw(overlayCanvas);
    canvas.drawBitmap(overlayBitmap, getScrollX(), getScrollY(), null);
   }
  }
 }
 @Override
 public boolean onTouchEvent(MotionEvent event) {
  // Both detectors see every event first, then the event is also handled by mode; returning true
  // keeps the rest of the gesture coming here.
  gestureDetector.onTouchEvent(event);
  scaleDetector.onTouchEvent(event);
  switch (event.getAction()) {
  case MotionEvent.ACTION_MOVE:
   if (mode == MODE_SCROLL) {
    // The scroll runs opposite to the finger: moving right by 30 gives x = -30, so the content
    // follows the finger.
    int x = panX - (int) event.getX();
    int y = panY - (int) event.getY();
    panX = (int) event.getX();
    panY = (int) event.getY();
    scrollBy(x, y);
   } else if (mode == MODE_EDIT) {
    int dx = (int) (event.getX() - dragX);
    int dy = (int) (event.getY() - dragY);
    // The cursor gets the change since the previous move event, not since the press.
    cursor.applyDrag(activeHandle, dx, dy);
    dragX = (int) event.getX();
    dragY = (int) event.getY();
   }
   break;
  case MotionEvent.ACTION_DOWN:
   // A press on the cursor (hit code other than 1) switches to edit mode and anywhere else to
   // scroll mode; with no cursor the mode is left unchanged.
   if (cursor != null) {
    int h = cursor.hitTest(event.getX(), event.getY());
    if (h == 1) {
     mode = MODE_SCROLL;
    } else if (h != 1) {
     mode = MODE_EDIT;
    }
   }
   if (mode == MODE_SCROLL) {
    // Pressing stops a running fling or settle animation so the finger takes over from the current
    // position.
    if (!scroller.isFinished()) {
     scroller.abortAnimation();
    }
    panX = (int) event.getX();
    panY = (int) event.getY();
   } else if (mode == MODE_EDIT) {
    int h = cursor.hitTest(event.getX(), event.getY());
    if (h != 1) {
     activeHandle = h;
     dragX = (int) event.getX();
     dragY = (int) event.getY();
     // Code 32 moves the whole cursor and any other non-1 code resizes it; activeHandle goes back
     // to 1 on release.
     cursor.setDragMode(activeHandle == 32 ? CursorAction.Move
       : CursorAction.Grow);
    }
   }
   break;
  case MotionEvent.ACTION_UP:
   if (mode == MODE_SCROLL) {
    // Range correction is posted to run after this event is handled, not applied inline.
    post(new ScrollSettleTask(this));
    panX = 0;
    panY = 0;
   } else if (mode == MODE_EDIT) {
    cursor.setDragMode(CursorAction.None);
    activeHandle = 1;
   } else if (mode == MODE_ZOOM) {
    mode = MODE_SCROLL;
   }
   break;
  default:
   break;
  }
  return true;
 }
}
