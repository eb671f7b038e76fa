package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.bean.form.Order_form;

/**
 * Fills the form with the patient from the given order whichever button is pressed.
 */
class PatientSelectListener implements DialogInterface.OnClickListener {

    PatientSelectListener(final FilterPopup form, Order_form orderForm) {
        this.form = form;
        this.orderForm = orderForm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.setOrderFormPatient(null, orderForm.getPatient_info());
    }

    final FilterPopup form;
    private final Order_form orderForm;
}
