/*
 * Overrides find for Users. It returns null for an empty or "error" reply and an Integer when the
 * reply is one digit. Otherwise it returns a two-element array of rights and users, both parsed
 * from the same XML text.
 */
package com.dallatec.ws.service;

import android.text.TextUtils;

import com.dallatec.db.bean.User_right;
import com.dallatec.db.bean.Users;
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
 * Config keys start with "Users_"; all other operations are inherited.
 */
public class UserService extends BaseWsService<Users> {

	@SuppressWarnings("unchecked")
	@Override
	public Object find(Map<String, String> paramMap) throws XmlParseException, InterruptedException,
			ExecutionException, TimeoutException {
		Object data = null;
		WsInvoker wsInvoker = new WsInvoker();
		//根据实体类的名称和预定义的后缀，从WebService配置文件中得到相应的服务方法名
		String wsFindMethodName = WsConfig.getInstance().getProperty(entityClass.getSimpleName() + "_find");
		//调用WebService
		String xmlMsg = wsInvoker.invoke(wsFindMethodName, paramMap);
		//解析结果
		NoOpSink.ignore("下载的数据： " + xmlMsg);
		if (TextUtils.isEmpty(xmlMsg)) {
			data = null;
		} else if("error".equals(xmlMsg)){
			data = null;
		} else {
			//单个数字的返回结果直接作为整数返回
			if(xmlMsg.matches("[0-9]{1}")){
				data = Integer.parseInt(xmlMsg);
			}else{
				XmlBeanParser<User_right> userRightBeanParser = new XmlBeanParser<User_right>(
						User_right.class);
				// Element 0 of the result array is this rights list.
				List<User_right> right_list = userRightBeanParser.parseXml(xmlMsg);
				
				XmlBeanParser<Users> xmlBeanParser = new XmlBeanParser<Users>(
						Users.class);
				// Only the Users parser gets the item tag "row"; the rights parser above keeps its
				// own setting.
				xmlBeanParser.setItemTag("row");
				List<Users> xmlUserList = xmlBeanParser.parseXml(xmlMsg);
				// Callers must cast element 0 to the rights list and element 1 to the users list.
				data = new Object[] { right_list, xmlUserList };
			}
		}
		return data;
	}

}
