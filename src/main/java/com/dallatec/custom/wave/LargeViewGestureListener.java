/*
 * Gesture callbacks for EcgWave12LargeView. A double tap returns the default result and a long
 * press does nothing, so taps act only through the view's own onTouchEvent.
 */
package com.dallatec.custom.wave;

import android.view.GestureDetector;
import android.view.MotionEvent;

class LargeViewGestureListener extends
  GestureDetector.SimpleOnGestureListener {
 final EcgWave12LargeView view;
 LargeViewGestureListener(EcgWave12LargeView view) {
  this.view = view;
 }
 @Override
 public boolean onDoubleTap(MotionEvent e) {
  return super.onDoubleTap(e);
 }
 @Override
 public void onLongPress(MotionEvent e) {
 }
}
