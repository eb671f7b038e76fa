package com.dallatec.Activity;

import java.util.Timer;

/**
 * Sampling clock of AEcgActivity: while recording, HeartbeatTask posts message 20 every second.
 */
class SampleTimer {
	private final AEcgActivity activity;
	private Timer timer;

	SampleTimer(AEcgActivity activity) {
		this.activity = activity;
	}

	void start() {
		// Stopping first keeps a second start from leaving two timers posting message 20.
		stop();
		timer = new Timer();
		// The first tick comes one second after start.
		timer.schedule(new HeartbeatTask(activity), 1000, 1000);
	}

	void stop() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/** A failed save leaves the screen ready for a new recording. */
	void onSaveFailed() {
		stop();
		activity.sampleValues.clear();
		activity.sampleStarted = false;
		activity.showToastResource(com.dallatec.R.string.analyse_savefile_fail, android.view.Gravity.CENTER);
	}
}
