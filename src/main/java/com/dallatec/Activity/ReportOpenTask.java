/*
 * Asks the authority manager to produce a report file for one exam off the UI thread, then opens
 * the file with an ACTION_VIEW intent. A non-blank path leaves what at its default of 0, a blank
 * one gives 1, and EcgConstants.setMessageWhat codes any exception. The activity's printStatus
 * counter gates the viewer launch.
 */
package com.dallatec.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.FileUtils;
import com.dallatec.util.StringUtils;

import java.io.File;

class ReportOpenTask extends AsyncTask implements DialogCallback {
    LoadingDialog progressDialog;
    final EcgFileActivity activity;

    ReportOpenTask(EcgFileActivity activity) {
        this.activity = activity;
    }

    protected Message buildReport(Object... parm) {
        Message result = new Message();
        try {
            Exam_item_info examInfo = (Exam_item_info) parm[0];
            // printItem returns the report file path for the exam.
            String reportFile = activity.authorityManager.printItem(examInfo);
            // Message.what defaults to 0, so only the path needs setting on success.
            if (!StringUtils.isBlank(reportFile)) {
                result.obj = reportFile;
            } else {
                result.what = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            EcgConstants.setMessageWhat(e, result);
        }

        return result;
    }

    @Override
    public void onDialogCancel() {
        cancel(true);
    }

    protected void onResult(Message result) {
        switch (result.what) {
        case 0:
            activity.fileAdapter.notifyDataSetChanged();
            // A viewer opens only for a result that arrives while printStatus is 0; the increment
            // keeps a repeated result from launching another.
            if (activity.printStatus == 0) {
                activity.printStatus++;
                // Auto-rotation is turned off before the viewer starts.
                FileUtils.disableAutoRotation(activity);
                // Opens the exported file in a viewer app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File((String) result.obj)));
                activity.startActivity(intent);
            }
            progressDialog.dismiss();
            break;

        // A blank path and code 3 both show the report-failure toast; code 2 shows the no-network
        // toast.
        case 1:
            progressDialog.dismiss();
            Toast.makeText(activity, R.string.msg_report_fail, 500).show();
            break;

        case 2:
            progressDialog.dismiss();
            Toast.makeText(activity, R.string.msg_net_no_connect, 500).show();
            break;

        case 3:
            progressDialog.dismiss();
            Toast.makeText(activity, R.string.msg_report_fail, 500).show();
            break;
        }
    }

    // 多线程处理
    @Override
    protected Object doInBackground(Object... params) {
        return buildReport(params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onResult((Message) result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.showWithCallback("", "", this);
    }
}
