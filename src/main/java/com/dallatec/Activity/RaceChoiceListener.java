/*
 * Applies a race picked from a list dialog: stores the index in form.race, shows the matching
 * pat_race_array label in the race field, hides the keyboard and dismisses the dialog.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dallatec.R;
import com.dallatec.util.AppSettings;

class RaceChoiceListener implements DialogInterface.OnClickListener {
    final NewOrderDialog form;

    RaceChoiceListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Dialog alertDialog = (Dialog) dialog;
        form.race = which;
        String race = AppSettings.getInstance().getArrayItem(R.array.pat_race_array, which);
        form.raceEdit.setText(race);
        form.hideKeyboard();
        alertDialog.dismiss();
    }
}
