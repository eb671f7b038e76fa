/*
 * Closes the other-settings activity's current dialog when the bound view is clicked, without
 * reading or saving anything.
 */
package com.dallatec.setting;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final OtherSettingPreActivity activity;

    DialogDismissClickListener(OtherSettingPreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
