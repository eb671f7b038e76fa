/*
 * Cancel listener tied to an FtpPreference; its onCancel body is empty, so cancelling the dialog
 * changes no state here.
 */
package com.dallatec.setting;

import android.content.DialogInterface;

class FtpPreferenceCancelListener implements DialogInterface.OnCancelListener {

    final FtpPreference preference;

    FtpPreferenceCancelListener(FtpPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

}
