/*
 * Builds the parameters for one call from a list of orders: a single XML document with one row per
 * order, each holding its exam_id and the fixed result_status 4, stored under the key xml in a new
 * map.
 */
package com.dallatec.ws.xml;

import android.util.Xml;

import com.dallatec.bean.form.Order_item_info;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlSerializer;

public class ParamCreater {
	public static HashMap<String, String> getExam_masterDeleteParam(ArrayList<Order_item_info> orders) {
		HashMap<String, String> paramsMap = null;
		// A null or empty list skips all work, and the method returns null rather than an empty
		// map.
		if (orders != null && orders.size() > 0) {
			paramsMap = new HashMap<String, String>();

			Leaf exam_id = new Leaf("exam_id");
			Leaf result_status = new Leaf("result_status");

			XmlSerializer xmlSerializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			try {
				xmlSerializer.setOutput(writer);
				xmlSerializer.startDocument("UTF-8", null);
				xmlSerializer.startTag(null, "Msg");

				for (int i = 0; i < orders.size(); i++) {
					// The same two Leaf objects are reused for every row, with each value
					// overwritten before that row is written.
					exam_id.setValue(orders.get(i).getExam_id());
					result_status.setValue("4");
					xmlSerializer.startTag(null, "row");
					exam_id.serializer(xmlSerializer);
					result_status.serializer(xmlSerializer);
					xmlSerializer.endTag(null, "row");
				}

				xmlSerializer.endTag(null, "Msg");
				xmlSerializer.endDocument();
				String xmlmsg = writer.toString();
				System.out.println(xmlmsg);

				paramsMap.put("xml", xmlmsg);
			} catch (Exception e) {
				e.printStackTrace();
				// A failure discards the partly filled map, so callers get null just as they do
				// for an empty list.
				paramsMap = null;
			}

		}

		return paramsMap;
	}

}
