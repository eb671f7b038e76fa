/*
 * Hides the keyboard on every touch event, returning false so the view still handles the touch
 * itself.
 */
package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

class RefreshTouchListener implements View.OnTouchListener {
    final NewOrderDialog form;

    RefreshTouchListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        form.hideKeyboard();
        return false;
    }
}
