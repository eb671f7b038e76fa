/*
 * Dialog button handler whose click does nothing, so choosing that button starts no activity work.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class NoOpClickListener2 implements DialogInterface.OnClickListener {
    final AEcgActivity activity;

    NoOpClickListener2(AEcgActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int id) {

    }
}
