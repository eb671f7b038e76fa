/*
 * Runs one SOAP call on a worker thread and waits for its reply for up to 20 seconds. The
 * constructor takes a fresh configuration from WsConfig. invoke writes the method name and
 * parameters into it, submits a WsCallTask to a new pool, shuts the pool down and blocks on the
 * result.
 */
package com.dallatec.ws.client;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <p class="detail">
 * 功能：调用WebService服务
 * </p>
 */
public class WsInvoker {
	/**
	 * 配置信息
	 */
	private WsConfiguration configuration = null;

	/**
	 * Each invoker owns its configuration, and invoke overwrites its method and parameters on
	 * every call.
	 */
	public WsInvoker() {
		configuration = WsConfig.getInstance().createConfiguration();
	}

	/**
	 * On timeout a TimeoutException is thrown, but the task keeps running, because shutdown does
	 * not interrupt tasks already started.
	 */
	public String invoke(String wsKey, Map<String,String> paramMap) throws InterruptedException,
			ExecutionException, TimeoutException {
		
		//设置方法名
		configuration.setMethodName(wsKey);		
		//设置参数
		configuration.setRequestParams(paramMap);		
		// 构造线程池,制定线程池容量为5
		ExecutorService executor = Executors.newFixedThreadPool(5);
		// 执行WebService调用并返回结果，参数为Ws相关配置
		@SuppressWarnings("unchecked")
		Future<String> future = executor.submit(new WsCallTask(configuration));
        //任务完成后关闭线程池
		executor.shutdown();
		// 返回执行结果
		return future.get(20, TimeUnit.SECONDS);
	}
}
