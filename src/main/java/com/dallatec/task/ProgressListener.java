package com.dallatec.task;

/**
 * This is an interface to be registered with a transfer operation to
 * receive callbacks about the progress.
 */
public interface ProgressListener {
	/**
	 * Receives the running total since the last reset, not a per-chunk delta.
	 */
	public void onProgress(long progress);
}
