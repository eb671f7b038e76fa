/*
 * Sends one SOAP 1.1 request built from a WsConfiguration and returns the reply body as text. The
 * constructor stores the configuration. call() hands off to execute(), which adds each request
 * parameter to the request object and posts it to the server URL. It then casts the reply to a
 * primitive value. Any failure is printed and returned as the literal string "error" rather than
 * thrown, and the service classes test for that string.
 */
package com.dallatec.ws.client;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * <p class="detail">
 * 功能：服务调用线程类
 * </p>
 */
public class WsCallTask implements Callable {

	/**
	 * Holds the caller's object, not a copy, so values set on it before execute runs are the ones
	 * sent.
	 */
	private WsConfiguration config = null;

	/**
	 * 根据配置信息创建WsCallTask
	 * 
	 * @param config
	 */
	public WsCallTask(WsConfiguration config) {
		this.config = config;
	}

	public String execute() {
		String result = null;
		try {
			    // 创建SoapObject对象
			    SoapObject request = new SoapObject(config.getNamespace(), config.getMethodName());   
			    // 设置需要传递的参数
				if (config.getRequestParams() != null) {
					// A null parameter map sends the method with no arguments.
					for (Map.Entry<String, String> entry : config.getRequestParams().entrySet()) {
						request.addProperty(entry.getKey(), entry.getValue());
					}
				}
				// 创建SoapSerializationEnvelope 对象，并指定SoapVersion版本
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
						SoapSerializationEnvelope.VER11);

				// 设置是否调用的是.Net开发的WebService
				envelope.dotNet = true;

				// 设置envelope的bodyOut属性值
				envelope.setOutputSoapObject(request);

				// 创建HttpTransportSE对象,指定WebService的服务器地址
				HttpTransportSE ht = new HttpTransportSE(
						config.getServerUrl(), 20000);
				ht.debug = true;

				// The SOAP action is the namespace and method name joined with no separator, so a
				// separator must already end the configured namespace.
				ht.call(config.getNamespace() + config.getMethodName(), envelope);

				// A reply that is not a primitive throws ClassCastException, which is caught below
				// and turned into "error".
				SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
				result = response.toString();
				
		} catch(Exception e) {
			e.printStackTrace();
			result = "error";
		}
		return result;
	}

	@Override
	public Object call() {
		return execute();
	}
}
