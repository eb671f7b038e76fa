/*
 * Background service that polls a remote server for diagnosis results, then stores them and
 * broadcasts them. onCreate builds the socket client, the DAO, a five-thread pool, the network
 * checker and the XML parser, then posts message 0 to ReceiveDiagHandler after one second to start
 * the loop. The handler and ReceiveDiagTask read and write its package-private fields directly.
 * host, port and proxy are filled by loadServerAddress. destroyed stops the task from restarting
 * the timer after onDestroy.
 */
package com.dallatec.serapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.dallatec.dao.ExamDao;
import com.dallatec.socket.autosync.AutoSyncClient;
import com.dallatec.socket.autosync.bean.ReceiveDiagnoseInfo;
import com.dallatec.socket.autosync.xml.XMLMsgParser;
import com.dallatec.util.AppSettings;
import com.dallatec.util.NetworkUtil;
import com.dallatec.util.ApnProxy;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReceiveDiagService extends Service
{
	AutoSyncClient syncClient;

	private XMLMsgParser<ReceiveDiagnoseInfo> xmlParser;

	String host;
	Proxy proxy;
	int port;	

	ExamDao diagDao;

	ExecutorService executor = null;

	NetworkUtil networkState;

	boolean destroyed = false;

	/**
	 * Built with the instance, so its messages are handled on the thread that creates the service.
	 */
	Handler handler = new ReceiveDiagHandler(this);

	/**
	 * Handler case 2 broadcasts with this action and puts the list under receiveDiagExtraKey;
	 * receivers register for the action and read the list under that key.
	 */
	public static String readDiagnoseSuccessAction = "com.dallatec.serapp.service.ReceiveDiagService.READ_DIAGNOSE_SUCCESS_ACTION";
	public static String receiveDiagExtraKey = "ReceiveDiag";

	// 优先使用代理地址，否则使用设置中的远程地址（默认端口 5051）
	final void loadServerAddress()
	{
		// When neither source has a value, host, port and proxy keep what an earlier call set,
		// starting from null and 0.
		if (!TextUtils.isEmpty(ApnProxy.host))
		{
			host = ApnProxy.host;
			port = ApnProxy.port;
			SocketAddress addr = new InetSocketAddress(host, port);
			// The proxy host and port also become the target host and port that the task passes to
			// connect.
			proxy = new Proxy(Proxy.Type.SOCKS, addr);
		}
		else
		{
			String server = AppSettings.getInstance().getRemoteIp();
			if (!TextUtils.isEmpty(server))
			{
				if (server.contains(":"))
				{
					String[] serverInfo = server.split(":");
					host = serverInfo[0];
					port = Integer.parseInt(serverInfo[1]);
				}
				else
				{
					host = server;
					port = 5051;
				}
			}
		}
	}

	public void handleDiagnoseXml(String result)
	{
		try
		{
			// A result equal to "download_error" is dropped without being parsed.
			if (!result.equals("download_error"))
			{
				List<ReceiveDiagnoseInfo> diagList = xmlParser.parseXMLToEntity(result);
				if (diagList != null && diagList.size() > 0)
				{
					// Results are saved before the message is sent, so broadcast receivers find
					// the database already updated.
					diagDao.updateDiagnoses(diagList);

					Message diagnoseMsg = handler.obtainMessage();
					diagnoseMsg.obj = diagList;
					diagnoseMsg.what = 2;
					// The list goes to the handler as message 2, and the broadcast is sent on the
					// handler's thread rather than on this pool thread.
					handler.sendMessage(diagnoseMsg);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		syncClient = new AutoSyncClient();
		diagDao = new ExamDao(this);
		executor = Executors.newFixedThreadPool(5);
		networkState = new NetworkUtil(this);
		xmlParser = new XMLMsgParser<ReceiveDiagnoseInfo>(ReceiveDiagnoseInfo.class);
		// The one-second delay starts the first poll shortly after creation.
		handler.sendEmptyMessageDelayed(0, 1000);
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
		// The flag is set before the pool is shut down; a task that is still finishing reads it
		// and skips posting code 1, which ends the loop.
		destroyed = true;
		executor.shutdownNow();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		return super.onStartCommand(intent, flags, startId);
	}
}
