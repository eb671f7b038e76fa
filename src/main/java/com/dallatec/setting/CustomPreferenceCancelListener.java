/*
 * Cancel listener tied to a CustomPreference; its onCancel body is empty, so cancelling the dialog
 * changes no state here.
 */
package com.dallatec.setting;

import android.content.DialogInterface;

class CustomPreferenceCancelListener implements DialogInterface.OnCancelListener {

    final CustomPreference preference;

    CustomPreferenceCancelListener(CustomPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
