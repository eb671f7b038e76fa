/*
 * Callback that is handed a running total of bytes received so far.
 */
package com.dallatec.socket.report;

public interface ProgressListener {
	void onProgress(int progress);
}
