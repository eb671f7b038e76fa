/*
 * Callback passed to the upload dialog for error 1002; it ignores both arguments and only opens
 * the result screen.
 */
package com.dallatec.Activity;

class TertiaryStopCallback implements ValueResultCallback {
	final EcgMessageHandler handler;

	TertiaryStopCallback(EcgMessageHandler h) {
		this.handler = h;
	}

	public void onResult(int waveFormFileLen, Object jsonStr) {
		handler.activity.openResultScreen();
	}
}
