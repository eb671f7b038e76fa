/*
 * Loads the ECG file named by the activity's fileInfo on a worker thread and publishes the results
 * through static fields of AecgAnalyseAcitivity2 (ecgFile, leadCount, sampleRate, samples). The
 * outcome goes to the activity's handler as message 0 for success or 1 for failure. After a
 * successful load in local, non-demo mode it also fills patient details into the file from the
 * stored order.
 */
package com.dallatec.Activity;

import com.dallatec.analysis.EcgFileFactory;
import com.dallatec.analysis.ReportExporter;
import com.dallatec.bean.form.Order_form;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;

import java.io.File;

class EcgFileLoadRunnable implements Runnable
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	EcgFileLoadRunnable(AecgAnalyseAcitivity2 activity)
	{
		this.activity = activity;
		// Starts true; stop() clears it so a finished load no longer sends the success message or
		// fills patient data, while failure messages are still sent.
		this.running = true;
	}
	
	/*************************************************************
	 * 成员变量区域
	 **************************************************************/
	
	// 调用此监听器的Activity引用
	final AecgAnalyseAcitivity2 activity;
	
	// 为false时加载完成后不再通知界面
	private boolean running;
	
	/*************************************************************
	 * 公开方法区域
	 **************************************************************/
	
	@Override
	public void run()
	{
		// Thread.interrupted clears the interrupt flag as it checks it.
		if (Thread.interrupted()) return;
		
		if (activity.fileInfo == null) return;
		
		final String fn = activity.fileInfo.getFile_path();
		
		// The static ecgFile is replaced before the existence check, so even a missing or
		// unreadable file overwrites the previous one.
		AecgAnalyseAcitivity2.ecgFile = EcgFileFactory.create(activity, fn);
		final File f = new File(fn);
		
		// Short-circuit: loadFile runs only when the file exists.
		if (!f.exists() || !AecgAnalyseAcitivity2.ecgFile.loadFile())
		{
			activity.handler.sendEmptyMessage(1);
			return;
		}
		
		try
		{
			AecgAnalyseAcitivity2.leadCount = AecgAnalyseAcitivity2.ecgFile.getReport().getLeadNum();
			
			AecgAnalyseAcitivity2.sampleRate = AecgAnalyseAcitivity2.ecgFile.getReport().getSampleFrequence();
			
			// The channel count comes from the length of LEAD_ORDER_STANDARD, not leadCount;
			// arrays are appended to samples in index order, after whatever it already holds.
			for (int i = 0; i < EcgConstants.LEAD_ORDER_STANDARD.length; i++)
			{
				final short[] data = AecgAnalyseAcitivity2.ecgFile.getReport().getChannelData(i);
				AecgAnalyseAcitivity2.samples.add(data);
			}
			
			if (running)
			{
				// A zero delay posts message 0 at once, before the patient fill below runs.
				activity.handler.sendEmptyMessageDelayed(0, 0);
				
				// 回填患者基本信息
				if (AppSettings.getInstance().isLocalMode() && !AppSettings.getInstance().isDemo())
				{
					try
					{
						final Order_form orderForm = activity.orderService.findOrder(activity.fileInfo
								.getPatient_id());
						ReportExporter.fillFromOrder(AecgAnalyseAcitivity2.ecgFile, orderForm);
					}
					catch (final Exception e)
					{
						// Fill errors are only printed, so the success message already sent
						// stands.
						e.printStackTrace();
					}
				}
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			// Any exception while reading the report fields or channels ends as message 1.
			activity.handler.sendEmptyMessage(1);
		}
	}
	
	/*************************************************************
	 * 公开方法区域
	 **************************************************************/
	
	public void stop()
	{
		this.running = false;
	}
	
}
