/*
 * Collects records from a SAX event stream into three parallel lists: each record element yields
 * one OrderInfo, one PatInfo and one OrderItemInfo that share that record's serial number, patient
 * and request fields. startElement remembers the current element name and, on record, creates the
 * three objects. characters appends text into textBuffer only for the known field names.
 * endElement converts the buffered text, stores it on the current objects and clears the buffer. A
 * closing record tag fills in blank patient IDs and appends the three objects, so index i refers
 * to the same record in every list. Code and Message are kept outside records.
 */
package com.dallatec.socket.report;

import com.dallatec.bean.OrderInfo;
import com.dallatec.bean.OrderItemInfo;
import com.dallatec.bean.PatInfo;
import com.dallatec.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ReportXmlHandler extends DefaultHandler
{

	private List<OrderInfo> examReports = null;
	private List<PatInfo> patients = null;
	private List<OrderItemInfo> requests = null;
	private OrderInfo currentReport = null;
	private PatInfo currentPatient = null;
	private OrderItemInfo currentRequest = null;
	/**
	 * Name of the element whose start tag was seen last; every end tag sets it to null, so text
	 * after a closing tag is not collected.
	 */
	private String currentElement = null;
	private String resultCode = null;
	private String message = null;
	/**
	 * Accumulates text for the open field, because a parser may split one element's text over
	 * several characters calls.
	 */
	private String textBuffer = "";
	private String placeholder = "";

	private String nullIfBlank(String text)
	{
		if (text == null || "".equals(text.trim()))
		{
			return null;
		}

		return text;
	}

	/**
	 * Parses yyyy-MM-dd text; on a ParseException it prints the trace and returns null instead of
	 * failing the document.
	 */
	private Date parseDate(String date)
	{

		Date d = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			d = sdf.parse(date);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return d;
	}

	public ReportXmlHandler()
	{

		examReports = new ArrayList<OrderInfo>();
		patients = new ArrayList<PatInfo>();
		requests = new ArrayList<OrderItemInfo>();

	}

	public List<OrderInfo> getExamReports()
	{
		return examReports;
	}

	public List<PatInfo> getPatients()
	{
		return patients;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	@Override
	public void characters(char[] ch, int start, int length)
	{

		// Null between a closing tag and the next opening tag, which drops the whitespace between
		// elements.
		if (currentElement == null)
		{
			return;
		}
		String value = new String(ch, start, length);

		if (currentElement.equals("Code"))
		{
			this.textBuffer += value;
		}
		else if (currentElement.equals("Message"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("SerialNO"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("PatientID"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("PatientName"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("PatientSex"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("PatientAge"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("PatientAgeUnit"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord()
				&& currentElement.equals("PatientBirthDate"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("ExamDepartment"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord()
				&& currentElement.equals("RequestDepartment"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("RequestDate"))
		{
			this.textBuffer += value;
		}
		else if (this.isInRecord() && currentElement.equals("RequestID"))
		{
			this.textBuffer += value;
		}
	}

	public List<OrderItemInfo> getRequests()
	{
		return this.requests;
	}

	/**
	 * True only between the start and end of a record, after startElement has created all three
	 * current objects.
	 */
	public boolean isInRecord()
	{
		return this.currentReport != null && this.currentPatient != null
				&& this.currentRequest != null;
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName)
	{

		if (qName.equals("Code"))
		{
			this.resultCode = this.textBuffer;
			this.resetText();
		}
		else if (qName.equals("Message"))
		{
			this.message = this.textBuffer;
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("SerialNO"))
		{
			String serverID = this.textBuffer;
			currentReport.setServerID(serverID);
			currentReport.setOrderUUID("" + serverID);
			currentRequest.setServerID(serverID);
			currentRequest.setOrderUUID(serverID == null ? UUID.randomUUID()
					.toString() : ("" + serverID));
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("PatientID"))
		{
			String patID = this.textBuffer;
			currentReport.setPatID(patID);
			currentPatient.setPatID(patID);
			currentRequest.setPatID(patID);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("PatientName"))
		{
			String name = this.textBuffer;
			name = StringUtils.isBlank(name) ? "" : name;
			currentPatient.setPatName(name);
			currentRequest.setPatName(name);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("PatientSex"))
		{
			// M maps to 0, F to 1, and blank or any other value to 2; whitespace around the letter
			// is ignored.
			String s = this.textBuffer;
			Integer sex = 2;
			if (StringUtils.isBlank(s) != true)
			{
				if ("M".equals(s.trim()))
				{
					sex = 0;
				}
				else if ("F".equals(s.trim()))
				{
					sex = 1;
				}
			}

			currentPatient.setPatSex(sex);
			currentRequest.setPatSex(sex);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("PatientAge"))
		{
			// Blank ages become null; other text must be a whole number after trimming, otherwise
			// a NumberFormatException escapes the parse.
			String age = this.textBuffer;
			Integer val = StringUtils.isBlank(age) ? null
					: Integer.valueOf(Integer.parseInt(age.trim()));
			currentReport.setPatAge(val);
			currentRequest.setPatAge(val);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("PatientAgeUnit"))
		{
			// Blank or Y maps to 0, M to 1, W to 2, and any other text to 3.
			String ageUnit = this.textBuffer;
			Integer val = 0;
			if (!StringUtils.isBlank(ageUnit)
					&& !"Y".equals(ageUnit.trim()))
			{
				if ("M".equals(ageUnit.trim()))
				{
					val = 1;
				}
				else if ("W".equals(ageUnit.trim()))
				{
					val = 2;
				}
				else
				{
					val = 3;
				}
			}
			currentReport.setPatAgeUnit(val);
			currentRequest.setPatAgeUnit(val);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("PatientBirthDate"))
		{
			String birth = this.textBuffer;
			Date val = StringUtils.isBlank(birth) ? null
					: this.parseDate(birth);
			currentPatient.setPatBirthday(val);
			currentRequest.setPatBirthday(val);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("ExamDepartment"))
		{
			String room = this.textBuffer;
			room = StringUtils.isBlank(room) ? "" : room;
			currentReport.setExamRoom(room);
			currentRequest.setExamRoom(room);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("RequestDepartment"))
		{
			String room = this.textBuffer;
			room = StringUtils.isBlank(room) ? "" : room;
			currentReport.setRequestRoom(room);
			currentRequest.setRequestRoom(room);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("RequestDate"))
		{
			// Blank dates become null, and unparseable ones also become null through parseDate.
			String date = this.textBuffer;
			currentReport.setOrderDate(StringUtils.isBlank(date) ? null
					: parseDate(date));
			currentRequest.setOrderDate(StringUtils.isBlank(date) ? null
					: parseDate(date));
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("RequestID"))
		{
			String requestID = this.textBuffer;
			currentReport.setOrderID(requestID);
			currentRequest.setOrderID(requestID);
			this.resetText();
		}
		else if (this.isInRecord() && qName.equals("record"))
		{
			if (StringUtils.isBlank(currentPatient.getPatID()))
			{
				currentPatient.setPatID(currentReport.getServerID() + "");
			}

			if (StringUtils.isBlank(currentReport.getPatID()))
			{
				currentReport.setPatID(currentReport.getServerID() + "");

			}

			if (StringUtils.isBlank(currentRequest.getPatID()))
			{
				currentRequest.setPatID(currentReport.getServerID() + "");
			}

			// The three objects are added together so the lists stay index-aligned, then cleared
			// so isInRecord is false until the next record starts.
			this.examReports.add(currentReport);
			this.patients.add(currentPatient);
			this.requests.add(currentRequest);
			currentReport = null;
			currentPatient = null;
			currentRequest = null;
			this.resetText();
		}
		else if (qName.equals("records"))
		{
		}

		currentElement = null;
	}

	/**
	 * Every handled end tag must call this, or the next field's text would be appended to the old
	 * value.
	 */
	public void resetText()
	{
		this.textBuffer = this.placeholder;
	}

	@Override
	public void startDocument()
	{
	}

	// 接收元素开始的通知。

	// ，会有第一个参数uri，第二个参数localName 没有,可以从第三个参数qName中获得元素名称

	// uri：元素的命名空间

	// localName：元素的本地名称（不带前缀）

	// qName：元素的限定名（带前缀）

	// attributes：元素的属性集合
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{

		// Each record starts three fresh objects, so record fields that appear before the first
		// record are not stored.
		if (qName.equals("record"))
		{
			currentReport = new OrderInfo();
			currentPatient = new PatInfo();
			currentRequest = new OrderItemInfo();
		}

		this.currentElement = qName;
	}

}
