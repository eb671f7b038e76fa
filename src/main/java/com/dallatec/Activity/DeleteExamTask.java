/*
 * Deletes the selected exams off the UI thread and reloads the current page. onPreExecute shows a
 * cancellable loading dialog and snapshots the search text, which the background step then uses
 * for the recount and requery. On success onResult refills the adapter and clears the selection;
 * on failure it restores the page and shows a toast; in both cases it then closes the dialog.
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

class DeleteExamTask extends AsyncTask implements DialogCallback {
	/**
	 * Search text captured on the UI thread before the background step runs.
	 */
	private String currentPath = "";
	private ArrayList<Exam_item_info> selectedExams;
	private LoadingDialog progressDialog;
	final EcgFileActivity activity;
	DeleteExamTask(EcgFileActivity activity) {
		this.activity = activity;
	}
	/**
	 * The first argument is the list to delete; the total is refreshed before the page query so
	 * the page controls match the new count.
	 */
	protected Message deleteExams(ArrayList<Exam_item_info>... parm) {
		selectedExams = parm[0];
		Message result = new Message();
		try {
			activity.authorityManager.deleteItems(selectedExams);
			long count = activity.authorityManager.countExamsByKey(currentPath);
			activity.setTotalCount(count);

			List<Exam_item_info> data = activity.authorityManager.queryItems(activity.currentPage, activity.pageSize, currentPath);
			result.obj = data;
			result.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			EcgConstants.setMessageWhat(e, result);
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
			List<Exam_item_info> data = ((List<Exam_item_info>) result.obj);
			if (data != null) {
				activity.fileAdapter.refreshList();
				activity.fileAdapter.addItems(data, 0);
			}
			// Only the checkbox for the active selection mode is cleared; selected-list mode also
			// empties the selected keys.
			if (activity.usingSelectedList) {
				activity.usingSelectedList = false;
				activity.selectedKeys.clear();
				if (activity.cancelSelectCheck.isChecked())
					activity.cancelSelectCheck.setChecked(false);
			} else {
				if (activity.selectAllCheck.isChecked())
					activity.selectAllCheck.setChecked(false);
			}
			activity.updatePageControls();
			break;

		case 1:
			activity.restorePage();
			Toast.makeText(activity, R.string.msg_delete_fail,
					500).show();
			break;

		case 2:
			activity.restorePage();
			Toast.makeText(activity, R.string.msg_net_no_connect,
					500).show();
			break;

		case 3:
			activity.restorePage();
			Toast.makeText(activity, R.string.msg_delete_fail,
					500).show();
			break;
		}
		progressDialog.dismiss();
	}

	// 多线程处理

	@Override
	protected Object doInBackground(Object... params) {
		return deleteExams((ArrayList<Exam_item_info>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Message) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.showWithCallback("", "", this);
		currentPath = activity.getSearchText();
	}
}
