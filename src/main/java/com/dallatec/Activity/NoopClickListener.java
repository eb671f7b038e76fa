/*
 * Dialog button handler whose click does nothing beyond the dialog's own handling of the button.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {

    NoopClickListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

    final NewOrderDialog form;
}
