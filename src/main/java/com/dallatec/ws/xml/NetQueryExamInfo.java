/*
 * Holds the filter fields of an exam query, each as a named Leaf, and turns them into an XML
 * request body. Callers fill values through the setters, or by changing the Leaf a getter returns,
 * and then call getCountXmlMsg or getRecordXmlMsg. Both write a UTF-8 document with a Msg root and
 * let each Leaf write itself into that root in a fixed order. The record form adds the two paging
 * leaves at the end. Each call makes its own serializer and writer, so the Leaf values are the
 * only state kept between calls.
 */
package com.dallatec.ws.xml;

import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class NetQueryExamInfo {
	private Leaf exam_date_time = new Leaf("exam_date_time");
	private Leaf result_status = new Leaf("result_status");
	private Leaf consultation_status = new Leaf("consultation_status");
	private Leaf patient_id = new Leaf("patient_id");
	private Leaf user_id = new Leaf("user_id");
	private Leaf patient_name = new Leaf("patient_name");
	private Leaf dept_name = new Leaf("dept_name");
	private Leaf performed_by = new Leaf("performed_by");
	private Leaf upload_status = new Leaf("upload_status");

	private Leaf currentPageIndex = new Leaf("currentPageIndex");
	/**
	 * The element name is Count, not pageCount, so the XML carries this value under Count even
	 * though the getter and setter are named pageCount.
	 */
	private Leaf pageCount = new Leaf("Count");

	public Leaf getConsultation_status() {
		return consultation_status;
	}

	/**
	 * Builds the filter-only form: the same nine leaves as the record form, with no paging leaves.
	 * If any serializer step throws, the catch returns xmlmsg while it is still null, so callers
	 * get null and never a partial document.
	 */
	public String getCountXmlMsg() {
		String xmlmsg = null;
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", null);
			xmlSerializer.startTag(null, "Msg");
			exam_date_time.serializer(xmlSerializer);
			result_status.serializer(xmlSerializer);
			consultation_status.serializer(xmlSerializer);
			patient_id.serializer(xmlSerializer);
			user_id.serializer(xmlSerializer);
			patient_name.serializer(xmlSerializer);
			dept_name.serializer(xmlSerializer);
			performed_by.serializer(xmlSerializer);
			upload_status.serializer(xmlSerializer);
			xmlSerializer.endTag(null, "Msg");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			return xmlmsg;
		}
		// Reached only when every step succeeded, so the writer holds the whole document from the
		// declaration through the closing Msg tag.
		xmlmsg = writer.toString();
		return xmlmsg;
	}

	public Leaf getCurrentPageIndex() {
		return currentPageIndex;
	}

	public Leaf getDept_name() {
		return dept_name;
	}

	public Leaf getExam_date_time() {
		return exam_date_time;
	}

	public Leaf getPageCount() {
		return pageCount;
	}

	public Leaf getPatient_id() {
		return patient_id;
	}

	public Leaf getPatient_name() {
		return patient_name;
	}

	public Leaf getPerformed_by() {
		return performed_by;
	}

	/**
	 * Same body as getCountXmlMsg, then currentPageIndex and then Count, so the paging values come
	 * after all filters inside Msg. Returns null if any serializer step throws.
	 */
	public String getRecordXmlMsg() {
		String xmlmsg = null;
		XmlSerializer xmlSerializer = Xml.newSerializer();
		StringWriter writer = new StringWriter();
		try {
			xmlSerializer.setOutput(writer);
			xmlSerializer.startDocument("UTF-8", null);
			xmlSerializer.startTag(null, "Msg");
			exam_date_time.serializer(xmlSerializer);
			result_status.serializer(xmlSerializer);
			consultation_status.serializer(xmlSerializer);
			patient_id.serializer(xmlSerializer);
			user_id.serializer(xmlSerializer);
			patient_name.serializer(xmlSerializer);
			dept_name.serializer(xmlSerializer);
			performed_by.serializer(xmlSerializer);
			upload_status.serializer(xmlSerializer);
			currentPageIndex.serializer(xmlSerializer);
			pageCount.serializer(xmlSerializer);
			xmlSerializer.endTag(null, "Msg");
			xmlSerializer.endDocument();
		} catch (Exception e) {
			return xmlmsg;
		}
		xmlmsg = writer.toString();
		return xmlmsg;
	}

	public Leaf getResult_status() {
		return result_status;
	}

	public Leaf getUpload_status() {
		return upload_status;
	}

	public Leaf getUser_id() {
		return user_id;
	}

	/**
	 * Each setter stores the value in the existing Leaf rather than replacing it, so a Leaf
	 * fetched earlier through a getter sees the change.
	 */
	public void setConsultation_status(String consultation_status) {
		this.consultation_status.setValue(consultation_status);
	}

	public void setCurrentPageIndex(String currentPageIndex) {
		this.currentPageIndex.setValue(currentPageIndex);
	}

	public void setDept_name(String dept_name) {
		this.dept_name.setValue(dept_name);
	}

	public void setExam_date_time(String exam_date_time) {
		this.exam_date_time.setValue(exam_date_time);
	}

	public void setPageCount(String pageCount) {
		this.pageCount.setValue(pageCount);
	}

	public void setPatient_id(String patient_id) {
		this.patient_id.setValue(patient_id);
	}

	public void setPatient_name(String patient_name) {
		this.patient_name.setValue(patient_name);
	}

	public void setPerformed_by(String performed_by) {
		this.performed_by.setValue(performed_by);
	}

	public void setResult_status(String result_status) {
		this.result_status.setValue(result_status);
	}

	public void setUpload_status(String upload_status) {
		this.upload_status.setValue(upload_status);
	}

	public void setUser_id(String user_id) {
		this.user_id.setValue(user_id);
	}

}
