/*
 * Callback passed to the upload dialog for error 1001; it ignores both arguments and only opens
 * the result screen.
 */
package com.dallatec.Activity;

class SecondaryStopCallback implements ValueResultCallback {
	final EcgMessageHandler handler;

	SecondaryStopCallback(EcgMessageHandler h) {
		this.handler = h;
	}

	public void onResult(int totalProgress, Object anObject) {
		handler.activity.openResultScreen();
	}
}
