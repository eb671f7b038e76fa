/*
 * Toggles ECG sampling from one button: after two guard checks it either starts a new sampling run
 * or, when one is running, stops it or only marks it aborted, depending on how many values have
 * been collected.
 */
package com.dallatec.Activity;

import android.view.Gravity;
import android.view.View;

import com.dallatec.R;

class EcgActivityButtonListener implements View.OnClickListener
{
	/*************************************************************
	 * 构造函数区域
	 **************************************************************/
	EcgActivityButtonListener(AEcgActivity activity)
	{
		this.activity = activity;
	}
	
	/*************************************************************
	 * 成员变量区域
	 **************************************************************/
	final AEcgActivity activity;
	
	/*************************************************************
	 * 公开方法区域
	 **************************************************************/
	
	@Override
	public void onClick(View arg0)
	{
		// Sampling is allowed only when boxConnectState is 502; otherwise a toast is shown.
		if (activity.boxConnectState != 502)
		{
            activity.showToastResource(R.string.strNoFoundBox, Gravity.BOTTOM);
            return;
        }
        
        // When isStorageLow returns true, a storage toast is shown and sampling does not
        // start.
        if (activity.isStorageLow())
        {
            activity.showToastResource(R.string.strSD_not_remain, Gravity.BOTTOM);
            return;
        }
        
        if (!activity.isSampling)
        {
            // Start order: the helper starts, the abort flag is cleared, the controller is
            // prepared, and only then does the activity begin sampling.
            activity.sampleHelper.start();
            
            activity.sampleAborted = false;
            activity.sampleController.prepare();
            activity.startSampling();
        }
        else
        {
            // Integer division; with sampleRate 500 the divisor is 6000, so 59999 values give 9
            // and stop now, while 60000 give 10 and take the else branch.
            if ((activity.sampleValues.size() / (activity.sampleRate * 12)) < 10)
            {
                activity.sampleAborted = false;
                activity.stopSampling();
                activity.sampleHelper.stop();
            }
            else
            {
                // Past that amount the run is not stopped here; only sampleAborted is set, for
                // other code to act on.
                activity.sampleAborted = true;
            }
        }
	}
	
}
