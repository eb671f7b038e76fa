/*
 * Stop-button handler used with an UploadManager: counts the click, aborts the manager if one was
 * given, and closes the upload dialog. Unlike UploadStopListener it sends no 1007 message.
 */
package com.dallatec.Activity;

import android.view.View;

import com.dallatec.task.UploadManager;

class UploadCancelListener implements View.OnClickListener {
    final UploadDialog owner;
    private final UploadManager callback;

    UploadCancelListener(UploadDialog owner, UploadManager callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onClick(View view) {
        owner.clickCount++;
        if (callback != null)
            callback.abort();
        owner.dismissDialog();
    }
}
