/*
 * Takes the selected exam paths and, off the UI thread, queries the matching exams that carry the
 * UPLOADED state label. A non-empty result goes to the activity's uploadExams. An empty result or
 * any query error shows the same upload_select_over toast, and the loading dialog closes in every
 * case.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.ecg110.protocol.codes.UploadState;

import java.util.ArrayList;

class UploadSelectTask extends AsyncTask {
	ArrayList<String> selectedPaths = null;
	LoadingDialog progressDialog;
	final EcgFileActivity activity;

	UploadSelectTask(EcgFileActivity activity) {
		this.activity = activity;
	}

	protected Message queryUploaded(ArrayList<String>... parm) {
		// The first argument is the list of path strings passed to queryItemsByList.
		selectedPaths = parm[0];
		Message result = new Message();
		try {
			ArrayList<Exam_item_info> uploaded = (ArrayList<Exam_item_info>) activity.authorityManager.queryItemsByList(selectedPaths, UploadState.UPLOADED.getLabel());
			result.obj = uploaded;
			result.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception maps to 1; no network case is told apart here.
			result.what = 1;
		}

		return result;
	}

	protected void onResult(Message result) {
		switch (result.what) {
		case 0:
			ArrayList<Exam_item_info> list = ((ArrayList<Exam_item_info>) result.obj);
			// A null list is treated the same as an empty one.
			if (list != null && list.size() > 0) {
				activity.uploadExams(list);
			} else {
				Toast.makeText(activity, R.string.upload_select_over,
						500).show();
			}
			break;

		case 1:
			Toast.makeText(activity, R.string.upload_select_over,
					500).show();
			break;

		}
		progressDialog.dismiss();
	}

	// 多线程处理

	@Override
	protected Object doInBackground(Object... params) {
		return queryUploaded((ArrayList<String>[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Message) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity, false);
		progressDialog.show();
	}
}
