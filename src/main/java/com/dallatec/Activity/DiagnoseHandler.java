/*
 * Runs on the thread that created it. On message 0 from LoadDiagnoseRunnable it refills the
 * dialog's list data and redraws the adapter.
 */
package com.dallatec.Activity;

import android.os.Handler;
import android.os.Message;

class DiagnoseHandler extends Handler {
	final DiagnoseEditDialog dialog;
	public DiagnoseHandler(DiagnoseEditDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			dialog.reloadData();
			dialog.adapter.notifyDataSetChanged();
			break;
		}
	}
}
