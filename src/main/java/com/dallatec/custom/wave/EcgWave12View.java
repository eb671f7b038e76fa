/*
 * Renders one lead's wave data from a WaveConfig into a cached bitmap the size of the config's
 * data rectangle. The bitmap is repainted whenever data, label or gain change, and onDraw only
 * copies it. Inside an EcgWaveActivity the view also owns a GradientPicture with a crop rectangle,
 * drawn on a transparent overlay above the wave. The wave data, x positions and amplitude scale
 * held by the GradientPicture must be refreshed whenever the view's own copies change, as setData,
 * setNamedData and setGainToUpdate do.
 */
package com.dallatec.custom.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.WindowManager;

import com.dallatec.Activity.EcgWaveActivity;
import com.dallatec.util.EcgConstants;

/**
 * 12导联普通视图
 */
public class EcgWave12View extends BaseEcgWaves {
 private Context context;
 private WaveConfig config;
 private Bitmap bitmap = null;
 private Bitmap overlayBitmap = null;
 private Canvas canvas = null;
 private Canvas overlayCanvas = null;
 /**
  * Screen width in pixels; it bounds the overlay's right edge and, divided by 50, scales the
  * overlay's starting width.
  */
 private int screenWidth2 = 0;
 private GradientPicture gradientPicture = null;
 private WindowManager windowManager;
 private RectF gradientRect = null;
 /**
  * The config constructor replaces this with the config's resolution ratio; the default applies
  * only to the XML constructors.
  */
 private float gain = 2.52f;
 public EcgWave12View(Context context, AttributeSet attrs) {
  super(context, attrs);
 }
 public EcgWave12View(Context context, AttributeSet attrs, int defStyle) {
  super(context, attrs, defStyle);
 }
 /**
  * @param context
  *            显示该视图的Activity
  * @param config
  *            波形数据配置
  * @param density
  *            宽度换算系数
  */
 public EcgWave12View(Context context, WaveConfig config, float density) {
  super(context);
  this.config = config;
  gain = this.config.getResolutionRatio();
  setmWaveRect(this.config.getDataRect(), 0, this.config.getChannel(), gain,
    this.config.getSourceName());
  waveData = this.config.getData();
  displayData = resample(waveData, waveRect.width());
  this.context = context;
  windowManager = (WindowManager) this.context
    .getSystemService(Context.WINDOW_SERVICE);
  screenWidth2 = windowManager.getDefaultDisplay().getWidth();
  bitmap = Bitmap.createBitmap(this.config.getDataRect().width(), this.config
    .getDataRect().height(), Bitmap.Config.ARGB_4444);
  overlayBitmap = Bitmap.createBitmap(this.config.getDataRect().width(),
    this.config.getDataRect().height(), Bitmap.Config.ARGB_4444);
  canvas = new Canvas(bitmap);
  overlayCanvas = new Canvas(overlayBitmap);
  renderBuffers();
  if (this.context instanceof EcgWaveActivity) {
   // Starting overlay width is the activity's wave width divided by density, times screenWidth2 /
   // 50 in integer division; e.g. width 60, density 2 and screen 1000 give 30 * 20 = 600.
   int w = (int) (((float) (((EcgWaveActivity) (this.context))
     .getWaveRect().width()) / density) * (screenWidth2 / 50));
   gradientRect = new RectF(0, 0, w, waveRect.height());
   gradientPicture = new GradientPicture(this.context, gradientRect,
     displayData, pointIndexes, xScale, waveCenter, gainScale,
     screenWidth2);
  }
 }
 private float getActivityWidth(Context context) {
  float width = 0;
  if (context instanceof EcgWaveActivity) {
   width = ((EcgWaveActivity) (context)).getWaveRect().width();
  }
  return width;
 }
 private float getMinGradientWidth(Context context) {
  float width = 0;
  if (context instanceof EcgWaveActivity) {
   EcgWaveActivity temp = (EcgWaveActivity) (context);
   // The minimum is cellDis times the activity's wave width times 50, divided by its lead count;
   // outside an EcgWaveActivity it is 0, which turns the minimum check off.
   width = cellDis * temp.getWaveRect().width() * 50.0f
     / temp.getLeadCount();
  }
  return width;
 }
 private int getActivityWidthInt(Context context) {
  int width = 0;
  if (context instanceof EcgWaveActivity) {
   width = ((EcgWaveActivity) (context)).getWaveRect().width();
  }
  return width;
 }
 /**
  * Paints the cached bitmap in layers: black fill, grid, rounded frame, waves and lead label, with
  * later layers covering earlier ones. The fill uses a local black paint so the shared paint is
  * left as it was.
  */
 private void renderBuffers() {
  Paint paint = new Paint();
  paint.setColor(Color.BLACK);
  bitmap.eraseColor(Color.BLACK);
  canvas.drawRect(waveRect, paint);
  drawGrid(canvas, this.paint);
  drawRoundRect(canvas, this.paint, 1);
  drawWaves(context, canvas, this.paint);
  drawLeadLabel(canvas, this.paint);
 }
 /**
  * Each canvas is pointed at a placeholder bitmap before its bitmap is recycled, so no canvas
  * keeps a recycled bitmap, and the isRecycled checks make a repeat call do nothing. The view must
  * not be drawn afterwards, as onDraw uses bitmap with no null check.
  */
 public void recycleBitmaps() {
  if (bitmap != null && !bitmap.isRecycled()) {
   canvas.setBitmap(EcgConstants.PLACEHOLDER_BITMAP);
   bitmap.recycle();
   bitmap = null;
  }
  if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
   overlayCanvas.setBitmap(EcgConstants.PLACEHOLDER_BITMAP);
   overlayBitmap.recycle();
   overlayBitmap = null;
  }
  System.gc();
 }
 /**
  * gradientPicture must exist, which the constructor ensures only inside an EcgWaveActivity. A
  * null point skips the drag and scale branches and just asks scrollOrDrag, redrawing when it
  * returns true.
  */
 public void updateGradient(Context context, Point point, float gain) {
  if (point != null) {
   // A gain of 0 means a touch drag: invalidate runs when dragCropTo returns false. A non-zero
   // gain means a scale, which posts the invalidate.
   if (gain == 0) {
    if (!gradientPicture.dragCropTo(context, point)) {
     invalidate();
    }
   } else if (gradientPicture.scrollOrDrag(context, point, gain)) {
    postInvalidate();
   }
  } else {
   if (gradientPicture.scrollOrDrag(context, point, gain)) {
    invalidate();
   }
  }
 }
 /**
  * Resamples to waveRect's width and hands the new samples and pointIndexes to the overlay before
  * repainting, keeping the two in step.
  */
 public void setNamedData(String namedData, short[] mData) {
  leadLabel = namedData;
  displayData = resample(mData, waveRect.width());
  if (gradientPicture != null) {
   gradientPicture.setEcgData(displayData);
   gradientPicture.setXPositions(pointIndexes);
  }
  renderBuffers();
  invalidate();
 }
 /**
  * Same as setNamedData but keeps the current lead label.
  */
 public void setData(short[] mData) {
  displayData = resample(mData, waveRect.width());
  renderBuffers();
  if (gradientPicture != null) {
   gradientPicture.setEcgData(displayData);
   gradientPicture.setXPositions(pointIndexes);
  }
  invalidate();
 }
 /**
  * Needs gradientPicture, so it works only inside an EcgWaveActivity.
  */
 public boolean hitGradient(Point point) {
  return gradientPicture.containsPoint(point);
 }
 @Override
 protected void onDraw(Canvas canvas) {
  canvas.drawColor(Color.BLACK);
  canvas.drawBitmap(bitmap, 0, 0, null);
  // The overlay is cleared every frame so earlier crop positions do not linger.
  if (context instanceof EcgWaveActivity) {
   overlayBitmap.eraseColor(Color.TRANSPARENT);
   gradientPicture.draw(overlayCanvas);
   canvas.drawBitmap(overlayBitmap, 0, 0, null);
  }
 }
 /**
  * Applies the new gain index and passes the resulting gainScale to the overlay so both draw at
  * the same amplitude, then repaints the bitmap.
  */
 public void setGainToUpdate(int gain) {
  setWaveAttr(0, gain, this.gain, leadLabel);
  if (gradientPicture != null) {
   gradientPicture.setAmplitudeScale(gainScale);
  }
  renderBuffers();
  invalidate();
 }
 public GradientPicture getGradientPicture() {
  return gradientPicture;
 }
 public void setmGradientPicture(GradientPicture gradientPicture) {
  this.gradientPicture = gradientPicture;
 }
 /**
  * Overlay width is capped at the activity width and raised to at least getMinGradientWidth. If
  * it then passes the screen's right edge, it is shifted left instead of cut.
  */
 public void setGradientViewSize(float i) {
  // maxWidth is a cell count: activity width 1200 and i = 4 give 300 cells, so the right edge
  // becomes left + 300 * cellDis before the caps apply.
  float maxWidth = getActivityWidthInt(context) / (i);
  System.out.println("cellNum: " + maxWidth);
  RectF rectF = gradientPicture.getCropRect();
  float right = rectF.left + maxWidth * cellDis;
  float left = rectF.left;
  if (right - rectF.left > getActivityWidth(context)) {
   right = getActivityWidth(context) + rectF.left;
  } else if (right - rectF.left < getMinGradientWidth(context)) {
   right = getMinGradientWidth(context) + rectF.left;
  }
  // e.g. left 800, width 400 and screen 1080 give right 1200, so the box moves to 680..1080 and
  // keeps its width.
  if (right > screenWidth2) {
   left = rectF.left - (right - screenWidth2);
   right = screenWidth2;
  }
  rectF.set(left, rectF.top, right, rectF.bottom);
  gradientPicture.setCropRect(rectF);
  invalidate();
 }
}
