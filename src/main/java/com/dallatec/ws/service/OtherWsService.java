/*
 * Service calls not tied to one entity type, each reached through a fixed "OTHER_" config key.
 * Every method looks up its method name, calls it through a new WsInvoker and raises
 * SocketFailException on a blank or "error" reply. It then converts the text: an XML list, its
 * first element, a boolean, a count tested against zero, or a trimmed string.
 */
package com.dallatec.ws.service;

import android.text.TextUtils;

import com.dallatec.db.bean.Dept_dict;
import com.dallatec.db.bean.Req_dept_dict;
import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;
import com.dallatec.ws.client.WsConfig;
import com.dallatec.ws.client.WsInvoker;
import com.dallatec.ws.result.bean.Net_ftp;
import com.dallatec.xml.XmlBeanParser;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

public class OtherWsService {

	/**
	 * 获取当前的存储设备连接信息
	 * @return
	 * @throws SocketFailException
	 * @throws XmlParseException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	@SuppressWarnings("unchecked")
	public Net_ftp getCurrentMedia() throws SocketFailException,XmlParseException, InterruptedException, ExecutionException, TimeoutException {
		// Stays null only if an exception is thrown, so a normal return is never null.
		Net_ftp net_ftp = null;
		WsInvoker wsInvoker = new WsInvoker();
		String wsMethodName = WsConfig.getInstance().getProperty("OTHER_GET_CURRENT_MEDIA");
		// No parameters: a null map makes WsCallTask send the bare method.
		String xml = wsInvoker.invoke(wsMethodName, null);
		if(StringUtils.isBlank(xml) || "error".equals(xml)){
			throw new SocketFailException();
		}else{
			XmlBeanParser<Net_ftp> xmlBeanParser = new XmlBeanParser<Net_ftp>(
					Net_ftp.class);
			List<Net_ftp> net_ftps = xmlBeanParser.parseXml(xml);
			// An empty or null list is treated as a failed call; if several entries come back,
			// only the first is used.
			if(net_ftps != null && net_ftps.size() > 0){
				net_ftp = net_ftps.get(0);
			}else{
				throw new SocketFailException();
			}
		}
		return net_ftp;
	}

	/**
	 * 检查科室信息
	 * 
	 * @return
	 * @throws SocketFailException
	 * @throws XmlParseException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	@SuppressWarnings("unchecked")
	public List<Dept_dict> findExamDepts(HashMap<String, String> paramMap) throws SocketFailException, XmlParseException,
			InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		// 从WebService配置文件中得到相应的服务方法名
		String wsQueryMethodName = WsConfig.getInstance().getProperty("OTHER_GET_EXAM_DEPT");
		// 调用WebService
		String xmlMsg = wsInvoker.invoke(wsQueryMethodName, paramMap);
		// 解析结果
		NoOpSink.ignore(" xmlMsg ---->>" + xmlMsg);
		// Uses TextUtils.isEmpty here instead of StringUtils.isBlank, so only null or "" fails
		// this check.
		if (TextUtils.isEmpty(xmlMsg)) {
			throw new SocketFailException();
		} else if ("error".equals(xmlMsg)) {
			throw new SocketFailException();
		} else {
			XmlBeanParser<Dept_dict> xmlBeanParser = new XmlBeanParser<Dept_dict>(Dept_dict.class);
			return xmlBeanParser.parseXml(xmlMsg);
		}
	}

	/**
	 * 申请科室信息
	 * @return
	 * @throws SocketFailException
	 * @throws XmlParseException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	@SuppressWarnings("unchecked")
	public List<Req_dept_dict> findRequestDepts(HashMap<String, String> paramMap) throws SocketFailException, XmlParseException,
			InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		// 从WebService配置文件中得到相应的服务方法名
		String wsQueryMethodName = WsConfig.getInstance().getProperty("OTHER_GET_REQ_DEPT");
		// 调用WebService
		String xmlMsg = wsInvoker.invoke(wsQueryMethodName, paramMap);
		// 解析结果
		NoOpSink.ignore(" xmlMsg ---->>" + xmlMsg);
		// Same checks and parsing as findExamDepts, for Req_dept_dict entries.
		if (TextUtils.isEmpty(xmlMsg)) {
			throw new SocketFailException();
		} else if ("error".equals(xmlMsg)) {
			throw new SocketFailException();
		} else {
			XmlBeanParser<Req_dept_dict> xmlBeanParser = new XmlBeanParser<Req_dept_dict>(Req_dept_dict.class);
			return xmlBeanParser.parseXml(xmlMsg);
		}
	}
	
   /**
    * 判断是否入诊
    * 
    * @param paramMap
    * @return
    * @throws SocketFailException
    * @throws InterruptedException
    * @throws ExecutionException
    * @throws TimeoutException
    */
	public boolean isDiagnosing(HashMap<String, String> paramMap) throws SocketFailException,
			InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker(); 
		String wsMethodName = WsConfig.getInstance().getProperty("OTHER_ISINDIAGNOSING");
		String xmlMsg = wsInvoker.invoke(wsMethodName, paramMap);
		NoOpSink.ignore("xmlMsg-->" + xmlMsg);
		if(StringUtils.isBlank(xmlMsg) || "error".equals(xmlMsg)){
			throw new SocketFailException();
		}else{
			// true only for the text "true" in any case; any other non-failure reply gives false.
			return Boolean.parseBoolean(xmlMsg);
		}
	}
	
	public boolean insertToDiagnose(HashMap<String, String> paramMap) throws SocketFailException, InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker(); 
		String wsMethodName = WsConfig.getInstance().getProperty("OTHER_INSERT_TOINDIAGNOSE");
		String xmlMsg = wsInvoker.invoke(wsMethodName, paramMap);
		NoOpSink.ignore("xmlMsg-->" + xmlMsg);
		if(StringUtils.isBlank(xmlMsg) || "error".equals(xmlMsg)){
			throw new SocketFailException();
		}else{
			// The reply is read as a count: "1" gives true, "0" gives false, and text that is not
			// an integer throws NumberFormatException.
			return Integer.parseInt(xmlMsg.trim()) > 0;
		}
	}
	
	public boolean deleteByExamId(HashMap<String, String> paramMap) throws SocketFailException, InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker(); 
		String wsMethodName = WsConfig.getInstance().getProperty("OTHER_DELETE_BYEXAMID");
		String xmlMsg = wsInvoker.invoke(wsMethodName, paramMap);
		NoOpSink.ignore("xmlMsg-->" + xmlMsg);
		if(StringUtils.isBlank(xmlMsg) || "error".equals(xmlMsg)){
			throw new SocketFailException();
		}else{
			// Same count rule as insertToDiagnose: a count above zero means at least one match.
			return Integer.parseInt(xmlMsg.trim()) > 0;
		}
	}
	
	public String createNewPatientId(HashMap<String, String> paramMap) throws SocketFailException,
			InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		String wsMethodName = WsConfig.getInstance().getProperty("OTHER_NEW_PATIENTID");
		String xml = wsInvoker.invoke(wsMethodName, paramMap);
		NoOpSink.ignore("xml--->>" + xml);
		if (StringUtils.isBlank(xml) || "error".equals(xml)) {
			throw new SocketFailException();
		} else {
			// Surrounding whitespace is trimmed; the text is otherwise passed on as the new id.
			return xml.trim();
		}
	}
	
	public boolean insertToMedia(HashMap<String, String> paramMap) throws SocketFailException, InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker(); 
		String wsMethodName = WsConfig.getInstance().getProperty("OTHER_INSERT_TOMEDIA");
		String xml = wsInvoker.invoke(wsMethodName, paramMap);
		if(StringUtils.isBlank(xml) || "error".equals(xml)){
			throw new SocketFailException();
		}else{
			// Success means the service reports more than zero affected records; the reply is
			// trimmed and parsed as an integer.
			return Integer.parseInt(xml.trim()) > 0;
		}
	}
	
	/**
	 * 更新打印状态
	 * @param paramMap
	 * @throws SocketFailException
	 * @throws InterruptedException
	 * @throws ExecutionException
	 * @throws TimeoutException
	 */
	public boolean updatePrintStatus(HashMap<String, String> paramMap) throws SocketFailException, InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker(); 
		String wsMethodName = WsConfig.getInstance().getProperty("OTHER_UPDATE_PRINT_STATUS");
		String xml = wsInvoker.invoke(wsMethodName, paramMap);
		if(StringUtils.isBlank(xml) || "error".equals(xml)){
			throw new SocketFailException();
		}else{
			// Same count-above-zero rule; a non-numeric reply throws NumberFormatException.
			return Integer.parseInt(xml.trim()) > 0;
		}
	}
	
}
