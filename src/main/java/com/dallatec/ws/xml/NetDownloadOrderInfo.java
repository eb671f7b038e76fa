/*
 * Collects exam ids as child instances in downloadOrderInfos, either one id from setExamId or one
 * per order from setInfos. getJoinedExamIds flattens them into a single comma-separated string.
 */
package com.dallatec.ws.xml;

import com.dallatec.bean.form.Order_item_info;
import com.dallatec.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NetDownloadOrderInfo {
	Leaf exam_id = new Leaf("exam_id");
	
	List<NetDownloadOrderInfo> downloadOrderInfos = null;

	public Leaf getExam_id() {
		return exam_id;
	}

	/**
	 * The exam ids joined by commas, e.g. "E1,E2". Returns an empty string when there are no
	 * entries.
	 */
	public String getJoinedExamIds()
	{
		StringBuffer buffer = new StringBuffer();
		if(downloadOrderInfos != null && downloadOrderInfos.size() > 0)
		{
			for (NetDownloadOrderInfo info: downloadOrderInfos) {
				buffer.append(info.getExam_id().getValue()).append(",");
			}
			// Removes the comma appended after the last id; the size check above keeps this from
			// running on an empty buffer.
			buffer.deleteCharAt(buffer.length() - 1);
		}
		
		return buffer.toString();
	}
	
	public void setExamId(String examId)
	{
		if(!StringUtils.isBlank(examId))
		{
			// A blank id leaves any earlier list in place instead of clearing it.
			downloadOrderInfos = new ArrayList<>();
			NetDownloadOrderInfo downloadOrderInfo = new NetDownloadOrderInfo();
			downloadOrderInfo.setExam_id(examId);
			downloadOrderInfos.add(downloadOrderInfo);
		}
	}

	public void setExam_id( String exam_id ) {
		this.exam_id.setValue( exam_id );
	}
	
	public void setInfos(ArrayList<Order_item_info> infos)
	{
		// A null or empty list likewise keeps the previous entries; each child created here has
		// its own list left null.
		if(infos != null && infos.size() > 0)
		{
			downloadOrderInfos = new ArrayList<NetDownloadOrderInfo>();
			for (Order_item_info info : infos) 
			{
				NetDownloadOrderInfo downloadOrderInfo = new NetDownloadOrderInfo();
				downloadOrderInfo.setExam_id(info.getExam_id());
				downloadOrderInfos.add(downloadOrderInfo);
			}
		}
		else
			return;
	}
}
