/*
 * Handles pinch gestures on EcgWave12AllView. Each onScale switches the view to playback mode and
 * turns the detector's scale factor into a damped zoom step. It then widens or narrows waveRect
 * between one and two and a half view widths, calling resize when the width changes.
 */
package com.dallatec.custom.wave;

import android.graphics.Rect;
import android.view.ScaleGestureDetector;

class AllViewScaleListener implements
  ScaleGestureDetector.OnScaleGestureListener {
 final EcgWave12AllView view;
 AllViewScaleListener(EcgWave12AllView view) {
  this.view = view;
 }
 @Override
 public boolean onScale(ScaleGestureDetector detector) {
  view.mode = EcgWave12AllView.MODE_PLAYBACK;
  view.zoom = detector.getScaleFactor();
  // A factor f above 1 becomes 1 + 0.05f, e.g. 1.2 gives 1.06; a factor below 1 becomes 1 - 0.2f,
  // e.g. 0.9 gives 0.82.
  if (view.zoom > 1) {
   view.zoom = 1 + view.zoom * 0.05f;
  } else if (view.zoom == 1) {
   view.zoom = 1;
  } else {
   view.zoom = 1 - view.zoom * 0.2f;
  }
  // With viewWidth 1000 and a waveRect width of 1200, zoom 1.06 gives 1272; results outside
  // 1000..2500 are pulled to the nearer bound.
  int width = (int) (view.zoom * view.waveRect.width());
  if (width < (view.viewWidth)) {
   width = (view.viewWidth);
  } else if (width > (view.viewWidth) * 5 / 2) {
   width = (view.viewWidth) * 5 / 2;
  }
  // Only a changed width rebuilds waveRect and resizes, so further steps at a clamped limit do
  // nothing.
  if (view.waveRect.width() != width
    && width >= (view.viewWidth) && width <= (view.viewWidth) * 5) {
   view.waveRect = new Rect(0, 0, width, view.waveRect.height());
   view.resize(width);
  }
  // Returning false tells ScaleGestureDetector the event was not handled, so the next scale factor
  // is still measured from the last handled span rather than from this event.
  return false;
 }
 @Override
 public boolean onScaleBegin(ScaleGestureDetector detector) {
  return true;
 }
 @Override
 public void onScaleEnd(ScaleGestureDetector detector) {
 }
}
