/*
 * When the order dialog is cancelled, notifies form.screenHelper, but only while form.fromAnalyse
 * is set.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

class FormCancelListener implements DialogInterface.OnCancelListener {

    FormCancelListener(final NewOrderDialog form) {
        this.form = form;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (form.fromAnalyse) {
            form.screenHelper.onFormCancelled();
        }
    }
    final NewOrderDialog form;
}
