/*
 * Saves the order dialog's form in the background and applies the result on the UI thread.
 * onPreExecute shows a progress dialog, doInBackground keeps the passed dialog and lets the host
 * build the result Message, and onPostExecute dismisses the progress and branches on the Message's
 * what code. Success with a form reports it to the host callback or asks for exit confirmation,
 * then saves defaults and closes the dialog. Codes 1 to 3 show a failure toast chosen by the form
 * type.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NoOpSink;

class OrderSaveTask extends AsyncTask<DialogInterface, Void, Message> {
    DialogInterface dialog;
    LoadingDialog progressDialog;
    final NewOrderDialog host;

    OrderSaveTask(NewOrderDialog host) {
        this.host = host;
    }

    protected Message saveInBackground(DialogInterface... dialogs) {
        // The caller must pass at least one DialogInterface; dialogs[0] is kept for markShowing
        // after a successful save.
        dialog = dialogs[0];
        return host.buildMessage();
    }

    protected void handleResult(Message message) {
        NoOpSink.ignore("-----dimiss-----" + progressDialog);
        DialogUtil.dismissDialog(progressDialog);

        switch (message.what) {
            case 0:
                // A what of 0 with a null form does nothing, leaving the dialog open.
                if (message.obj != null) {
                    Order_form order_form = (Order_form) message.obj;
                    switch (host.dialogType) {
                        case ORDER_ADD:
                            // The close-sample radio choice hands the new form straight to the
                            // callback; any other choice goes through showExitConfirm instead.
                            if (host.sampleGroup.getCheckedRadioButtonId() == R.id.order_sample_close)
                                host.callback.onResult(host.dialogType.ordinal(), order_form);
                            else {
                                host.showExitConfirm(order_form);
                            }
                            break;
                        case ORDER_EDIT:
                            // Edits from EcgOrderActivity follow the sample choice; from any other
                            // context the callback gets the form and its orderIndex directly.
                            if (host.context instanceof EcgOrderActivity) {
                                if (host.sampleGroup.getCheckedRadioButtonId() == R.id.order_sample_close) {
                                    // For edits the result is an Object array of the form and
                                    // orderIndex, unlike the bare form sent for adds.
                                    host.callback.onResult(host.dialogType.ordinal(), new Object[]{order_form, host.orderIndex});
                                } else {
                                    host.showExitConfirm(order_form);
                                }
                            } else {
                                host.callback.onResult(host.dialogType.ordinal(), new Object[]{order_form, host.orderIndex});
                            }
                            break;
                    }
                    // These steps run for every form type, including EXAM_EDIT, which reaches no
                    // callback above.
                    host.saveDefaults();
                    if (host.fromAnalyse) {
                        host.screenHelper.refresh();
                    }
                    host.markShowing(dialog);
                    host.dismiss();
                }
                break;
            case 1:
                switch (host.dialogType) {
                    case ORDER_ADD:
                        Toast.makeText(host.context, R.string.msg_insert_fail, 500).show();
                        break;
                    default:
                        Toast.makeText(host.context, R.string.msg_update_fail, 500).show();
                        break;
                }
                break;
            case 2:
                switch (host.dialogType) {
                    // Only add dialogs report code 2; other form types show nothing for it.
                    case ORDER_ADD:
                        Toast.makeText(host.context, R.string.msg_net_no_connect, 500).show();
                        break;
                }
                break;
            case 3:
                switch (host.dialogType) {
                    case ORDER_ADD:
                        Toast.makeText(host.context, R.string.msg_insert_fail, 500).show();
                        break;
                    default:
                        Toast.makeText(host.context, R.string.msg_update_fail, 500).show();
                        break;
                }
                break;
        }
    }

    @Override
    protected Message doInBackground(DialogInterface... dialog) {
        return saveInBackground(dialog);
    }

    protected void onPostExecute(final Message message) {
        handleResult(message);
    }

    protected void onPreExecute() {
        progressDialog = new LoadingDialog(host.context, false);
        progressDialog.showMessage("", "");
    }
}
