/*
 * Callback passed to the upload dialog for error 1000; it ignores both arguments and opens the
 * result screen.
 */
package com.dallatec.Activity;

class PrimaryStopCallback implements ValueResultCallback {
	final EcgMessageHandler handler;

	PrimaryStopCallback(EcgMessageHandler h) {
		this.handler = h;
	}

	public void onResult(int totalProgress, Object progress) {
		handler.activity.openResultScreen();
	}
}
