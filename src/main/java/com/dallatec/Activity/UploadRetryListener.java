/*
 * Retry-button handler that closes the upload dialog first and then calls the retry callback with
 * code 0 and no data.
 */
package com.dallatec.Activity;

import android.view.View;

class UploadRetryListener implements View.OnClickListener {
    final UploadDialog owner;
    private final ValueResultCallback retryCallback;

    UploadRetryListener(UploadDialog owner, ValueResultCallback retryCallback) {
        this.owner = owner;
        this.retryCallback = retryCallback;
    }

    public void onClick(View view) {
        owner.dismissDialog();
        retryCallback.onResult(0, null);
    }
}
