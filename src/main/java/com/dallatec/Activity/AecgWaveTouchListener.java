/*
 * Routes every touch on the wave view to the activity's scale detector and always claims the
 * event.
 */
package com.dallatec.Activity;

import android.view.MotionEvent;
import android.view.View;

class AecgWaveTouchListener implements View.OnTouchListener
{
	
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	
	AecgWaveTouchListener(final AecgAnalyseAcitivity2 activity)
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
	
	@Override
	public boolean onTouch(final View v, final MotionEvent event)
	{
		activity.scaleDetector.onTouchEvent(event);
		// Returning true, including for the first down event, keeps Android delivering the rest of
		// the gesture to this listener, which a multi-touch scale gesture needs.
		return true;
	}
	
}
