/*
 * Posted by EcgWave12LargeView when a scroll drag ends, it animates the view back into range over
 * 1000 ms. Vertically it returns to 0 once the offset passes the wave height minus waveCenter;
 * horizontally it returns into 0..waveRect.width() - displayWidth.
 */
package com.dallatec.custom.wave;

class ScrollSettleTask implements Runnable {
 final EcgWave12LargeView view;
 ScrollSettleTask(EcgWave12LargeView view) {
  this.view = view;
 }
 @Override
 public void run() {
  int currentX = view.getScrollX();
  int currentY = view.getScrollY();
  int o = view.waveRect.height() - (int) view.waveCenter;
  // e.g. height 600 and waveCenter 200 allow up to 400 pixels of vertical drift either way before
  // the view snaps back to 0.
  if (Math.abs(currentY) > o) {
   view.scroller.startScroll(currentX, currentY, 0, -currentY,
     1000);
   view.invalidate();
  }
  if (view.displayWidth + currentX > view.waveRect.width()) {
   int to = view.waveRect.width() - currentX - view.displayWidth;
   view.scroller.startScroll(currentX, currentY, to, 0, 1000);
   view.invalidate();
  } else if (currentX < 0) {
   view.scroller.startScroll(currentX, currentY, -currentX, 0, 1000);
   view.invalidate();
  }
 }
}
