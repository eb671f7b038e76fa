/*
 * Exports the current ECG report as the given output type on a worker thread and tells the
 * activity's handler the outcome: message 3 on success, with obj 1 for email and 2 for print, or
 * message 4 on failure.
 */
package com.dallatec.Activity;

import android.os.Message;

import com.dallatec.ecg110.picture.PrintOutputType;
import com.dallatec.ecg110.picture.ReportExporter;
import com.dallatec.service.ExamDao;
import com.dallatec.data2.RepositoryFactory;

class EcgPictureShareRunnable implements Runnable
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	public EcgPictureShareRunnable(AecgAnalyseAcitivity2 activity, PrintOutputType type)
	{
		this.activity = activity;
		this.type = type;
	}
	
	/*************************************************************
	 * 成员变量区域
	 **************************************************************/
	
	PrintOutputType type;
	
	// 调用此监听器的Activity引用
	final AecgAnalyseAcitivity2 activity;
	
	/*************************************************************
	 * 公开方法区域
	 **************************************************************/
	
	@Override
	public void run()
	{
		if (ReportExporter.exportReport(activity, AecgAnalyseAcitivity2.ecgFile, activity.reportStyle, type, EcgWaveActivity.startTime))
		{
			final Message msg = activity.handler.obtainMessage();
			msg.what = 3;
			
			// Types other than EMAIL_TYPE and PRINT_TYPE still send message 3, with obj left null.
			switch (type)
			{
				case EMAIL_TYPE:
					msg.obj = 1;
					break;
				
				case PRINT_TYPE:
					// For printing, the print counter is reset and the exam is marked printed; if
					// marking fails, the message becomes 4 instead.
					activity.printCount = 0;
					
					final ExamDao dao = RepositoryFactory.createQueryRepository(activity);
					try
					{
						dao.markPrinted(activity.fileInfo);
						
						msg.obj = 2;
					}
					catch (final Exception e)
					{
						e.printStackTrace();
						
						msg.what = 4;
					}
					break;
			}
			activity.handler.sendMessage(msg);
		}
		else
		{
			// When the activity has asked to stop, an export failure is not reported.
			if (!activity.stopRequested)
			{
				// 统一处理生成图片等资源失败的情况
				activity.handler.sendEmptyMessage(4);
			}
		}
	}
	
}
