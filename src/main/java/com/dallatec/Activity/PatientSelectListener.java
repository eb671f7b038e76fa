/*
 * Holds one saved order and hands it to form.openEcgScreen when the dialog button is clicked; the
 * order is captured at construction, not read from the form at click time.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.bean.form.Order_form;

/**
 * "Start sampling?" answered yes: opens acquisition with the saved order.
 */
class PatientSelectListener implements DialogInterface.OnClickListener {

    PatientSelectListener(final NewOrderDialog form, Order_form orderForm) {
        this.form = form;
        this.orderForm = orderForm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.openEcgScreen(orderForm);
    }

    final NewOrderDialog form;
    private final Order_form orderForm;
}
