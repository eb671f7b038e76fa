/*
 * Prepares an order in the background and, on success, opens the ECG screen for it. Callers pass a
 * mode and a dialog; OrderFocusListener2 uses mode 0 with no dialog. Mode 1 adds failure toasts
 * and the record-full case, and mode 0 ends with a soft keyboard toggle. A cancelable progress
 * dialog is shown in onPreExecute and dismissed in handleResult.
 */
package com.dallatec.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.util.DialogUtil;

class SaveOrderTask extends
        AsyncTask<Object, Void, Message> implements DialogCallback {
    private LoadingDialog progressDialog;
    final NewOrderDialog host;

    SaveOrderTask(NewOrderDialog host) {
        this.host = host;
    }

    protected Message saveInBackground(Object... params) {
        // params must hold an Integer mode and a DialogInterface or null; other types throw
        // ClassCastException before the try is reached.
        int mode = (Integer) params[0];
        DialogInterface dialog = (DialogInterface) params[1];
        Message message = new Message();
        try {
            message.arg1 = mode;
            // prepareOrder may return null; handleResult then decides by mode and recordFull.
            message.obj = new Object[]{host.prepareOrder(), dialog};
            message.what = 0;
        } catch (Exception e) {
            e.printStackTrace();
            host.setErrorCode(message, e);
        }
        return message;
    }

    @Override
    public void onDialogCancel() {
        // Cancelling through the progress dialog stops onPostExecute, so handleResult does not
        // run.
        cancel(true);
    }

    protected void handleResult(Message msg) {
        progressDialog.dismiss();
        Order_form order;
        DialogInterface dialog;
        int mode = msg.arg1;
        switch (msg.what) {
            case 0:
                // Setting submitting stops OrderFocusListener2 from starting a second save.
                host.submitting = true;
                Object[] objs = (Object[]) msg.obj;
                order = (Order_form) objs[0];
                dialog = (DialogInterface) objs[1];

                switch (mode) {
                    case 0:
                        if (order != null)
                            host.openEcgScreen(order);
                        break;
                    case 1:
                        // With no order in mode 1, the dialog's showing flag is cleared unless the
                        // record is full, which shows a toast instead.
                        if (order != null)
                            host.openEcgScreen(order);
                        else if (!host.recordFull)
                            host.clearShowingFlag(dialog);
                        else
                            DialogUtil.showToast(host.context, R.string.order_record_full);
                        break;
                }
                break;
            case 1:
                // Failures in mode 0 show nothing.
                if (mode == 1) {
                    DialogUtil.showToast(host.context, R.string.msg_server_con_fail);
                }
                break;
            case 2:
                if (mode == 1) {
                    DialogUtil.showToast(host.context, R.string.msg_connect_fail);
                }
                break;
            case 3:
                if (mode == 1) {
                    DialogUtil.showToast(host.context, R.string.msg_server_con_fail);
                }
                break;
        }

        // The keyboard toggle runs in mode 0 for every result code, success or failure.
        if (mode == 0) {
            InputMethodManager imm = (InputMethodManager) host.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    @Override
    protected Message doInBackground(Object... params) {
        return saveInBackground(params);
    }

    protected void onPostExecute(final Message msg) {
        handleResult(msg);
    }

    protected void onPreExecute() {
        progressDialog = new LoadingDialog(host.context, false);
        progressDialog.showWithCallback("", "", this);
    }
}
