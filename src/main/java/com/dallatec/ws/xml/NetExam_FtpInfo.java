/*
 * Describes the files of an exam transfer. Each instance carries exam id, media, data type, guid
 * and path leaves, which getXmlMsg writes under a Msg element. setValue fills the ftpInfos list
 * with child instances for an exam's data file and its companion XML file. getXmlMsg writes only
 * the instance's own leaves, not the entries in ftpInfos.
 */
package com.dallatec.ws.xml;

import android.util.Xml;

import com.dallatec.bean.form.Exam_item_info;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class NetExam_FtpInfo
{
	private Leaf exam_id = new Leaf("exam_id");
	
	private Leaf media = new Leaf("media");
	
	private Leaf dataType = new Leaf("dataType");
	
	private Leaf path = new Leaf("path");
	
	private Leaf guid = new Leaf("guid");
	
	/**
	 * setValue appends to this list without clearing it, so calling it twice for one exam yields
	 * four entries; setFtpInfos replaces the list reference.
	 */
	private List<NetExam_FtpInfo> ftpInfos = new ArrayList<NetExam_FtpInfo>();
	
	/**
	 * 根据原始的文件名(带后缀)生成对应的xml文件名c:\data\a.xml
	 * @param originalPath 原始的路径名
	 * @return 要查询的xml文档的名字，包含了全路径信息
	 * */
	private String getXmlFileName(String originalPath)
	{
		String result = null;
		try
		{
			// Cuts at the last dot, so "rec/a.b.dat" becomes "rec/a.b.xml". For a path with no
			// dot, lastIndexOf returns -1 and substring throws, so null is returned; a null path
			// also ends in null.
			result = originalPath.substring(0, originalPath.lastIndexOf("."));
			result += ".xml";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	public Leaf getDataType()
	{
		return dataType;
	}
	
	public Leaf getExam_id()
	{
		return exam_id;
	}

	public List<NetExam_FtpInfo> getFtpInfos()
	{
		return ftpInfos;
	}

	public Leaf getGuid()
	{
		return guid;
	}
	
	public Leaf getMedia()
	{
		return media;
	}
	
	public Leaf getPath()
	{
		return path;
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
			
			exam_id.serializer(serializer);
			media.serializer(serializer);
			dataType.serializer(serializer);
			guid.serializer(serializer);
			
			path.serializer(serializer);
			
			serializer.endTag(null, "Msg");
			serializer.endDocument();
			xmlMsg = stringWriter.toString();
		}
		catch( Exception e )
		{
			
		}
		return xmlMsg;
	}

	public void setDataType( String dataType ) {
		this.dataType.setValue( dataType );
	}

	public void setExam_id( String exam_id ) {
		this.exam_id.setValue( exam_id );
	}

	public void setFtpInfos( List<NetExam_FtpInfo> ftpInfos ) {
		this.ftpInfos = ftpInfos;
	}

	public void setGuid( String guid ) {
		this.guid.setValue( guid );
	}

	public void setMedia( String media ) {
		this.media.setValue( media );
	}

	public void setPath( String path ) {
		this.path.setValue( path );
	}
	
	/**
	 * 上传的时候一个exam对应的有两条记录。ECG和XML
	 * */
	public void setValue(Exam_item_info examItemInfo)
	{
		/*ECG文件类型信息对象*/
		for (int i = 0; i < 2; i++)
		{
			NetExam_FtpInfo ftpInfo = new NetExam_FtpInfo();
			ftpInfo.setExam_id(examItemInfo.getExam_id());
			// Entry 0 keeps the original path with type DAT. Entry 1 gets the derived .xml path
			// with type XML, and that path may be null. Both entries share exam id, guid and
			// media.
			String evalPath = i == 0 ? examItemInfo.getPath() : getXmlFileName(examItemInfo.getPath());
			ftpInfo.setPath(evalPath);
			ftpInfo.setMedia("1");
			ftpInfo.setDataType(i == 0 ? "DAT" : "XML");
			ftpInfo.setGuid(examItemInfo.getFile_guid());
			ftpInfos.add(ftpInfo);
		}
	}
}
