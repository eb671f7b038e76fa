package com.dallatec.util;

import android.content.Context;
import android.util.Xml;

import com.dallatec.R;
import com.dallatec.db.LocalUserDao;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class TableConfigLoader {
	/**
	 * Filled by loadTables, which starts both anew, so a second application start in the same
	 * process (as under Robolectric) does not run the schema twice.
	 */
	public static HashMap<String, String> tableMap = new HashMap<String, String>();

	public static ArrayList<String> tableNames = new ArrayList<String>();

	/**
	 * Read table name from R.raw
	 * 
	 * @param c
	 */
	public static void initialize(Context c) {
		// read table name
		loadTables(c);
		// initial table
		new LocalUserDao(c);
	}

	/**
	 * Reads the table ids and names from R.raw.database
	 * 
	 * @param c
	 */
	public static void loadTables(Context c) {

		String strId = null;
		String strName = null;

		InputStream inputStream = null;
		tableMap.clear();
		tableNames.clear();

		try {
			inputStream = c.getResources().openRawResource(R.raw.database);

			// 获得pull解析器对象
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream, "UTF-8");
			// 获得事件的类型
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// <table id="table1">region_info</table>
					if (parser.getName().equalsIgnoreCase("table")) {
						strId = parser.getAttributeValue(null, "id");
						// nextText leaves the parser on the table's END_TAG, so the next() below
						// steps past the element.
						strName = parser.nextText();
						tableMap.put(strId, strName);
						tableNames.add(strName);
					}
					// Runs for every start tag. A non-table tag logs the last table's id and name,
					// or nulls before the first table.
					NoOpSink.ignore(strId + "--------" + strName);
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("table")) {

					}
					break;
				}

				// 进入下一个元素并触发相应事件
				eventType = parser.next();
			}

		} catch (Exception e) {
			// Parse errors are swallowed, and entries read before the failure stay in tableMap and
			// tableNames.
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
