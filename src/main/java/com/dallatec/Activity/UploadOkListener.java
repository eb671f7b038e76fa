/*
 * OK-button handler for an upload error that sends message 1003, removes queued error codes and
 * closes the dialog. The removals come after the send, so only codes 1000 to 1002 are purged and
 * 1003 stays queued.
 */
package com.dallatec.Activity;

import android.view.View;

class UploadOkListener implements View.OnClickListener {
    final UploadDialog owner;

    UploadOkListener(UploadDialog owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.handler.sendEmptyMessage(1003);
        // drop pending upload error messages
        owner.handler.removeMessages(1000);
        owner.handler.removeMessages(1001);
        owner.handler.removeMessages(1002);
        owner.dismissDialog();
    }
}
