/*
 * Dialog button handler that passes the owning activity's password dialog to
 * DialogUtil.markDialogShowing when clicked, whichever button it was.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.util.DialogUtil;

class PasswordCancelListener implements DialogInterface.OnClickListener {
    final InitAEcgSurfaceActivity owner;

    PasswordCancelListener(InitAEcgSurfaceActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DialogUtil.markDialogShowing(owner.passwordDialog);
    }
}
