package com.dallatec.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

/**
 * Screen size and density of the context's display, and the orientation lock that dialogs hold
 * while they are shown (only when the context is an Activity).
 */
public class ScreenMetrics {
	private final Context context;
	private final DisplayMetrics metrics;

	public ScreenMetrics(Context context) {
		this.context = context;
		this.metrics = context.getResources().getDisplayMetrics();
	}

	public int getScreenWidth() {
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		return metrics.heightPixels;
	}

	public int getWidth() {
		return getScreenWidth();
	}

	public int getHeight() {
		return getScreenHeight();
	}

	/** True on a landscape (wide) screen. */
	public boolean isLandscape() {
		// A square screen counts as portrait.
		return metrics.widthPixels > metrics.heightPixels;
	}

	public float getDensity() {
		return metrics.density;
	}

	public float getScale() {
		return metrics.density;
	}

	/**
	 * Same pixel count as getScreenWidth, as a float so it can be divided by getUnitWidth without
	 * integer truncation.
	 */
	public float getDisplayWidth() {
		return metrics.widthPixels;
	}

	/** Width of one millimetre in pixels, so getDisplayWidth() / getUnitWidth() is the screen width in mm. */
	public float getUnitWidth() {
		// There are 25.4 mm to the inch, so an xdpi of 254 gives 10 pixels per millimetre.
		return metrics.xdpi / 25.4f;
	}

	/**
	 * With a non-Activity context this and unlockScreen do nothing.
	 */
	public void lockScreen() {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
		}
	}

	/**
	 * UNSPECIFIED replaces whatever orientation the activity requested before, including one set
	 * in the manifest.
	 */
	public void unlockScreen() {
		if (context instanceof Activity) {
			((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}

	/**
	 * init, onShow and registerScreen lock. Every one of them needs a later onDismiss,
	 * unregisterScreen, onFormCancelled, refresh, reset or cancelRequest, or the activity stays
	 * locked.
	 */
	public void init() {
		lockScreen();
	}

	public void onShow() {
		lockScreen();
	}

	public void registerScreen() {
		lockScreen();
	}

	public void onDismiss() {
		unlockScreen();
	}

	public void unregisterScreen() {
		unlockScreen();
	}

	public void onFormCancelled() {
		unlockScreen();
	}

	public void refresh() {
		unlockScreen();
	}

	public void reset() {
		unlockScreen();
	}

	public void cancelRequest() {
		unlockScreen();
	}
}
