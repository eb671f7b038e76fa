/*
 * Applies the result of an exam list query to the file activity. what 0 replaces the list with the
 * given items, unchecks the cancel-selection box, re-checks rows not locked in selectedKeys while
 * in selected-list mode, and updates the page controls. what 1, 2 and 3 restore the page and toast
 * a query, network or server failure. After any message the loading dialog is dismissed and
 * cleared, and search focus is cleared.
 */
package com.dallatec.Activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;

import java.util.List;

class FileActivityHandler extends Handler {
    final EcgFileActivity activity;

    FileActivityHandler(EcgFileActivity aFileActivity) {
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // this handler must be created on the UI thread to touch views.
        super();
        activity = aFileActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                List<Exam_item_info> items = (List<Exam_item_info>) message.obj;
                //the formerly displayed exam items are erased instantly
                if (items != null) {
                    //prepend every item to order
                    activity.fileAdapter.refreshList();
                    activity.fileAdapter.addItems(items, 0);
                } else {
                    // A null list still empties the view.
                    activity.fileAdapter.refreshList();
                }
                if (activity.cancelSelectCheck.isChecked()) {
                    activity.cancelSelectCheck.setChecked(false);
                }
                if(activity.usingSelectedList){
                    // This runs after refreshList and addItems have reset every check to false, so
                    // rows not locked in selectedKeys become checked again.
                    activity.fileAdapter.checkUnlocked(true);
                }
                activity.updatePageControls();
                break;
            }
            case 1:
                activity.restorePage();
                // A toast is shown only while a loading dialog exists, so a load started without
                // one only restores the page.
                if (activity.loadingDialog != null) {
                    Toast.makeText(activity, R.string.msg_query_fail, 1000).show();
                }
                break;
            case 2:
                activity.restorePage();
                if (activity.loadingDialog != null) {
                    Toast.makeText(activity, R.string.msg_net_no_connect, 1000).show();
                }
                break;
            case 3:
                activity.restorePage();
                if (activity.loadingDialog != null) {
                    Toast.makeText(activity, R.string.msg_server_con_fail, 1000).show();
                }
                break;
        }
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
            activity.loadingDialog = null;
        }
        activity.clearSearchFocus();
    }
}
