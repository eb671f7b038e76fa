/*
 * Records each checkbox toggle in the multi-select dialog into the preference's checkedStates
 * array, indexed by the tapped item, so the preference holds the current choices.
 */
package com.dallatec.setting;

import android.content.DialogInterface;

class FixedMultiSelectChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final FixedMultiSelectListPreference preference;

    FixedMultiSelectChoiceListener(FixedMultiSelectListPreference preference) {
        this.preference = preference;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        preference.checkedStates[which] = isChecked;
    }

}
