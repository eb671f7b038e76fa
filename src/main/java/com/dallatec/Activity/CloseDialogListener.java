/*
 * Dialog button handler whose click runs no code of its own. Pressing the button only lets the
 * dialog close as it normally does.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {

    final EcgFileActivity activity;

    CloseDialogListener(EcgFileActivity aFileActivity) {
        super();
        activity = aFileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
