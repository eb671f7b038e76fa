/*
 * Downloads the selected exams over FTP behind a cancellable loading dialog, then reports the
 * outcome by toast and may open the first downloaded exam. The background step gives an
 * UploadManager the items and the activity's operation type, then connects, logs in, downloads and
 * checks the first exam; failures become codes 1000, 1001 or 1004. onResult reads the manager's
 * downloaded items, so the background step must set the downloader field first.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;
import android.widget.Toast;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.netexception.FtpConnectException;
import com.dallatec.netexception.FtpLoginException;
import com.dallatec.task.UploadManager;
import com.dallatec.util.FileUtils;
import com.dallatec.util.StringUtils;

import java.util.List;

class FtpDownloadTask extends AsyncTask implements DialogCallback {
	UploadManager downloader;
	List<Exam_item_info> examList;
	boolean downloadDone = false;
	LoadingDialog progressDialog;
	final EcgFileActivity activity;

	FtpDownloadTask(EcgFileActivity activity) {
		this.activity = activity;
	}

	protected Message downloadExams(List<Exam_item_info>... parm) {
		Message result = new Message();
		downloader = new UploadManager(activity);
		examList = parm[0];
		downloader.setSelectedItems(examList);
		downloader.setOperationType(activity.operationType);

		try {
			if (downloader.connect() && downloader.login()) {
				if (downloader.downloadSelected(new DownloadProgressForwarder(this))) {
					try {
						// An empty list makes get(0) throw, which lands in the catch below and
						// yields 1004.
						if (!activity.isDiagnosing && activity.fileManager.validateItem(examList.get(0))) {
							activity.isDiagnosing = false;
						}
						// Only operation types 1 and 2 set a success code; any other type leaves
						// what at 0, which shows no toast.
						switch (activity.operationType) {
						case 1:
							result.what = 1005;
							break;
						case 2:
							result.what = 1005;
							break;
						}
					} catch (Exception e1) {
						// When not diagnosing, a failed check removes the first exam's record
						// files if it has a path.
						if (!activity.isDiagnosing) {
							Exam_item_info examInfo = examList.get(0);
							if (!StringUtils.isBlank(examInfo.getFile_path())) {
								FileUtils.deleteRecordFiles(examInfo.getFile_path());
							}
						}
						result.what = 1004;
					}
				} else {
					result.what = 1004;
				}
			}
		} catch (Exception e) {
			if (e instanceof FtpConnectException) {
				result.what = 1001;
			} else if (e instanceof FtpLoginException) {
				result.what = 1000;
			} else {
				result.what = 1004;
			}
		}

		return result;
	}

	protected void onProgress(Long... progress) {
	}

	// lets the progress listener publish from outside the task
	void postProgress(Long... values) {
		publishProgress(values);
	}

	@Override
	public void onDialogCancel() {
		this.cancel(true);
	}

	protected void onResult(Message result) {
		switch (result.what) {
		case 1000:
			Toast.makeText(activity, R.string.msg_ftp_login_fail,
					500).show();
			break;

		case 1001:
			Toast.makeText(activity, R.string.msg_ftp_conn_fail,
					500).show();
			break;

		case 1004:
			Toast.makeText(activity, R.string.download_order_error_title,
					500).show();
			break;

		case 1005:
			Toast.makeText(activity, R.string.msg_download_success,
					500).show();
			break;
		}
		if (downloader.getDownloadedItems().size() > 0) {
			// The browse request is honoured only if something was downloaded, and the flag is
			// cleared either way.
			if (activity.pendingBrowse) {
				activity.openAnalysis(
						(Exam_item_info) downloader.getDownloadedItems().get(0));
			}
		}
		// Shared activity state is reset on every outcome before the dialog closes.
		activity.pendingBrowse = false;
		activity.resetDeleteBar();
		progressDialog.dismiss();
	}

	// 多线程处理

	@Override
	protected Object doInBackground(Object... params) {
		return downloadExams((List<Exam_item_info>) params[0]);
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

	@Override
	protected void onProgressUpdate(Object... progress) {
		onProgress((Long[]) progress);
	}
}
