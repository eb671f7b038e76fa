package com.dallatec.Activity;

import android.content.DialogInterface;

import com.dallatec.bean.form.Order_form;

/**
 * "Start sampling?" answered no: hands the saved order to the list, as without the question.
 */
class PatientConfirmListener implements DialogInterface.OnClickListener {

    PatientConfirmListener(final NewOrderDialog form, Order_form orderForm) {
        this.form = form;
        this.orderForm = orderForm;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        form.callback.onResult(form.dialogType.ordinal(), form.dialogType == FormOperation.ORDER_ADD
                ? orderForm : new Object[]{orderForm, form.orderIndex});
    }

    final NewOrderDialog form;
    private final Order_form orderForm;
}
