/*
 * When the patient ID field loses focus in an add dialog, starts a SaveOrderTask in mode 0 with no
 * dialog.
 */
package com.dallatec.Activity;

import android.view.View;

import com.dallatec.util.StringUtils;

class OrderFocusListener2 implements View.OnFocusChangeListener {
    final NewOrderDialog host;

    OrderFocusListener2(NewOrderDialog host) {
        this.host = host;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        // submitting is set once a save succeeds, so later focus changes do not start another
        // save.
        if (!hasFocus && !StringUtils.isBlank(host.buildPatientId())
                && host.isAdd && !host.submitting)
            new SaveOrderTask(host).execute(0, null);
    }
}
