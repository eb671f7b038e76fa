/*
 * Handles taps on the shared EcgWave12AllView. A long press passes the touch's y coordinate to
 * toLeadIndex and then calls show on the view's activity. A confirmed single tap in the top-left
 * corner opens a GainDialog, whose result comes back through DialogResultHandler.
 */
package com.dallatec.custom.wave;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.dallatec.Activity.GainDialog;

class AllViewGestureListener extends
  GestureDetector.SimpleOnGestureListener {
 final EcgWave12AllView view;
 AllViewGestureListener(EcgWave12AllView view) {
  this.view = view;
 }
 @Override
 public void onLongPress(MotionEvent e) {
  view.toLeadIndex((int) e.getY());
  view.getScrollX();
  view.activity.show();
 }
 @Override
 public boolean onSingleTapConfirmed(MotionEvent e) {
  int y = (int) e.getY();
  int x = (int) e.getX();
  // The corner is a square 1.5 times the gap between the first two lead baselines; e.g. baselines
  // 40 and 120 give b = 80, so a tap opens the dialog when x and y are both at most 120.
  int b = view.leadBaselines[1] - view.leadBaselines[0];
  if (y <= b * 3 / 2 && x <= b * 3 / 2) {
   // 导联设置
   new GainDialog(view.context, new DialogResultHandler(this));
  }
  return true;
 }
}
