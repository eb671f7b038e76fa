/*
 * Retries the upload of exam items whose upload_status equals the failed label, on a timer, and
 * only while the working mode setting equals 701. onStartCommand creates a single-thread scheduled
 * executor that calls run at a fixed rate. Each run queries the failed items and, only when there
 * are some, connects, logs in and uploads them through UploadManager. The interval is read from
 * settings in onCreate and again on each run, with 0 replaced by 20 seconds, but the executor
 * keeps the rate it was given when the task was scheduled.
 */
package com.dallatec.serapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.service.ExamDao;
import com.dallatec.data2.RepositoryFactory;
import com.dallatec.ecg110.protocol.codes.UploadState;
import com.dallatec.task.UploadManager;
import com.dallatec.util.AppSettings;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 定时上传失败文件的服务
 */
public class AutoUploadService extends Service implements Runnable{
	private int interval = 0;

	private ScheduledExecutorService executor;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		this.interval = AppSettings.getInstance().getIntervalTime();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// shutdownNow interrupts a run in progress and cancels all later ticks of the schedule.
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ensureDefaultInterval();

		// An executor is made only when none is running, so repeated starts keep the existing
		// schedule.
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newSingleThreadScheduledExecutor();
			// With an initial delay of 0 the first retry runs at once; with the default interval,
			// later runs start every 20 seconds.
			executor.scheduleAtFixedRate(this, 0, interval, TimeUnit.SECONDS);
		}
		// START_STICKY asks the system to recreate the service after it is killed, and the new
		// instance builds a fresh schedule here.
		return Service.START_STICKY;
	}

	private void ensureDefaultInterval() {
		if (interval == 0) {
			interval = 20;
		}
	}

	@Override
	public void run() {
		try {
			int mode = AppSettings.getInstance().getWorkingMode();
			if(mode== 701){
				interval = AppSettings.getInstance().getIntervalTime();
				
				ensureDefaultInterval();
				
				ExamDao dao = RepositoryFactory.createQueryRepository(getApplicationContext());
				List<Exam_item_info> itemList = dao.queryItemsWhere("upload_status='" + UploadState.UPLOADED_FAIL.getLabel() + "'", null);
				if(itemList.size() > 0){
					UploadManager manager = new UploadManager(getApplicationContext(), itemList);
					manager.setUploadType(2);
					if (manager.connect() && manager.login()) {
						manager.uploadPending(null);
					}
				}
			}
		} catch (Exception e) {
			// The catch is needed because an exception escaping a scheduleAtFixedRate task cancels
			// every later run of it.
			e.printStackTrace();
		}
	}
}
