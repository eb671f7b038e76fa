/*
 * Relays upload progress from UploadManager into ExamUploadTask's progress bar through a
 * one-element array.
 */
package com.dallatec.Activity;

import com.dallatec.task.ProgressListener;

class UploadProgressForwarder implements ProgressListener {
	final ExamUploadTask task;

	UploadProgressForwarder(ExamUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long current) {
		task.postProgress(new Long[]{current});
	}
}
