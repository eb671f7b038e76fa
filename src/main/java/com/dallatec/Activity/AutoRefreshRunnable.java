/*
 * Background loop that keeps the activity's current page of exams fresh. Each pass recounts and
 * requeries with the current search text, posts the list or an error code to the activity's
 * handler, then waits on the shared LOCK. It stops when the activity's cancelled flag is set or
 * the thread is interrupted.
 */
package com.dallatec.Activity;

import android.os.Message;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;

import java.util.List;

class AutoRefreshRunnable implements Runnable {
	private int intervalMs;
	final EcgFileActivity activity;

	public AutoRefreshRunnable(EcgFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			while (!activity.cancelled && !Thread.interrupted()) {
				intervalMs = AppSettings.getInstance().getIntervalTime() * 1000;
				// A zero setting falls back to the activity timeout, e.g. a 0 s setting and a 30 s
				// timeout give 30000 ms.
				intervalMs = intervalMs == 0 ? activity.timeoutSeconds * 1000
						: intervalMs;
				String path = activity.getSearchText();
				if (intervalMs != 0) {
					Message result = activity.handler.obtainMessage();
					try {
						long count = activity.authorityManager.countExamsByKey(path);
						activity.setTotalCount(count);
						List<Exam_item_info> data = activity.authorityManager.queryItems(activity.currentPage, activity.pageSize, path);
						result.obj = data;
						result.what = 0;
						activity.handler.sendMessage(result);
					} catch (Exception e) {
						e.printStackTrace();
						EcgConstants.setMessageWhat(e, result);
						activity.handler.sendMessage(result);
					}

					synchronized (EcgFileActivity.LOCK) {
						EcgFileActivity.LOCK.wait(intervalMs);
					}
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
