/*
 * Uploads a list of exams over FTP while an UploadDialog shows a progress bar and a percentage.
 * The background step connects, logs in and uploads, and maps failures to codes that onResult
 * turns into error displays. UploadProgressForwarder feeds counts back through postProgress to
 * onProgress on the UI thread. Whenever at least one item was uploaded, even before a later
 * failure, the current page is requeried, the list and selection state are reset, and a toast
 * shows the count.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.netexception.FtpConnectException;
import com.dallatec.netexception.FtpLoginException;
import com.dallatec.task.UploadManager;
import com.dallatec.util.DialogUtil;
import com.dallatec.util.NoOpSink;

import java.util.ArrayList;
import java.util.List;

class ExamUploadTask extends AsyncTask {
	String currentPath;
	UploadDialog progressBar;
	UploadManager downloader;
	long lastTime;
	Message resultMessage;
	final EcgFileActivity activity;

	ExamUploadTask(EcgFileActivity activity) {
		this.activity = activity;
	}

	protected Message uploadExams(ArrayList<Exam_item_info>... parm) {
		// Kept in fields rather than locals so onResult can read the manager's uploaded items and
		// the message after the background step.
		resultMessage =  new Message();
		ArrayList<Exam_item_info> exams = parm[0];
		downloader = new UploadManager(activity, exams);
		progressBar.getProgressBar().setProgress(0);
		// The bar's maximum is the manager's total length, and each reported progress value is
		// measured against it.
		progressBar.getProgressBar().setMax((int) downloader.getTotalLength());
		// Lets the dialog's cancel action reach the upload manager.
		progressBar.setCancelCallback(downloader);
		try {
			// If connect or login returns false without throwing, what stays 0 and onResult only
			// dismisses the dialog.
			if (downloader.connect() && downloader.login()) {
				downloader.uploadPending(new UploadProgressForwarder(this));
				resultMessage.what = 1003;
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof FtpConnectException) {
				resultMessage.what  = 1001;
			} else if (e instanceof FtpLoginException) {
				resultMessage.what = 1000;
			} else {
				resultMessage.what  = 1002;
			}
		} finally {
			// Runs even after an exception, so a partly successful upload still refreshes the
			// page; query errors here are only printed.
			if (!downloader.getUploadedItems().isEmpty()) {

				List<Exam_item_info> data;
				try {
					long count = activity.authorityManager.countExamsByKey(currentPath);
					activity.setTotalCount(count);
					data = activity.authorityManager.queryItems(activity.currentPage, activity.pageSize, currentPath);
					resultMessage.obj = data;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return resultMessage;
	}

	protected void onProgress(Long... progress) {
		long value = progress[0];
		NoOpSink.ignore("--------->" + value);
		progressBar.getProgressBar().setProgress((int) value);
		// Percent of the bar's maximum, e.g. 250 of 1000 gives 25.
		int rate = (int) ((float) progressBar.getProgressBar().getProgress() / progressBar.getProgressBar().getMax() * 100);
		progressBar.getRateText().setText(String.valueOf(rate) + "%");
	}

	// lets the progress listener publish from outside the task
	void postProgress(Long... values) {
		publishProgress(values);
	}

	protected void onResult(Message result) {
		switch (result.what) {
		case 1000:
			progressBar.showErrorAndCancel(1000);
			break;

		case 1001:
			progressBar.showErrorAndCancel(1001);
			break;

		case 1002:
			progressBar.showErrorAndCancel(1002);
			break;

		case 1003:
			progressBar.dismissDialog();
			break;
		case 1007:
			progressBar.dismissDialog();
			break;
		default:
			progressBar.dismissDialog();
			break;
		}
		
		// Skipped when nothing was uploaded, so the list and selection stay as they were.
		if (!downloader.getUploadedItems().isEmpty()) {
			List<Exam_item_info> data = ((List<Exam_item_info>) result.obj);
			if (data != null && data.size() > 0) {
				activity.fileAdapter.refreshList();
				activity.fileAdapter.addItems(data, 0);
			} else {
				activity.fileAdapter.refreshList();
			}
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
			DialogUtil.showFormattedToast(activity, R.string.upload_examinfo_count,
					new int[]{downloader.getUploadedItems().size()});
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return uploadExams((ArrayList<Exam_item_info>) params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		onResult((Message) result);
	}

	@Override
	protected void onPreExecute() {
		progressBar = new UploadDialog(activity, new Handler());
		progressBar.show();

		currentPath = activity.getSearchText();
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		onProgress((Long[]) progress);
	}
}
