/*
 * Loads the classpath resource "wsconfiguration.xml" as XML properties into a static table when
 * the class initialises its singleton. getProperty maps a key to a configured service method name.
 * createConfiguration builds a WsConfiguration with the namespace and a full server URL.
 */
package com.dallatec.ws.client;

import com.dallatec.util.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

/**
 * <p class="detail">
 * 功能：  加载WebService的配置文件
 * </p>
 */
public class WsConfig {

	/**
	 * Static and replaced by every constructor call, so creating another WsConfig reloads the
	 * table for all users.
	 */
	private static Properties properties;

	private static WsConfig instance = new WsConfig();

	public WsConfig() {
		properties = new Properties();
		InputStream in = WsConfig.class.getClassLoader().getResourceAsStream("wsconfiguration.xml");
		try {
			properties.loadFromXML(in);
		} catch (InvalidPropertiesFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static WsConfig getInstance() {
		if (instance == null) {
			throw new IllegalStateException("Uninitialized.");
		}
		return instance;
	}

	public String getProperty(String wsKey){
		if(properties.containsKey(wsKey)){
			// A missing key gives null, and callers pass that on as the method name.
			return properties.get(wsKey).toString();
		}else{
			return null;
		}
	}

	/**
	 * 加载WebService的配置文件，设置到配置信息类WsConfiguration中: namespace,
	 * serverUrl
	 */
	public WsConfiguration createConfiguration() {
		WsConfiguration config = new WsConfiguration();
		config.setNamespace(properties.get("nameSpace").toString());
		config.setServerUrl("http://" + AppSettings.getInstance().getWebService().trim() + properties.get("serverUrl").toString());
		return config;
	}
}
