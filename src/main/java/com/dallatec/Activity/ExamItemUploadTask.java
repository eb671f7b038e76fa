/*
 * Uploads a list of exam items over FTP in an AsyncTask while a loading dialog is shown. The
 * background step connects, logs in and uploads, turning the outcome into a Message code: 1003
 * done, 1001 connect error, 1000 login error, 1002 any other exception. Back on the UI thread the
 * code picks a toast and the dialog is closed. Upload progress travels from
 * ExamUploadProgressCallback through reportProgress and publishProgress to onUploadProgress.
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

import java.util.ArrayList;

class ExamItemUploadTask extends AsyncTask<Object, Long, Object> implements DialogCallback
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	ExamItemUploadTask(final AecgAnalyseAcitivity2 activity)
	{
		this.activity = activity;
		
	}
	
	/*************************************************************
	 * 成员变量区域
	 **************************************************************/
	
	// 显示等待进度条的对话框
	LoadingDialog progressDialog;
	
	/**
	 * Built afresh on each upload; its what stays 0 when connect or login returns false without
	 * throwing, and code 0 shows no toast.
	 */
	Message resultMessage;
	
	UploadManager ftpUploader;
	
	// 调用此监听器的Activity引用
	final AecgAnalyseAcitivity2 activity;
	
	/*************************************************************
	 * 覆盖方法区域
	 **************************************************************/
	
	@Override
	protected void onPreExecute()
	{
		progressDialog = new LoadingDialog(activity);
		progressDialog.showWithCallback("", "", this);
	}
	
	/**
	 * Left empty, so cancelling the loading dialog leaves the upload running.
	 */
	@Override
	public void onDialogCancel()
	{
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		// params[0] must be an ArrayList of Exam_item_info; another type throws ClassCastException
		// here.
		return uploadExamItems((ArrayList<Exam_item_info>) params[0]);
	}
	
	@Override
	protected void onPostExecute(final Object result)
	{
		showUploadResult((Message) result);
	}
	
	@Override
	protected void onProgressUpdate(Long... params)
	{
		onUploadProgress(params);
	}
	
	/*************************************************************
	 * 私有方法区域
	 **************************************************************/
	
	// 根据上传结果提示用户
	protected void showUploadResult(final Message result)
	{
		// Codes 1001, 1002 and 1007 share the connection-failure text; other codes, including 0,
		// show nothing.
		switch (result.what)
		{
			case 1000:
				Toast.makeText(activity, R.string.msg_ftp_login_fail, 1000).show();
				break;
			
			case 1001:
				Toast.makeText(activity, R.string.msg_connect_fail, 1000).show();
				break;
			
			case 1002:
				Toast.makeText(activity, R.string.msg_connect_fail, 1000).show();
				break;
			
			case 1007:
				Toast.makeText(activity, R.string.msg_connect_fail, 1000).show();
				break;
			
			case 1003:
				Toast.makeText(activity, R.string.examInfo_upload_end, 1000).show();
				break;
		}
		
		// Dismissed after every result, whatever the code.
		progressDialog.dismiss();
	}
	
	// 将检查项上传至FTP中
	protected Message uploadExamItems(final ArrayList<Exam_item_info>... param)
	{
		resultMessage = new Message();
		
		final ArrayList<Exam_item_info> examItems = param[0];
		
		ftpUploader = new UploadManager(activity, examItems);
		// Upload type 1 is set before connecting.
		ftpUploader.setUploadType(1);
		
		try
		{
			// Each step runs only if the one before returned true.
			if (ftpUploader.connect())
			{
				if (ftpUploader.login())
				{
					ftpUploader.uploadPending(new ExamUploadProgressCallback(this));
					resultMessage.what = 1003;
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			if (e instanceof FtpConnectException)
			{
				resultMessage.what = 1001;
			}
			else if (e instanceof FtpLoginException)
			{
				resultMessage.what = 1000;
			}
			else
			{
				resultMessage.what = 1002;
			}
		}
		
		return resultMessage;
	}
	
	// 上传进度回调，不做处理
	protected void onUploadProgress(final Long... progress) {}
	
	// 供上传回调发布进度
	void reportProgress(final Long progress)
	{
		// publishProgress hands the value to the UI thread, where onProgressUpdate forwards it to
		// onUploadProgress.
		publishProgress(progress);
	}
	
}
