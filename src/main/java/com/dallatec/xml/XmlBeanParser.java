package com.dallatec.xml;

import android.util.Xml;

import com.dallatec.netexception.XmlParseException;
import com.dallatec.util.DateUtil;
import com.dallatec.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Parse XML to object, only support one layer
 */
public class XmlBeanParser<T> {
	/**
	 * Tag whose start creates a new bean and whose end adds it to the result; settable through
	 * setItemTag.
	 */
	private String itemTag = "ds";
	private String dateFormat = DateUtil.DATETIME_FORMAT;
	private Class<?> beanClass;
	private List<String> fieldNames;
	
	public XmlBeanParser(Class beanClass) {
		this.beanClass = beanClass;
		fieldNames = listFieldNames(beanClass);
	}
	
	/**
	 * Only fields declared on the class itself are listed, so inherited fields are never filled.
	 */
	private List<String> listFieldNames(Class clazz) {
		Field[] fields = clazz.getDeclaredFields();
		List<String> fieldNames = new ArrayList<String>();
		for(int i=0; i<fields.length; i++) {
			fieldNames.add(fields[i].getName());
		}
		return fieldNames;
	}
	
	private void setFieldValue(Object bean, String fieldName, String value) throws IllegalAccessException, NoSuchFieldException {
		Field field = bean.getClass().getDeclaredField(fieldName);
		field.setAccessible(true);
		String type = field.getType().getSimpleName();
		// A blank value gives an Integer field null and leaves an int field as it is, since a
		// primitive cannot hold null.
		if("int".equals(type) || type.equals(Integer.class.getSimpleName())) {
			field.set(bean, (StringUtils.isBlank(value)? ("int".equals(type)? field.get(bean): null): Integer.parseInt(value)));
		} else if(type.equals(Date.class.getSimpleName())) {
			Date date = null;
			if(!StringUtils.isBlank(value)) {
				// A value containing "/" uses the slash format and one containing "-" the dash
				// format; any other non-blank text leaves the date null.
				if(value.contains("/")) {
					date = DateUtil.parseDate(value, DateUtil.DATETIME_SLASH_FORMAT);
				} else if(value.contains("-")) {
					date = DateUtil.parseDate(value, DateUtil.DATETIME_FORMAT);
				}
			}
			field.set(bean, date);
		}else {
			// Every other type gets the raw string, so a field that is neither a number, a date
			// nor a String fails here.
			field.set(bean, value);
		
		}
	}
	
	public List<T> parseXml(String xml) throws XmlParseException {
		try {
			InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			List<T> resultList =  null;
			int event = parser.getEventType();
			Object bean = null;
			while (event != XmlPullParser.END_DOCUMENT) {
				
				switch (event) {
					case XmlPullParser.START_DOCUMENT:
						resultList = new ArrayList<T>();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if(StringUtils.isBlank(tagName)) {
							break;
						}
						/*
						 * Each item is enclosed in the item tag; a new bean starts there.
						 */
						if(tagName.equals(itemTag)) {
							// Each item tag replaces the current bean, so an item left unclosed is
							// dropped.
							bean = beanClass.newInstance();
						} else {
							// Tags outside any item are ignored.
							if(bean == null) {
								break;
							}
							if(fieldNames != null && fieldNames.contains(tagName)) {
								// nextText moves the parser to the matching end tag, so the loop's
								// next() continues after the field.
								setFieldValue(bean, tagName, parser.nextText());
							}
						}
						break;
					case XmlPullParser.END_TAG:
						if (parser.getName().equals(itemTag) && bean != null) {
							resultList.add((T)bean);
							/*
							 *  At the end of each item, bean has to reset to null, otherwise all of the members
							 *  in list are same(members of last parsed item are unchanged)
							 */
							bean = null;
						}
						break;
				}
				event = parser.next();
			}
			in.close();
			// Null if no START_DOCUMENT event was seen; an empty list if the document has no
			// items.
			return resultList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any failure, including a reflection or parse error, ends here after its stack trace is
		// printed.
		throw new XmlParseException();
	}
	
	/**
	 * define tagname as item, such as <i>ds</i>
	 * @param itemTag
	 */
	public void setItemTag(String itemTag) {
		this.itemTag = itemTag;
	}
	
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
}
