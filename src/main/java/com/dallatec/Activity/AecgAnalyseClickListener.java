/*
 * Ends the analysis screen on any click: whatever view it is attached to, each click is passed
 * straight to the owning activity's finishAnalyse, and the listener keeps no state of its own.
 */
package com.dallatec.Activity;

class AecgAnalyseClickListener implements android.view.View.OnClickListener
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	AecgAnalyseClickListener(final AecgAnalyseAcitivity2 activity)
	{
		this.activity = activity;
	}
	
	/*************************************************************
	 * 成员变量区域
	 **************************************************************/
	
	// 调用此监听器的Activity引用
	final AecgAnalyseAcitivity2 activity;
	
	/*************************************************************
	 * 公开方法区域
	 **************************************************************/
	
	public void onClick(android.view.View v)
	{
		activity.finishAnalyse();
	}
	
}
