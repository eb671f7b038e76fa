/*
 * Progress callback that printItem passes to the download; it holds the repository but ignores
 * every progress update.
 */
package com.dallatec.data2;

import com.dallatec.task.ProgressListener;

class PrintProgressListener implements ProgressListener {
	final ExamRepository2 repository;

	PrintProgressListener(ExamRepository2 repository) {
		this.repository = repository;
	}

	@Override
	public void onProgress(long pos) {
	}
}
