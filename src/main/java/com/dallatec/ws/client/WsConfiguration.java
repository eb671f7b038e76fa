/*
 * Mutable holder for the settings of one SOAP call: namespace, server URL, method name and
 * parameters. WsConfig fills in the namespace and URL. WsInvoker sets the method name and
 * parameters before each call, and WsCallTask reads all four when it runs. No value is checked.
 */
package com.dallatec.ws.client;

import java.util.Map;

/**
 * <p class="detail">
 * 功能：WebService调用需要的服务配置信息
 * </p>
 */
public class WsConfiguration {
	
	/**
	 * web服务命名空间
	 */
	private String namespace;
	
	/**
	 * 服务器地址信息
	 */
	private String serverUrl;
	
	/**
	 * 调用的方法名
	 */
	private String methodName;
	
	/**
	 * 调用参数列表
	 */
	private Map<String,String> requestParams;
	
	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	/**
	 * Keeps the given map itself, so later changes by the caller show up in the request.
	 */
	public void setRequestParams(Map<String, String> requestParams) {
		this.requestParams = requestParams;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Map<String, String> getRequestParams() {
		return requestParams;
	}

	@Override
	public String toString() {
		// Text form used only for display; it lists all four fields.
		return "WsConfiguration [nameSpace=" + namespace + ", serverUrl="
				+ serverUrl + ", methodName=" + methodName + ", requestParam=" + requestParams
				+ "]";
	}
}
