/*
 * Touch handler for the wave area. It feeds each event to a GestureDetector, where a long press
 * opens the lead picker. Horizontal drags that start on the first row's gradient become
 * updateGradient calls on every row. A down also stops any running scroll animation in the
 * activity's waveViews. The caller sets lead and holders, and LeadSelectListener reads them.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dallatec.ecg110.picture.EcgWaveFormView;

import java.util.ArrayList;

public class WaveTouchListener implements View.OnTouchListener {
	Context context = null;
	private EcgWaveActivity activity;
	private Point lastPoint = null;
	private boolean downInGradient = false;
	int lead = 0;
	ArrayList<WaveItemHolder> holders;
	GestureDetector gd;
	/**
	 * This is a field initializer, so it exists before the constructor builds gd with it.
	 */
	GestureDetector.SimpleOnGestureListener gestureListener = new LeadChoiceGestureListener(
			this);

	public WaveTouchListener(Context context) {
		this.context = context;
		// The context must be an EcgWaveActivity, or this cast throws.
		activity = ((EcgWaveActivity) context);
		gd = new GestureDetector(this.context, gestureListener);
	}

	public void setLead(int n) {
		this.lead = n;
	}

	public void setHolders(ArrayList<WaveItemHolder> holders) {
		this.holders = holders;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int dX = 0;
		gd.onTouchEvent(event);
		final int action = event.getAction();
		Point currentPoint = new Point((int) event.getX(), (int) event.getY());
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (activity.waveViews != null && activity.waveViews.size() > 0) {
				for (EcgWaveFormView waveView : activity.waveViews) {
					if (!waveView.getScroller().isFinished()) {
						waveView.getScroller().abortAnimation();
					}
				}
			}
			lastPoint = currentPoint;

			if (holders == null || holders.size() == 0) {
				break;
			} else {
				// Only the first row's view decides whether the press hit the gradient. Every row
				// then gets the press point with a delta of 0.
				downInGradient = holders.get(0).waveView.hitGradient(lastPoint);
				for (WaveItemHolder h : holders) {
					h.waveView.updateGradient(context, currentPoint,
							0);
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			lastPoint = null;
			downInGradient = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// dX is still 0 here, so a cancel returns false, while every other action returns
			// true.
			return (dX != 0);
		case MotionEvent.ACTION_MOVE:
			Point thisPoint = new Point((int) event.getX(), (int) event.getY());
			if (lastPoint != null) {
				// Delta since the last event, e.g. x 100 then 112 gives 12. lastPoint advances on
				// each move, so deltas do not accumulate.
				dX = thisPoint.x - lastPoint.x;
			}
			if (this.downInGradient && dX != 0 && holders != null && holders.size() != 0) {
				for (WaveItemHolder h : holders) {
					h.waveView.updateGradient(context, thisPoint, dX);
				}
			}
			lastPoint = thisPoint;
			break;
		default:
			break;
		}
		return true;
	}
}
