/*
 * Counts and loads one page of exams for a search key off the UI thread behind a cancellable
 * loading dialog. The arguments are the key, the page number and the page size. onResult replaces
 * the adapter contents, or on failure restores the page and shows a toast, then closes the dialog
 * and clears search focus.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.netexception.DatabaseException;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.netexception.SocketFailException;

import java.util.ArrayList;
import java.util.List;

class QueryExamTask extends AsyncTask implements DialogCallback {
	private LoadingDialog progressDialog;
	final EcgFileActivity activity;

	QueryExamTask(EcgFileActivity activity) {
		this.activity = activity;
	}

	protected Message queryExams(Object... parm) {
		Message result = new Message();
		try {

			// The total is set before the page query so the page controls reflect it.
			long count = activity.authorityManager.countExamsByKey((String) parm[0]);
			activity.setTotalCount(count);

			List<Exam_item_info> data = activity.authorityManager.queryItems((Integer) parm[1], (Integer) parm[2], (String) parm[0]);
			result.obj = data;
			result.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Database errors and unknown exceptions both map to 1, network loss to 2 and socket
			// failure to 3.
			if (e instanceof DatabaseException) {
				result.what = 1;
			} else if (e instanceof NetConnectException) {
				result.what = 2;
			} else if (e instanceof SocketFailException) {
				result.what = 3;
			} else {
				result.what = 1;
			}
		}
		return result;
	}

	@Override
	public void onDialogCancel() {
		this.cancel(true);
	}

	protected void onResult(Message result) {
		switch (result.what) {
		case 0:
			List<Exam_item_info> data = ((ArrayList<Exam_item_info>) result.obj);
			// An empty or null page only clears the adapter.
			if (data != null && data.size() > 0) {
				activity.fileAdapter.refreshList();
				activity.fileAdapter.addItems(data, 0);
			} else {
				activity.fileAdapter.refreshList();
			}
			// In selected-list mode the freshly loaded rows go through checkUnlocked(true) so the
			// new page follows that mode.
			if (activity.usingSelectedList) {
				activity.fileAdapter.checkUnlocked(true);
			}
			activity.updatePageControls();
			break;
		case 1:
			activity.restorePage();
			Toast.makeText(activity, R.string.msg_query_fail,
					500).show();
			break;

		case 2:
			activity.restorePage();
			Toast.makeText(activity, R.string.msg_net_no_connect,
					500).show();
			break;

		case 3:
			activity.restorePage();
			Toast.makeText(activity, R.string.msg_server_con_fail,
					500).show();
			break;
		}
		progressDialog.dismiss();
		activity.clearSearchFocus();
	}

	// 多线程处理
	@Override
	protected Object doInBackground(Object... params) {
		return queryExams(params);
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
