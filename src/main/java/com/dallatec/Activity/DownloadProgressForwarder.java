/*
 * Relays download progress from UploadManager to FtpDownloadTask, wrapping each count in a
 * one-element array for publishProgress.
 */
package com.dallatec.Activity;

import com.dallatec.task.ProgressListener;

class DownloadProgressForwarder implements ProgressListener {
    final FtpDownloadTask task;

    DownloadProgressForwarder(FtpDownloadTask task) {
        this.task = task;
    }

    @Override
    public void onProgress(long current) {
        task.postProgress(new Long[]{current});
    }
}
