/*
 * Stop-button handler used with an UploadTask: counts the click, cancels the task if one was
 * given, and closes the dialog.
 */
package com.dallatec.Activity;

import android.view.View;

import com.dallatec.task.UploadTask;

class UploadStopListener implements View.OnClickListener {
    final UploadDialog owner;
    private final UploadTask callback;

    UploadStopListener(UploadDialog owner, UploadTask callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void onClick(View view) {
        owner.clickCount++;
        if (callback != null)
            callback.cancel();
        // Only the first click since the dialog was built posts message 1007, 50 ms later; repeat
        // clicks send nothing.
        if (owner.clickCount <= 1)
            owner.handler.sendEmptyMessageDelayed(1007, 50L);
        owner.dismissDialog();
    }
}
