/*
 * Dialog button handler with an empty onClick body. Pressing the button triggers nothing in the
 * file activity.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class ReturnDialogListener implements DialogInterface.OnClickListener {

    final EcgFileActivity activity;

    ReturnDialogListener(EcgFileActivity aFileActivity) {
        super();
        activity = aFileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
