/*
 * Loads a dept list off the UI thread when a dept field gains focus, then opens the choice dialog
 * on the UI thread. doInBackground packs the result into a Message, handleResult reads it, and
 * queryType carries the requested kind between them. A loading dialog appears only when the
 * working mode is 701.
 */
package com.dallatec.custom;

import android.os.AsyncTask;
import android.os.Message;

import com.dallatec.Activity.DialogCallback;
import com.dallatec.Activity.LoadingDialog;
import com.dallatec.R;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.netexception.NetConnectException;
import com.dallatec.util.AppSettings;

import java.util.List;

class DeptLoadTask extends AsyncTask<Integer, Void, Message> implements DialogCallback {

	private LoadingDialog progressDialog;
	/**
	 * Used only until onPreExecute reads the mode from AppSettings.
	 */
	private int workingMode = 700;
	private int queryType;
	final OrderQueryDialog owner;

	DeptLoadTask(OrderQueryDialog orderQueryDialog) {
		owner = orderQueryDialog;
	}

	@Override
	protected Message doInBackground(Integer... params) {
		queryType = params[0];
		Message msg = new Message();
		try {
			// what is 0 for a non-empty list, 3 for a null or empty one, 2 for NetConnectException
			// and 1 for any other exception; only 0 leads to a dialog.
			switch (queryType) {
			case R.id.query_applyOff:
				List<Req_dept_dict> reqDepts = owner.deptRepository.listReqDepts();
				msg.obj = reqDepts;
				if (reqDepts == null || reqDepts.size() <= 0) {
					msg.what = 3;
				} else {
					msg.what = 0;
				}
				break;
			case R.id.query_checkOffice:
				List<Dept_dict> depts = owner.deptRepository.listDepts();
				msg.obj = depts;
				if (depts == null || depts.size() <= 0) {
					msg.what = 3;
				} else {
					msg.what = 0;
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof NetConnectException) {
				msg.what = 2;
			} else {
				msg.what = 1;
			}
		}
		return msg;
	}

	@Override
	public void onDialogCancel() {
		// After cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so
		// handleResult does not run.
		cancel(true);
	}

	@SuppressWarnings("unchecked")
	protected void handleResult(Message msg) {
		switch (msg.what) {
		case 0:
			switch (queryType) {
			case R.id.query_applyOff:
				List<Req_dept_dict> reqDepts = (List<Req_dept_dict>) msg.obj;
				owner.showDeptDialog(queryType, reqDepts);
				break;
			case R.id.query_checkOffice:
				List<Dept_dict> depts = (List<Dept_dict>) msg.obj;
				owner.showDeptDialog(queryType, depts);
				break;
			}
			break;
		default:
			break;
		}
		// workingMode was set in onPreExecute, so progressDialog exists exactly when this is 701.
		if (workingMode == 701) {
			progressDialog.dismiss();
		}
		// Focus leaves the dept field so focusing it again loads the list again.
		owner.scrollView.requestFocus();
		owner.scrollView.setFocusable(true);
	}

	@Override
	protected void onPreExecute() {
		workingMode = AppSettings.getInstance().getWorkingMode();
		if (workingMode == 701) {
			progressDialog = new LoadingDialog(owner.context, false);
			progressDialog.showWithCallback("", "", this);
		}
	}

	@Override
	protected void onPostExecute(Message msg) {
		handleResult(msg);
	}
}
