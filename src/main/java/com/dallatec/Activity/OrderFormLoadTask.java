/*
 * Looks up one patient's order record in an AsyncTask behind a cancellable loading dialog, then,
 * on the UI thread, opens NewOrderDialog in edit mode when a record is found. The background step
 * returns a Message: 0 with the Order_form, 1 when none exists, 2 when the lookup throws.
 */
package com.dallatec.Activity;

import android.os.AsyncTask;
import android.os.Message;

import com.dallatec.R;
import com.dallatec.bean.form.Order_form;
import com.dallatec.util.DialogUtil;

class OrderFormLoadTask extends AsyncTask<Object, Integer, Object> implements DialogCallback
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	OrderFormLoadTask(final AecgAnalyseAcitivity2 aecgAnalyseActivity2)
	{
		this.position = null;
		this.activity = aecgAnalyseActivity2;
	}
	
	/*************************************************************
	 * 覆盖方法区域
	 **************************************************************/
	
	@Override
	protected void onPreExecute()
	{
		progressDialog = new LoadingDialog(activity);
		progressDialog.showWithCallback("", "", this);
	}
	
	@Override
	public void onDialogCancel()
	{
		// cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so no edit
		// dialog opens.
		cancel(true);
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		return loadOrderForm(params);
	}
	
	@Override
	protected void onPostExecute(Object result)
	{
		handleLoadResult((Message) result);
	}
	
	/*************************************************************
	 * 成员变量区域
	 **************************************************************/
	
	// 获取病人基本信息时的位置
	private Integer position;
	
	// 显示网络读取等待进度条的对话框
	private LoadingDialog progressDialog;
	
	// 调用此监听器的Activity引用
	final AecgAnalyseAcitivity2 activity;
	
	/*************************************************************
	 * 私有方法区域
	 **************************************************************/
	
	// 成功获取病人基本信息后，转到信息填写编辑界面
	protected void handleLoadResult(final Message result)
	{
		// The dialog is closed before branching, so it goes away for every code.
		progressDialog.dismiss();
		switch (result.what)
		{
			case 0:
				// The activity keeps the new dialog in orderDialog and gets its result as
				// FormOperation.ORDER_EDIT.
				activity.orderDialog = new NewOrderDialog(activity, (Order_form) result.obj, 0);
				activity.orderDialog.setCallback(activity, FormOperation.ORDER_EDIT);
				activity.orderDialog.show();
				break;
			
			case 1:
				// No record found: nothing is shown.
				break;
			
			case 2:
				DialogUtil.showToast(activity, R.string.msg_connect_fail);
				break;
		}
	}
	
	// 读取指定病人的基本信息
	protected Message loadOrderForm(final Object... params)
	{
		// 获取病人基本信息的条件
		String condition = (String) params[0];
		// 获取病人基本信息的位置
		if (params.length > 1)
		{
			position = (Integer) params[1];
		}
		
		Order_form orderForm = null;
		final Message msg = new Message();
		try
		{
			// The condition string goes unchanged to findOrder; a non-String params[0] fails the
			// cast above with ClassCastException.
			orderForm = activity.orderService.findOrder(condition);
			if (orderForm != null)
			{
				msg.obj = orderForm;
				msg.what = 0;
			}
			else
			{
				msg.what = 1;
			}
		}
		catch (final Exception e)
		{
			e.printStackTrace();
			msg.obj = orderForm;
			msg.what = 2;
		}
		
		return msg;
	}
	
}
