/*
 * Holds the filters of an order query as named Leaf objects and turns them into an XML request
 * body. The constructor seeds most filters from OrderQueryPrefs, the sort from AppSettings, and a
 * fallback department from the logged-in user, so a new object can be sent without calling any
 * setter. getCountXmlMsg writes only the five filter leaves, while getXmlMsg writes those five
 * plus the paging leaves and Sort. Each call builds its own serializer under a Msg root and
 * returns null if any step throws.
 */
package com.dallatec.ws.xml;

import android.util.Xml;

import com.dallatec.custom.OrderQueryPrefs;
import com.dallatec.util.UserSession;
import com.dallatec.util.StringUtils;
import com.dallatec.util.AppSettings;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class NetQueryOrderInfo {

	private Leaf performed_by = new Leaf("performed_by");
	private Leaf req_dept = new Leaf("req_dept");
	private Leaf order_date_time = new Leaf("order_date_time");
	private Leaf patient_id = new Leaf("patient_id");
	private Leaf patient_name = new Leaf("patient_name");
	private Leaf Sort = new Leaf("Sort");

	private Leaf currentPageIndex = new Leaf("currentPageIndex");
	private Leaf pageCount = new Leaf("pageCount");

	public NetQueryOrderInfo() {
		performed_by.setValue(OrderQueryPrefs.getCheckOfficeCode());
		req_dept.setValue(OrderQueryPrefs.getApplyOffCode());
		order_date_time.setValue(OrderQueryPrefs.buildQueryTimeRange());
		patient_id.setValue(OrderQueryPrefs.getQueryId());

		// When the saved check office code is blank, the current user's default exam department is
		// used instead, so performed_by is filled even when nothing was saved.
		if (StringUtils.isBlank(performed_by.getValue())) {
			performed_by.setValue(UserSession.getCurrentUser().getDefaultExamAuthDept());
		}

		String sort = AppSettings.getInstance().getOrderSort();
		String sequence = AppSettings.getInstance().getOrderSortSequence();
		// The sort field and its direction are joined with one space, so settings A and B give "A
		// B". patient_name, currentPageIndex and pageCount are not set here.
		Sort.setValue(sort + " " + sequence);
	}

	/**
	 * Writes the five filter leaves only; the paging leaves and Sort are left out of the count
	 * form.
	 */
	public String getCountXmlMsg() {
		String xmlmsg = null;
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", null);
			xmlSerializer.startTag(null, "Msg");
			performed_by.serializer(xmlSerializer);
			req_dept.serializer(xmlSerializer);
			order_date_time.serializer(xmlSerializer);
			patient_id.serializer(xmlSerializer);
			patient_name.serializer(xmlSerializer);
			xmlSerializer.endTag(null, "Msg");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			return xmlmsg;
		}
		xmlmsg = writer.toString();
		return xmlmsg;
	}

	public Leaf getCurrentPageIndex() {
		return currentPageIndex;
	}

	/**
	 * Returns performed_by, because there is no separate department leaf. getDept_name and
	 * setDept_name therefore act on the value the constructor took from the check office code.
	 */
	public Leaf getDept_name() {
		return performed_by;
	}

	public Leaf getOrder_date_time() {
		return order_date_time;
	}

	/**
	 * @return the pageCount
	 */
	public Leaf getPageCount() {
		return pageCount;
	}

	public Leaf getPatient_id() {
		return patient_id;
	}

	public Leaf getPatient_name() {
		return patient_name;
	}

	public Leaf getReq_dept_name() {
		return req_dept;
	}

	public Leaf getSort() {
		return Sort;
	}

	public String getXmlMsg() {
		String xmlmsg = null;
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", null);
			xmlSerializer.startTag(null, "Msg");
			performed_by.serializer(xmlSerializer);
			req_dept.serializer(xmlSerializer);
			order_date_time.serializer(xmlSerializer);
			patient_id.serializer(xmlSerializer);
			patient_name.serializer(xmlSerializer);
			currentPageIndex.serializer(xmlSerializer);
			pageCount.serializer(xmlSerializer);
			// Sort is written last, after the paging leaves.
			Sort.serializer(xmlSerializer);
			xmlSerializer.endTag(null, "Msg");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			return xmlmsg;
		}
		xmlmsg = writer.toString();
		return xmlmsg;
	}

	public void setCurrentPageIndex(String currentPageIndex) {
		this.currentPageIndex.setValue(currentPageIndex);
	}

	public void setDept_name(String dept_name) {
		this.performed_by.setValue(dept_name);
	}

	public void setOrder_date_time(String order_date_time) {
		this.order_date_time.setValue(order_date_time);
	}

	/**
	 * @param pageCount
	 *            the pageCount to set
	 */
	public void setPageCount(String pageCount) {
		this.pageCount.setValue(pageCount);
	}

	public void setPatient_id(String patient_id) {
		this.patient_id.setValue(patient_id);
	}

	public void setPatient_name(String patient_name) {
		this.patient_name.setValue(patient_name);
	}

	public void setReq_dept_name(String req_dept_name) {
		this.req_dept.setValue(req_dept_name);
	}

	public void setSort(String sort) {
		this.Sort.setValue(sort);
	}

}
