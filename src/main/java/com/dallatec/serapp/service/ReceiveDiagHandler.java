/*
 * Runs the service's polling loop for diagnosis results, on the thread whose looper it was built
 * with, using three message codes. Code 0 checks the demo flag, the interval, the executor state,
 * the network, the device number and that diagDao.countUploaded() is non-zero, then hands a query
 * to ReceiveDiagTask on the service executor. If any check fails it posts code 1 at once. Code 1
 * posts code 0 again after the interval, so the loop goes on whether or not a query ran. Code 2
 * sends a parsed diagnosis list as an ordered broadcast.
 */
package com.dallatec.serapp.service;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dallatec.socket.autosync.bean.ReceiveDiagnoseInfo;
import com.dallatec.socket.autosync.xml.ReceiveDiagQueryInfo;
import com.dallatec.util.AppSettings;

import java.util.ArrayList;
import java.util.List;

class ReceiveDiagHandler extends Handler
{
	final ReceiveDiagService	service;

	ReceiveDiagHandler(final ReceiveDiagService service)
	{
		super();
		this.service = service;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message message)
	{
		ReceiveDiagQueryInfo queryInfo;
		boolean pending = false;
		int interval = AppSettings.getInstance().getIntervalTime(); // 获取定时发送的间隔
		switch (message.what)
		{
		case 0: // 开始Socket读取诊断结果
			if (AppSettings.getInstance().getDemo() == 0 && interval != 0
					&& !this.service.executor.isShutdown() && !this.service.executor.isTerminated())
			{
				if (this.service.networkState != null
						&& this.service.networkState.isNetworkConnected())
				{
					String deviceNum = AppSettings.getInstance().getDeviceNumberOrGenerate();
					if (!TextUtils.isEmpty(deviceNum)
							&& this.service.diagDao.countUploaded() != 0)
					{
						queryInfo = new ReceiveDiagQueryInfo();
						queryInfo.setECGTitle(deviceNum);
						this.service.executor.execute(new ReceiveDiagTask(this.service, queryInfo));
						// pending means the task will post code 1 itself when it finishes, so
						// posting it here too would start a second timer.
						pending = true;
					}
				}
			}
			if (!pending)
				this.sendEmptyMessage(1);
			break;
		case 1: // 重新启动定时器
			// The interval is in seconds, so 30 gives a 30000 ms delay and 0 falls back to 20000
			// ms. Because case 0 needs a non-zero interval, a 0 setting keeps re-checking every 20
			// s without ever querying.
			this.sendEmptyMessageDelayed(0, (interval == 0 ? 20 * 1000 : interval * 1000));
			break;
		case 2: // 诊断结果处理
			List<ReceiveDiagnoseInfo> diagList = (List<ReceiveDiagnoseInfo>) message.obj;
			Intent newDiagIntent = new Intent();
			newDiagIntent.setAction(ReceiveDiagService.readDiagnoseSuccessAction);
			Bundle bundle = new Bundle();
			// 传递诊断结果用
			bundle.putParcelableArrayList(ReceiveDiagService.receiveDiagExtraKey,
					(ArrayList<? extends Parcelable>) diagList);
			newDiagIntent.putExtras(bundle);
			// Registered receivers get an ordered broadcast one at a time, in priority order.
			this.service.sendOrderedBroadcast(newDiagIntent, null);
			break;
		default:
			break;
		}
	}
}
