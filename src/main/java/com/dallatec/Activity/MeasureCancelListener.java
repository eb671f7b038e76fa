/*
 * Releases the screen lock when the measurement dialog is cancelled rather than closed by its
 * buttons, balancing lockScreen in show().
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class MeasureCancelListener implements DialogInterface.OnCancelListener {
        final MeasureEditDialog owner;

        MeasureCancelListener(MeasureEditDialog measureEditDialog) {
            owner = measureEditDialog;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            owner.screenLock.unlockScreen();
        }
    }
