/*
 * Deletes a batch of exams off the UI thread and then reloads the current page of the file
 * activity. onPreExecute shows a cancellable loading dialog and captures the search text.
 * doInBackground turns the given keys into exam records, deletes them, recounts the exams matching
 * that search text and queries the current page. handleResult then runs on the UI thread: it
 * rebuilds the list on success, or restores the page and shows a toast on failure, and finally
 * dismisses the dialog. The Message's what carries the outcome: 0 for success, otherwise the code
 * chosen by EcgConstants.setMessageWhat.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.util.EcgConstants;

import java.util.ArrayList;
import java.util.List;

class BatchDeleteTask extends AsyncTask<ArrayList<String>, Void, Message> implements DialogCallback {
    final EcgFileActivity activity;
    private LoadingDialog progressDialog;
    /**
     * Filled in onPreExecute with the current search text. The background count and page query
     * both filter by it.
     */
    private String sessionKey = "";
    private ArrayList<Exam_item_info> exams;
    private ArrayList<String> paths;

    BatchDeleteTask(EcgFileActivity aFileActivity) {
        super();
        activity = aFileActivity;
    }

    @Override
    protected Message doInBackground(ArrayList<String>... params) {
        return deleteExams(params);
    }

    protected Message deleteExams(ArrayList<String>... params) {
        // Only the first parameter list is read.
        paths = params[0];
        Message message = new Message();
        try {
            // The keys are resolved to full exam records, which deleteItems then removes.
            exams = (ArrayList<Exam_item_info>) activity.authorityManager.queryItemsByList(paths, null);

            ///delete the exams from archive
            activity.authorityManager.deleteItems(exams);
            //recheck the count of archive
            long totalExamCount = activity.authorityManager.countExamsByKey(sessionKey);
            // The total is recomputed after the deletion so the page controls reflect the smaller
            // count. queryItems then fetches the current page with the activity's page size.
            activity.setTotalCount(totalExamCount);
            // 重新查询检查记录
            message.obj = activity.authorityManager.queryItems(activity.currentPage, activity.pageSize, sessionKey);
            message.what = 0;
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception obj stays unset and setMessageWhat picks the failure code that
            // handleResult switches on.
            EcgConstants.setMessageWhat(e, message);
        }
        return message;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new LoadingDialog(activity);
        progressDialog.showWithCallback("", "", this);
        // This runs on the UI thread before doInBackground starts, so the background work sees the
        // search text shown when the delete began.
        sessionKey = activity.getSearchText();
    }

    @Override
    protected void onPostExecute(Message message) {
        handleResult(message);
    }

    protected void handleResult(Message message) {
        switch (message.what) {
            case 0: {
                List<Exam_item_info> items = (List<Exam_item_info>) message.obj;
                // 数据有更新，刷新界面上的显示
                if (items != null) {
                    activity.fileAdapter.refreshList();
                    activity.fileAdapter.addItems(items, 0);
                }
                // The cancel-selection checkbox is unchecked in both branches. Selected-list mode
                // is also left, and its saved keys are cleared.
                if (activity.usingSelectedList) {
                    activity.usingSelectedList = false;
                    activity.selectedKeys.clear();
                    if (activity.cancelSelectCheck.isChecked()) {
                        activity.cancelSelectCheck.setChecked(false);
                    }
                } else {
                    if (activity.cancelSelectCheck.isChecked()) {
                        activity.cancelSelectCheck.setChecked(false);
                    }
                }
                activity.updatePageControls();
                break;
            }
            case 1:
                activity.restorePage();
                Toast.makeText(activity, R.string.msg_delete_fail, 500).show();
                break;
            case 2:
                activity.restorePage();
                Toast.makeText(activity, R.string.msg_net_no_connect, 500).show();
                break;
            case 3:
                activity.restorePage();
                Toast.makeText(activity, R.string.msg_delete_fail, 500).show();
                break;
        }
        //关闭progressbar的dialog
        progressDialog.dismiss();
    }

    @Override
    public void onDialogCancel() {
        // cancel(true) may interrupt the background work. AsyncTask then calls onCancelled instead
        // of onPostExecute, so handleResult does not run.
        this.cancel(true);
    }

}
