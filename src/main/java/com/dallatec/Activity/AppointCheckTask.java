/*
 * Checks off the UI thread whether a chosen exam may be pulled, then on the UI thread either pulls
 * it at once or asks the user first. onPreExecute opens a loading dialog that onResult closes, so
 * the dialog field is set before any result arrives. The background step may clear the activity's
 * shared isDiagnosing flag, and that flag decides which path is taken.
 */
package com.dallatec.Activity;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.custom.TitledDialogBuilder;
import com.dallatec.util.EcgConstants;

class AppointCheckTask extends AsyncTask {
	private LoadingDialog progressDialog;
	/**
	 * Set by checkAppointment so the confirm listener can later pull the same exam.
	 */
	Exam_item_info exam;
	final EcgFileActivity activity;

	AppointCheckTask(EcgFileActivity activity) {
		this.activity = activity;
	}

	protected Message checkAppointment(Exam_item_info... parm) {

		Message result = new Message();
		exam = parm[0];
		try {
			if (!activity.fileManager.checkItem(exam)) {
				activity.isDiagnosing = false;
			}
			// obj is true only if isDiagnosing was already true and checkItem passed.
			result.obj = activity.isDiagnosing;
			result.what = 0;
		} catch (Exception e) {
			e.printStackTrace();
			EcgConstants.setMessageWhat(e, result);
		}

		return result;
	}

	protected void onResult(Message result) {
		progressDialog.dismiss();
		switch (result.what) {
		case 0:
			// A true flag asks for confirmation first; false pulls the exam directly.
			if ((Boolean) result.obj) {
				AlertDialog ad = new TitledDialogBuilder(
						activity)
						.setTitleResId(R.string.msg_exam_record_appoint)
						.setPositiveButton(
								R.string.login_ok,
								new AppointConfirmListener(
										AppointCheckTask.this))
						.setNegativeButton(R.string.login_cancel,
								new AppointCancelListener(AppointCheckTask.this))
						.create();
				ad.setCancelable(false);
				ad.show();
			} else {
				activity.pullExam(exam);
			}
			break;

		case 1:
			Toast.makeText(activity, R.string.msg_connect_fail,
					500).show();
			break;

		case 2:
			Toast.makeText(activity, R.string.msg_net_no_connect,
					500).show();
			break;

		case 3:
			Toast.makeText(activity, R.string.msg_server_con_fail,
					500).show();
			break;
		}
	}

	// 多线程处理
	@Override
	protected Object doInBackground(Object... params) {
		return checkAppointment((Exam_item_info) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Message) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(activity);
		progressDialog.showMessage("", "");
	}

}
