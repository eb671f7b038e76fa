/*
 * Builds the XML request string for an order query. The constructor reads its filter values from
 * OrderQueryPrefs once, and getXmlMsg writes them under root/query. Prefs changed after
 * construction are not seen by an existing instance. The ExamItem and Count elements are added
 * only when AppSettings reports local mode.
 */
package com.dallatec.ws.xml;

import android.util.Xml;

import com.dallatec.custom.OrderQueryPrefs;
import com.dallatec.util.AppSettings;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/** 此类主要用来查询远程或者本地的订单信息，其中ExamItem和Count参数均可以不设置。<br>
 * ExamItem：0从排队查询，1从完成队列中查询<br>
 * Count：返回最大的记录数
 * */
public class NativeQueryOrderInfo {

	/**
	 * ECGTitle, Modality, PerformingPhysician, PatientName, ExamID and RequestID are never given a
	 * value in this class, yet each is still passed to the serializer.
	 */
	private Leaf ECGTitle = new Leaf("ECGTitle");
	private Leaf ExamStartDate = new Leaf("ExamStartDate");
	private Leaf ExamEndDate = new Leaf("ExamEndDate");
	private Leaf Modality = new Leaf("Modality");//心电类型
	private Leaf ExamDepartment = new Leaf("ExamDepartment");//检查科室
	private Leaf PerformingPhysician = new Leaf("PerformingPhysician");//检查医生
	private Leaf PatientName = new Leaf("PatientName");
	private Leaf PatientID = new Leaf("PatientID");
	private Leaf ExamID = new Leaf("ExamID");
	private Leaf RequestID = new Leaf("RequestID");//流水号
	private Leaf RequestDepartment = new Leaf("RequestDepartment");//申请科室
	private Leaf ExamItem = new Leaf("ExamItem");
	private Leaf Count = new Leaf("Count");
	
	public NativeQueryOrderInfo()
	{
		PatientID.setValue(OrderQueryPrefs.getQueryId());
		ExamDepartment.setValue(OrderQueryPrefs.getCheckOfficeDisplay());//检查科室
		RequestDepartment.setValue(OrderQueryPrefs.getApplyOffDisplay());//申请科室
		ExamStartDate.setValue(OrderQueryPrefs.getQueryStartDate());
		ExamEndDate.setValue(OrderQueryPrefs.getQueryEndDate());	
		ExamItem.setValue("1");//0从排队查询，1从完成队列中查询
		Count.setValue("200");//返回的最大记录数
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
			serializer.startTag(null, "root");
			
			serializer.startTag(null, "query");
			
			// Children are written in exactly this call order, so moving a line changes the
			// element order inside query.
			ECGTitle.serializer(serializer);
			ExamStartDate.serializer(serializer);
			ExamEndDate.serializer(serializer);
			Modality.serializer(serializer);
			ExamDepartment.serializer(serializer);
			PerformingPhysician.serializer(serializer);
			PatientName.serializer(serializer);
			PatientID.serializer(serializer);
			ExamID.serializer(serializer);
			RequestID.serializer(serializer);
			RequestDepartment.serializer(serializer);
			if(AppSettings.getInstance().isLocalMode())
			{
                ExamItem.serializer(serializer);
				Count.serializer( serializer );
			}
			
			serializer.endTag( null, "query" );
			
			serializer.endTag(null, "root");
			serializer.endDocument();
			
			// If any serializer call throws, the exception is dropped and getXmlMsg returns null,
			// so callers must handle a null request string.
			xmlMsg = stringWriter.toString();
		}
		catch( Exception e )
		{
			
		}
		return xmlMsg;
	}
}
