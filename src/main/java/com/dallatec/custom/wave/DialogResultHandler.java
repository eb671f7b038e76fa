/*
 * Receives the GainDialog result for EcgWave12AllView. It stores the chosen mode as gainMode,
 * reapplies waveRect, re-splits the leads, redraws everything and invalidates so the new gain
 * shows.
 */
package com.dallatec.custom.wave;

import com.dallatec.Activity.ValueResultCallback;

class DialogResultHandler implements ValueResultCallback {
 final AllViewGestureListener owner;
 DialogResultHandler(AllViewGestureListener owner) {
  this.owner = owner;
 }
 @Override
 public void onResult(int mode, Object o) {
  owner.view.gainMode = mode;
  owner.view.setmWaveRect(owner.view.waveRect);
  owner.view.splitLeads();
  owner.view.drawAll();
  owner.view.invalidate();
 }
}
