/*
 * Loads a department list for the order form in the background behind a loading dialog.
 * onPreExecute opens the dialog with this task as its cancel callback, doInBackground runs
 * loadDepts for mode 0 (Req_dept_dict) or 1 (Dept_dict) through form.patientRecord, and
 * onPostExecute passes a non-empty list to form.showDeptPicker and closes the dialog.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;

import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;

import java.util.List;

class DeptLoadTask extends AsyncTask implements DialogCallback {
	private LoadingDialog progressDialog;
	/**
	 * Written on the worker thread by loadDepts and read on the UI thread by handleResult once the
	 * load finishes.
	 */
	private int mode = 0;

	DeptLoadTask(final NewOrderDialog form) {
		this.form = form;
	}

	protected Message loadDepts(final Integer... paras) {
		// what is 0 for a non-empty list, 4 for a null or empty one, or whatever setErrorCode
		// writes on an exception; a mode other than 0 or 1 leaves what at 0 and obj null.
		final Message result = new Message();
		mode = paras[0];
		try {
			switch (mode) {
			case 0:
				List<Req_dept_dict> reqDepts = form.patientRecord.listReqDepts();
				result.obj = reqDepts;
				if (reqDepts != null && reqDepts.size() > 0) {
					result.what = 0;
				} else {
					result.what = 4;
				}
				break;
			case 1:
				List<Dept_dict> depts = form.patientRecord.listDepts();
				result.obj = depts;
				if (depts != null && depts.size() > 0) {
					result.what = 0;
				} else {
					result.what = 4;
				}
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
			form.setErrorCode(result, e);
		}
		return result;
	}

	@Override
	public void onDialogCancel() {
		// cancel(true) interrupts the load; AsyncTask then calls onCancelled instead of
		// onPostExecute, so no picker opens.
		cancel(true);
	}

	protected void handleResult(final Message result) {
		switch (result.what) {
		case 0:
			switch (mode) {
			case 0:
				form.showDeptPicker(mode, result.obj);
				progressDialog.dismiss();
				break;
			case 1:
				form.showDeptPicker(mode, result.obj);
				progressDialog.dismiss();
				break;
			default:
				progressDialog.dismiss();
				break;
			}
			break;

		default:
			progressDialog.dismiss();
			break;
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadDepts((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleResult((Message) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new LoadingDialog(form.context, false);
		progressDialog.showWithCallback("", "", this);
	}
	final NewOrderDialog form;
}
