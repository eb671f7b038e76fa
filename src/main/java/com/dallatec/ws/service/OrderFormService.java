/*
 * Adds a lookup of Order_form records by patient, reached through the config key
 * "Order_form_querybypatid". It uses the inherited key, call and parse steps, and raises
 * SocketFailException on an empty or "error" reply.
 */
package com.dallatec.ws.service;

import android.text.TextUtils;

import com.dallatec.bean.form.Order_form;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.util.NoOpSink;
import com.dallatec.ws.client.WsConfig;
import com.dallatec.ws.client.WsInvoker;
import com.dallatec.xml.XmlBeanParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * All other operations are inherited unchanged, with keys prefixed "Order_form_".
 */
public class OrderFormService extends BaseWsService<Order_form> {
	
	@SuppressWarnings("unchecked")
	public List<Order_form> queryByPatientId(Map<String,String> paramMap) throws SocketFailException, XmlParseException, InterruptedException, ExecutionException, TimeoutException {
		// The key suffix is all lower case and must match the config entry exactly, or the method
		// name sent is null.
		WsInvoker wsInvoker = new WsInvoker();
		//根据实体类的名称和预定义的后缀，从WebService配置文件中得到相应的服务方法名
		String wsQueryByPatientIdMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_querybypatid");
		//调用WebService
		String xmlMsg = wsInvoker.invoke(wsQueryByPatientIdMethodName, paramMap);
		//解析结果
		NoOpSink.ignore(" xmlMsg ---->>" + xmlMsg);
		if (TextUtils.isEmpty(xmlMsg)) {
			throw new SocketFailException();
		} else if("error".equals(xmlMsg)){
			throw new SocketFailException();
		} else {
			XmlBeanParser<Order_form> xmlBeanParser = new XmlBeanParser<Order_form>(
					(Class<Order_form>) entityClass);
			return xmlBeanParser.parseXml(xmlMsg);
		}
	}
}
