/*
 * Dialog button handler whose click runs no code of its own. The dialog's own dismissal is the
 * only effect.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
    final EcgFileActivity activity;

    NoOpDialogListener(EcgFileActivity aFileActivity) {
        super();
        activity = aFileActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //just be closed
    }
}
