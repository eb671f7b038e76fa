package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.bean.form.Order_form;

/**
 * Fills the form with the order's patient, then calls showHistoryDialog with false.
 */
class PatientConfirmListener implements DialogInterface.OnClickListener {

    PatientConfirmListener(final FilterPopup form, Order_form orderForm) {
        this.form = form;
        this.orderForm = orderForm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.setOrderFormPatient(null, orderForm.getPatient_info());
        form.showHistoryDialog(false);
    }

    final FilterPopup form;
    private final Order_form orderForm;
}
