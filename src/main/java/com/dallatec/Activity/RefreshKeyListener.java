/*
 * Hides the keyboard on every key event in the dialog, then returns false so the key is still
 * handled normally.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RefreshKeyListener implements DialogInterface.OnKeyListener {

    RefreshKeyListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        form.hideKeyboard();
        return false;
    }

    final NewOrderDialog form;
}
