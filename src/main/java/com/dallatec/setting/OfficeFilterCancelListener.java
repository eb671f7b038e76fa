/*
 * Marks the office filter preference as cancelled when its dialog is cancelled; the background
 * poll task reads this flag and then stops posting results to the handler.
 */
package com.dallatec.setting;

import android.content.DialogInterface;

class OfficeFilterCancelListener implements DialogInterface.OnCancelListener {

    final OfficeFilterPreference preference;

    OfficeFilterCancelListener(OfficeFilterPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        preference.cancelled = true;
    }
}
