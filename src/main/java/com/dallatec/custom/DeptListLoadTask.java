/*
 * Loads a department list off the UI thread for one of the two department fields and, on success,
 * asks the owner to show the picker. onPreExecute shows a loading dialog, doInBackground runs
 * loadInBackground with the field id, and onPostExecute passes the resulting Message to
 * deliverResult, which closes the loading dialog on every path. onDialogCancel cancels the task,
 * and AsyncTask then skips onPostExecute, so no picker appears.
 */
package com.dallatec.custom;

import android.os.AsyncTask;
import android.os.Message;

import com.dallatec.Activity.LoadingDialog;
import com.dallatec.Activity.DialogCallback;
import com.dallatec.R;
import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.netexception.NetConnectException;

import java.util.List;

 class DeptListLoadTask extends AsyncTask implements DialogCallback {
	final ExamQueryDialog owner;
	private LoadingDialog loadingDialog;
	private int requestType;
	
	DeptListLoadTask( ExamQueryDialog owner ){
		super();
		this.owner = owner;
	}

	protected Message loadInBackground(Integer ... params) {
		// Saved in a field for deliverResult, which runs later on the UI thread.
		requestType = params[0];
		// msg.what is 0 for a non-empty list, 3 for a null or empty list, 2 for a
		// NetConnectException and 1 for any other exception. An unmatched id leaves the default 0
		// with no obj.
		Message msg = new Message();
		try {
			switch (requestType) {
			case R.id.query_applyOff:
				List<Req_dept_dict> applyOffs = owner.examDeptService.listReqDepts();
				msg.obj = applyOffs;
				if (applyOffs != null && applyOffs.size() > 0) {
					msg.what = 0;
				} else {
					msg.what = 3;
				}
				break;
			case R.id.query_checkOffice:
				List<Dept_dict> checkOffices = owner.examDeptService.listDepts();
				msg.obj = checkOffices;
				if (checkOffices != null && checkOffices.size() > 0) {
					msg.what = 0;
				} else {
					msg.what = 3;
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
		cancel(true);
	}

	protected void deliverResult(Message msg) {
		// Only code 0 opens the picker; codes 1 to 3 just close the loading dialog.
		switch (msg.what) {
		case 0:
			switch (requestType) {
			case R.id.query_applyOff:
				List<Req_dept_dict> applyOffs = (List<Req_dept_dict>) msg.obj;
				owner.showDeptDialog(requestType, applyOffs);
				loadingDialog.dismiss();
				return;
			case R.id.query_checkOffice:
				List<Dept_dict> checkOffices = (List<Dept_dict>) msg.obj;
				owner.showDeptDialog(requestType, checkOffices);
				loadingDialog.dismiss();
				return;
			default:
				loadingDialog.dismiss();
				return;
			}
		}
		loadingDialog.dismiss();
	}
	
	
	@Override
	protected Object doInBackground(Object... params) {
		return loadInBackground( (Integer[])params );
	}

	
	@Override
	protected void onPostExecute(Object result) {
		deliverResult( (Message)result );
	}

	@Override
	protected void onPreExecute() {
		loadingDialog = new LoadingDialog( owner.context ,false);
		loadingDialog.showWithCallback("", "", this);
	}




 }
