package com.dallatec.Activity;

import android.app.Activity;

/**
 * Base of the list screens embedded in the main tab surface; holds the working mode read when the
 * views are set up.
 */
public abstract class NetConnectActivity extends Activity
{
	/**
	 * Stays 0 until a subclass sets it while setting up its views.
	 */
	protected int workingMode;
}
