/*
 * Builds the XML query message for the exam list. The no-argument constructor fills most leaves
 * from QueryPrefs and the current user, setters adjust them afterwards, and getXmlMsg writes all
 * eleven leaves as children of a Msg element. That constructor may also write a default date range
 * back into QueryPrefs, so creating an instance can change stored preferences. The four-argument
 * constructor skips the prefs and uses the given leaves, leaving the rest at their initial state.
 */
package com.dallatec.ws.xml;

import android.text.TextUtils;
import android.util.Xml;

import com.dallatec.custom.QueryPrefs;
import com.dallatec.util.DateUtil;
import com.dallatec.util.UserSession;

import java.io.Serializable;
import java.io.StringWriter;
import java.util.Date;

import org.xmlpull.v1.XmlSerializer;

/**
 * 网络查询中用到的查询参数实体对象
 */
public class NetExamQueryInfo implements Serializable
{
	private static final long serialVersionUID = 966680961934953305L;

	/** 心电检查单状态查询选择时间 */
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
	
	private Leaf pageCount = new Leaf("pageCount");
	
	public NetExamQueryInfo()
	{
		// Three cases choose exam_date_time. A stored exam time is used as is. Otherwise, when the
		// stored query time is 0, the stored exam time is copied even though the check above found
		// it empty. In every other case a default range is built.
		if(!TextUtils.isEmpty(QueryPrefs.getExamTime()))
 		{
 			exam_date_time.setValue(QueryPrefs.getExamTime());
 		}
 		else if(QueryPrefs.getQueryTime() == 0)
 		{
 			exam_date_time.setValue(QueryPrefs.getExamTime());
 		}
 		else
 		{
			// The range runs from the start of the day returned by DateUtil.getDateByOffset(4) to
			// the end of the current day, joined by QueryPrefs.joinRange.
			String time0 = QueryPrefs.formatDayStart(DateUtil.getDateByOffset(4));
			String time1 = QueryPrefs.formatDayEnd(new Date());
			exam_date_time.setValue(QueryPrefs.joinRange(time0, time1));
			//此处做了特殊处理，将默认的时间范围在此处处理
			QueryPrefs.setExamTime(exam_date_time.getValue());
			
			// Both preferences are saved here, so later reads of QueryPrefs see the generated
			// range and the new query-time value.
			QueryPrefs.setQueryTime("4");
 		}
		
		String patientId = QueryPrefs.getPatientId();
		user_id.setValue(UserSession.getCurrentUser().getUserID());
		String resultStatus = QueryPrefs.getExamStatus();
		String consultStatus = QueryPrefs.getConsultStatus();
		String checkOff = QueryPrefs.getCheckOffCode();
		String applyOff = QueryPrefs.getApplyOffCode();
		
		// Status and patient id are copied only when non-empty; otherwise their leaves keep their
		// initial value. The two department leaves below are set even when the pref is empty or
		// null.
		if(!TextUtils.isEmpty(resultStatus))
		{
			result_status.setValue(resultStatus);
		}
		if(!TextUtils.isEmpty(consultStatus))
		{
			consultation_status.setValue(consultStatus);
		}
		if(!TextUtils.isEmpty(patientId))
		{
			patient_id.setValue(patientId);
		}
		dept_name.setValue(applyOff);// 申请科室
		performed_by.setValue(checkOff);//检查科室
	}
	
	public NetExamQueryInfo(Leaf exam_date_time, Leaf result_status, Leaf consultation_status, Leaf patient_id){
		super();
		this.exam_date_time = exam_date_time;
		this.result_status = result_status;
		this.consultation_status = consultation_status;
		this.patient_id = patient_id;
	}
	
	public Leaf getConsultation_status()
	{
		return consultation_status;
	}
	
	public Leaf getCurrentPageIndex()
	{
		return currentPageIndex;
	}
	
	public Leaf getExam_date_time()
	{
		return exam_date_time;
	}
	
	public Leaf getPageCount()
	{
		return pageCount;
	}
	
	public Leaf getPatient_id()
	{
		return patient_id;
	}
	
	public Leaf getPatient_name()
	{
		return patient_name;
	}
	
	public Leaf getResult_status()
	{
		return result_status;
	}
	
	public String getXmlMsg()
	{
		String xmlMsg = null;
		XmlSerializer serializer = Xml.newSerializer();
		StringWriter stringWriter = new StringWriter();

		try
		{
			serializer.setOutput(stringWriter);
			serializer.startDocument("UTF-8", null);
			serializer.startTag(null, "Msg");
			
			// patient_name, upload_status, currentPageIndex and pageCount are not set by the
			// default constructor, so they are written in their initial state unless the setters
			// were called first.
			exam_date_time.serializer(serializer);
			result_status.serializer(serializer);
			consultation_status.serializer(serializer);
			patient_id.serializer(serializer);
			
			user_id.serializer(serializer);
			patient_name.serializer(serializer);
			dept_name.serializer(serializer);
			performed_by.serializer(serializer);
			
			upload_status.serializer(serializer);
			currentPageIndex.serializer(serializer);
			pageCount.serializer(serializer);
			
			serializer.endTag( null, "Msg" );
			serializer.endDocument();
			
			// Any exception during serialization is swallowed, leaving xmlMsg null as the return
			// value.
			xmlMsg = stringWriter.toString();
		}
		catch (Exception e)
		{
			
		}
		
		return xmlMsg;
	}

	public void setConsultation_status( String consultation_status ) {
		this.consultation_status.setValue( consultation_status );
	}
	
	public void setCurrentPageIndex( String currentPageIndex ) {
		this.currentPageIndex.setValue( currentPageIndex );
	}
	
	public void setExam_date_time( String exam_date_time ) {
		this.exam_date_time.setValue( exam_date_time );
	}
	
	public void setPageCount( String pageCount ) {
		this.pageCount.setValue( pageCount );
	}
	
	public void setPatient_id( String patient_id ) {
		this.patient_id.setValue( patient_id );
	}

	public void setPatient_name( String patient_name ) {
		this.patient_name.setValue( patient_name );
	}
	
	public void setResult_status( String result_status ) {
		this.result_status.setValue( result_status );
	}
}
