/*
 * Uploads the exam items for one exam id per start request, only while the working mode setting
 * equals 701. onStartCommand queues the intent's exam_id in pendingIds and runs this object on a
 * new single-thread executor. run takes the oldest queued id, queries its items and, if there are
 * any, connects, logs in and uploads them through UploadManager. If anything throws, the exam's
 * upload_status is set back to the failed label. Every run ends with stopSelf.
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

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadService extends Service implements Runnable
{
	private ExecutorService executor;

	private int interval = 0;

	/**
	 * Exam ids in start order; each upload task takes the next one.
	 */
	private final LinkedList<String> pendingIds = new LinkedList<String>();

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		this.interval = AppSettings.getInstance().getIntervalTime();
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		// shutdown lets a running task finish instead of interrupting it; only the executor from
		// the latest start is held here.
		executor.shutdown();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		ensureDefaultInterval();
		// A sticky restart may deliver a null intent, which carries no exam id.
		// Each start gets its own single-thread executor and queues its own exam id for its task.
		synchronized (pendingIds)
		{
			// Adding under the lock pairs with the poll in run; each start adds one id and each
			// task takes one, so every queued id is taken exactly once.
			pendingIds.add(intent != null ? intent.getStringExtra("exam_id") : null);
		}
		executor = Executors.newSingleThreadExecutor();
		executor.execute(this);
		return super.onStartCommand(intent, flags, startId);
	}

	private void ensureDefaultInterval()
	{
		if (interval == 0)
		{
			interval = 20;
		}
	}

	@Override
	public void run()
	{
		String examId;
		synchronized (pendingIds)
		{
			examId = pendingIds.poll();
		}
		int mode = AppSettings.getInstance().getWorkingMode();
		ExamDao dao = RepositoryFactory.createQueryRepository(getApplicationContext());
		try
		{
			if (mode == 701)
			{
				interval = AppSettings.getInstance().getIntervalTime();
				ensureDefaultInterval();
				// String.valueOf turns a null id into the text "null", and doubling single quotes
				// keeps an id such as ab'c inside the SQL literal as ab''c.
				List<Exam_item_info> itemList = dao.queryItemsWhere("exam_id='" + String.valueOf(examId).replace("'", "''") + "'", null);
				if (itemList.size() > 0)
				{
					UploadManager manager = new UploadManager(
							getApplicationContext(), itemList);
					manager.setUploadType(2);
					if (manager.connect() && manager.login())
					{
						manager.uploadPending(null);
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// 状态回退到上传失败
			try
			{
				// The values array holds the new status followed by examId, one more entry than
				// the columns array.
				dao.updateFields(
						new String[] { "upload_status" },
						new Object[] { UploadState.UPLOADED_FAIL.getLabel(),
								examId });
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		finally
		{
			// Placed in finally so the service is asked to stop after a success, a failure, or a
			// run skipped because of the mode.
			stopSelf();
		}
	}
}
