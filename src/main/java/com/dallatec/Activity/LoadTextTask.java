/*
 * Generates a new patient ID in the background and writes it into the order dialog's patient ID
 * field. onPreExecute reads the working mode and, only in mode 701, shows a progress dialog whose
 * cancel stops the task. loadInBackground fills a Message with what 0 and the ID, or lets the host
 * set an error code, and onPostExecute hands that Message to showText.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;

import com.dallatec.util.AppSettings;

class LoadTextTask extends AsyncTask<Object, Void, Message> implements DialogCallback {
    private LoadingDialog progressDialog;
    private int mode;
    final NewOrderDialog host;

    LoadTextTask(NewOrderDialog host) {
        this.host = host;
    }

    protected Message loadInBackground(Object... params) {
        Message message = new Message();
        try {
            message.obj = host.patientRecord.createPatientId();
            message.what = 0;
        } catch (Exception e) {
            e.printStackTrace();
            host.setErrorCode(message, e);
        }
        return message;
    }


    @Override
    public void onDialogCancel() {
        // After cancel, AsyncTask skips onPostExecute, so showText does not run.
        cancel(true);
    }

    protected void showText(Message msg) {
        // Only what 0 updates the field; error codes leave the current text unchanged.
        switch (msg.what) {
            case 0:
                String detail = (String) msg.obj;
                host.patientIdEdit.setText(detail);
                break;
        }
        // mode was captured in onPreExecute, so the dialog is dismissed only in the mode that
        // created it.
        if (mode == 701)
            progressDialog.dismiss();
    }

    @Override
    protected Message doInBackground(Object... params) {
        return loadInBackground(params);
    }

    protected void onPostExecute(final Message msg) {
        showText(msg);
    }

    protected void onPreExecute() {
        mode = AppSettings.getInstance().getWorkingMode();
        // only this working mode shows a progress dialog while loading
        if (mode == 701) {
            progressDialog = new LoadingDialog(host.context, false);
            progressDialog.showWithCallback("", "", this);
        }
    }

}
