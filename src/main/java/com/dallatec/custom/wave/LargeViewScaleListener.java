/*
 * Handles pinches on EcgWave12LargeView. Each step switches the view to zoom mode, resets the
 * cursor's active handle and turns the detector factor into a damped step stored in waveScale. It
 * then rebuilds waveRect through resetWaveRect when the width may still change.
 */
package com.dallatec.custom.wave;

import android.graphics.Rect;
import android.view.ScaleGestureDetector;

class LargeViewScaleListener implements
  ScaleGestureDetector.OnScaleGestureListener {
 final EcgWave12LargeView view;
 LargeViewScaleListener(EcgWave12LargeView view) {
  this.view = view;
 }
 @Override
 public void onScaleEnd(ScaleGestureDetector detector) {
 }
 @Override
 public boolean onScaleBegin(ScaleGestureDetector detector) {
  return true;
 }
 @Override
 public boolean onScale(ScaleGestureDetector detector) {
  if (view.cursor != null) {
   view.activeHandle = 1;
  }
  view.mode = EcgWave12LargeView.MODE_ZOOM;
  view.waveScale = detector.getScaleFactor();
  // A factor f above 1 becomes 1 + 0.05f, e.g. 1.2 gives 1.06; below 1 it becomes 1 - 0.2f, e.g.
  // 0.9 gives 0.82.
  if (view.waveScale > 1) {
   view.waveScale = 1 + view.waveScale * 0.05f;
  } else if (view.waveScale == 1) {
   view.waveScale = 1;
  } else {
   view.waveScale = 1 - view.waveScale * 0.2f;
  }
  int width = (int) (view.waveScale * view.waveRect.width());
  // Width is capped first at one pixel per sample and then clamped to one through seven screen
  // widths, so the screen floor wins when the data is shorter than the screen. e.g. 5000 samples
  // on a 1080 screen allow 1080..5000.
  if (width > view.waveData.length) {
   width = view.waveData.length;
  }
  if (width < (view.displayWidth)) {
   width = (view.displayWidth);
  } else if (width > (view.displayWidth) * 7) {
   width = (view.displayWidth) * 7;
  }
  int lastwidth = view.waveRect.width();
  // Growing stops once the width reaches seven screens and shrinking once it reaches one, so steps
  // at a limit do not rebuild.
  if (view.waveScale > 1 && lastwidth < (view.displayWidth) * 7) {
   view.waveRect = new Rect(0, 0, width, view.waveRect.height());
   view.resetWaveRect(lastwidth);
  }
  if (view.waveScale < 1 && lastwidth > (view.displayWidth)) {
   view.waveRect = new Rect(0, 0, width, view.waveRect.height());
   view.resetWaveRect(lastwidth);
  }
  // Returning false leaves the event unhandled, so the next scale factor is measured from the last
  // handled span.
  return false;
 }
}
