/*
 * Builds a patient order off the UI thread, then opens AEcgActivity with it. onPreExecute shows a
 * loading dialog that reports cancellation through onDialogCancel. doInBackground returns a
 * Message whose what code drives handleResult on the UI thread. Code 0 starts AEcgActivity and
 * finishes the owner. Codes 1–3 call gridAdapter.select with the owner's authority, and codes 2
 * and 3 also show a toast. The loading dialog is dismissed after every code.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.util.AppSettings;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.EcgConstants;

/**
 * 后台生成订单并打开心电采集界面
 */
class OrderLoadTask extends AsyncTask implements DialogCallback {

    private LoadingDialog loadingDialog;

    final InitAEcgSurfaceActivity owner;

    OrderLoadTask(InitAEcgSurfaceActivity activity) {
        owner = activity;
    }

    protected Message loadOrder(Intent... intent) {
        // The intent arguments are not read. The order is saved through orderDao only in net mode,
        // and any exception is mapped to a what code by EcgConstants.setMessageWhat.
        Message message = new Message();
        try {
            String patientId = owner.newPatientId();
            Order_form order = owner.buildOrder(patientId);

            if (AppSettings.getInstance().isNetMode()) {
                owner.orderDao.saveOrder(order);
            }

            message.obj = order;
            message.what = 0;
        } catch (Exception e) {
            e.printStackTrace();
            EcgConstants.setMessageWhat(e, message);
        }
        return message;
    }

    @Override
    public void onDialogCancel() {
        // cancel(true) may interrupt the background thread. A cancelled AsyncTask gets onCancelled
        // instead of onPostExecute, so handleResult and its dismiss do not run.
        cancel(true);
    }

    protected void handleResult(Message result) {
        switch (result.what) {
            case 0:
                Order_form order = (Order_form) result.obj;

                Intent intent = new Intent(owner, AEcgActivity.class);
                Bundle orderBundle = new Bundle();
                // The class's simple name keys both the bundle entry and the extra, so the
                // receiver reads it with that same key twice.
                orderBundle.putSerializable(Order_form.class.getSimpleName(),
                        order);
                intent.putExtra(Order_form.class.getSimpleName(), orderBundle);
                owner.startActivity(intent);
                owner.finish();
                break;

            case 1:
                owner.gridAdapter.select(owner.authority);
                break;
            case 2:
                owner.gridAdapter.select(owner.authority);
                DialogUtil
                        .showToast(owner, R.string.msg_net_no_connect);
                break;
            case 3:
                owner.gridAdapter.select(owner.authority);
                DialogUtil.showToast(owner, R.string.msg_connect_fail);
                break;
            default:
                break;
        }
        loadingDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadOrder((Intent[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Message) result);
    }

    @Override
    protected void onPreExecute() {
        loadingDialog = new LoadingDialog(owner);
        loadingDialog.showWithCallback("", "", this);
    }

}
