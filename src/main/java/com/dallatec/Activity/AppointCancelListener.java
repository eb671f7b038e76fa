/*
 * Negative-button handler for the appointment prompt that AppointCheckTask shows; its click runs
 * no code.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class AppointCancelListener implements DialogInterface.OnClickListener {
    final AppointCheckTask task;

    AppointCancelListener(AppointCheckTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
