/*
 * Generic web-service operations for one entity type. Each operation builds the config key from
 * the entity's simple name plus a suffix and looks up the service method name in WsConfig. It
 * calls that method through a new WsInvoker and turns the text reply into a list, a count, a
 * boolean or raw text. query, getCount and queryByExamId raise SocketFailException on an empty or
 * "error" reply. delete raises it on "error", while insert and update return "error" as their
 * result. Subclasses fix the type argument and may override single operations.
 */
package com.dallatec.ws.service;

import android.text.TextUtils;

import com.dallatec.netexception.SocketFailException;
import com.dallatec.netexception.XmlParseException;
import com.dallatec.db.BaseDao;
import com.dallatec.util.NoOpSink;
import com.dallatec.ws.client.WsConfig;
import com.dallatec.ws.client.WsInvoker;
import com.dallatec.xml.XmlBeanParser;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeoutException;

/**
 * <p class="detail">
 * 功能：基本WebService操作实现类。
 * 根据实体类名称得到配置文件key，去配置文件查找相关配置信息
 * </p>
 */
public class BaseWsService<T> {

	/**
	 * Taken from BaseDao.getTypeArgument on the runtime class; its simple name prefixes every
	 * config key, and it is the parser's target class.
	 */
	protected Class<?> entityClass;

	public BaseWsService() {
		entityClass = BaseDao.getTypeArgument(this.getClass(), 0);
	}

	@SuppressWarnings("unchecked")
	public List<T> query(Map<String,String> paramMap)
			throws SocketFailException, XmlParseException, InterruptedException,
			ExecutionException, TimeoutException {
		// For entity class Users the key looked up below is "Users_query"; a new invoker per call
		// gives each call its own configuration.
		WsInvoker wsInvoker = new WsInvoker();
		//根据实体类的名称和预定义的后缀，从WebService配置文件中得到相应的服务方法名
		String wsQueryMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_query");
		//调用WebService
		String xmlMsg = wsInvoker.invoke(wsQueryMethodName, paramMap);
		//解析结果
		NoOpSink.ignore(" xmlMsg ---->>" + xmlMsg);
		// TextUtils.isEmpty is true for both null and "", so a missing reply and an empty reply
		// fail the same way.
		if (TextUtils.isEmpty(xmlMsg)) {
			throw new SocketFailException();
		} else if("error".equals(xmlMsg)){
			throw new SocketFailException();
		} else {
			// Unchecked cast: the parser builds instances of whatever class entityClass holds.
			XmlBeanParser<T> xmlBeanParser = new XmlBeanParser<T>(
					(Class<T>) entityClass);
			return xmlBeanParser.parseXml(xmlMsg);
		}
	}

	/**
	 * Returns null here and makes no call; UserService overrides it.
	 */
	public Object find(Map<String, String> paramMap)
			throws XmlParseException, InterruptedException, ExecutionException, TimeoutException {
		return null;
	}

	/**
	 * Returns the reply unchanged, so a failure comes back as the string "error" and callers must
	 * compare against it.
	 */
	public String insert(Map<String, String> paramMap)
			throws InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		String wsInsertMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_insert");
		String xmlMsg = wsInvoker.invoke(wsInsertMethodName, paramMap);
		NoOpSink.ignore("---------xmlMsg----------" + xmlMsg);
		if("error".equals(xmlMsg)){
			return "error";
		}else{
			return xmlMsg;
		}
	}

	/**
	 * Boolean.parseBoolean gives true only for "true" in any case; a reply such as "1" or "ok"
	 * yields false, not an exception.
	 */
	public boolean delete(Map<String, String> paramMap)
			throws SocketFailException, InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		String wsDeleteMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_delete");
		String xmlMsg = wsInvoker.invoke(wsDeleteMethodName, paramMap);
		NoOpSink.ignore("---------xmlMsg----------" + xmlMsg);
		if("error".equals(xmlMsg)){
			throw new SocketFailException();
		} else{
			return Boolean.parseBoolean(xmlMsg);
		}
	}
	
	/**
	 * The reply must be a bare integer: "42" gives 42, while " 42" or "4.2" throws
	 * NumberFormatException from parseLong.
	 */
	public Long getCount(Map<String, String> paramMap)
			throws SocketFailException, InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		//根据实体类的名称和预定义的后缀，从WebService配置文件中得到相应的服务方法名
		String wsGetCountMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_getCount");
		//调用WebService
		String xmlMsg = wsInvoker.invoke(wsGetCountMethodName, paramMap);
		//解析结果
		NoOpSink.ignore(" xmlMsg ---->>" + xmlMsg);
		if (TextUtils.isEmpty(xmlMsg)) {
			throw new SocketFailException();
		} else if("error".equals(xmlMsg)){
			throw new SocketFailException();
		} else {
			return Long.parseLong(xmlMsg);
		}
	}

	/**
	 * Same contract as insert: a failure is returned as the text "error".
	 */
	public String update(Map<String, String> paramMap)
			throws InterruptedException, ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		String wsUpdateMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_update");
		String xmlMsg = wsInvoker.invoke(wsUpdateMethodName, paramMap);
		NoOpSink.ignore("---------xmlMsg----------" + xmlMsg);
		if("error".equals(xmlMsg)){
			return "error";
		}else{
			return xmlMsg;
		}
	}

	/**
	 * Same flow and failure rules as query, with the key suffix "_queryByExamId".
	 */
	@SuppressWarnings("unchecked")
	public List<T> queryByExamId(Map<String,String> paramMap)
			throws SocketFailException, XmlParseException, InterruptedException,
			ExecutionException, TimeoutException {
		WsInvoker wsInvoker = new WsInvoker();
		//根据实体类的名称和预定义的后缀，从WebService配置文件中得到相应的服务方法名
		String wsQueryByExamIdMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_queryByExamId");
		//调用WebService
		String xmlMsg = wsInvoker.invoke(wsQueryByExamIdMethodName, paramMap);
		//解析结果
		NoOpSink.ignore(" xmlMsg ---->>" + xmlMsg);
		if (TextUtils.isEmpty(xmlMsg)) {
			throw new SocketFailException();
		} else if("error".equals(xmlMsg)){
			throw new SocketFailException();
		} else {
			XmlBeanParser<T> xmlBeanParser = new XmlBeanParser<T>(
					(Class<T>) entityClass);
			return xmlBeanParser.parseXml(xmlMsg);
		}
	}

}
