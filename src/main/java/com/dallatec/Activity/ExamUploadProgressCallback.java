/*
 * Adapts the uploader's progress listener to ExamItemUploadTask, boxing each long progress value
 * and handing it to the task, which republishes it as AsyncTask progress.
 */
package com.dallatec.Activity;

import com.dallatec.task.ProgressListener;

class ExamUploadProgressCallback implements ProgressListener
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	ExamUploadProgressCallback(final ExamItemUploadTask task)
	{
		this.task = task;
	}
	
	/*************************************************************
	 * 成员变量区域
	 **************************************************************/
	
	// 网络上传线程
	final ExamItemUploadTask task;
	
	/*************************************************************
	 * 公开方法区域
	 **************************************************************/
	
	@Override
	public void onProgress(final long progress)
	{
		task.reportProgress(Long.valueOf(progress));
	}
	
}
