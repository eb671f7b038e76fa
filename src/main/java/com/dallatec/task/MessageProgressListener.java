package com.dallatec.task;

import com.dallatec.util.NoOpSink;

/**
 * Progress Listener
 */
class MessageProgressListener implements ProgressListener {

	/**
	 * Task that posts the progress messages
	 */
	final UploadTask task;

	/**
	 * Create progress listener
	 * 
	 * @param task
	 */
	MessageProgressListener(final UploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(final long progress) {
		NoOpSink.ignore(progress + "------------>");
		// Each progress update is sent to the task's handler as message 1006 with the running
		// total.
		task.postMessage(1006, Long.valueOf(progress));
	}
}
