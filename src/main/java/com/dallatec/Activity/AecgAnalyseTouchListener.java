/*
 * Feeds every touch event to the analysis activity's gesture detector, then reports the event as
 * consumed only when the activity's swallowTouch flag is set, clearing the flag so each setting
 * swallows exactly one event.
 */
package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

class AecgAnalyseTouchListener implements View.OnTouchListener
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	AecgAnalyseTouchListener(final AecgAnalyseAcitivity2 activity)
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
	
	public boolean onTouch(View v, MotionEvent event)
	{
		// The detector sees the event first, so anything it triggers can set swallowTouch before
		// the flag is read below.
		activity.gestureDetector.onTouchEvent(event);
		if (activity.swallowTouch)
		{
			activity.swallowTouch = false;
			return true;
		}
		else
		{
			// Returning false lets the view run its own handling of the event.
			return false;
		}
	}
	
}
