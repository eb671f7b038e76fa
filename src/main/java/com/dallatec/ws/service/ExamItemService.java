/*
 * Replaces the base query for Exam_item_info. It uses the same key lookup, call and failure
 * checks, and also writes the raw reply to FileLogger. It then sets a date format on the parser
 * before reading the items.
 */
package com.dallatec.ws.service;

import android.text.TextUtils;

import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.util.DateUtil;
import com.dallatec.util.FileLogger;
import com.dallatec.util.NoOpSink;
import com.dallatec.ws.client.WsConfig;
import com.dallatec.ws.client.WsInvoker;
import com.dallatec.xml.XmlBeanParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * Config keys start with "Exam_item_info_".
 */
public class ExamItemService extends BaseWsService<Exam_item_info> {
	@SuppressWarnings("unchecked")
	@Override
	public List<Exam_item_info> query(Map<String, String> paramMap) throws SocketFailException, XmlParseException,
			InterruptedException, ExecutionException, TimeoutException {
		// The reply is logged before the checks, so empty and "error" replies are recorded as
		// well.
		WsInvoker wsInvoker = new WsInvoker();
		//根据实体类的名称和预定义的后缀，从WebService配置文件中得到相应的服务方法名
		String wsQueryMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_query");
		//调用WebService
		String xmlMsg = wsInvoker.invoke(wsQueryMethodName, paramMap);
		//解析结果
		NoOpSink.ignore(" xmlMsg ---->>" + xmlMsg);
		//记录查询项目信息的返回结果
		FileLogger.log(ExamItemService.class, "query", xmlMsg);
		if (TextUtils.isEmpty(xmlMsg)) {
			throw new SocketFailException();
		} else if("error".equals(xmlMsg)){
			throw new SocketFailException();
		} else {
			XmlBeanParser<Exam_item_info> xmlBeanParser = new XmlBeanParser<Exam_item_info>(
					(Class<Exam_item_info>) entityClass);
			// The base query leaves the parser's date format unset; here date fields are read with
			// DateUtil.DATETIME_FORMAT.
			xmlBeanParser.setDateFormat(DateUtil.DATETIME_FORMAT);
			return xmlBeanParser.parseXml(xmlMsg);
		}
	}
}
