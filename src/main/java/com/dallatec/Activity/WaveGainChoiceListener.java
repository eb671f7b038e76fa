/*
 * Applies a gain picked in the chooser opened by WaveCropClickListener to the crop dialog, which
 * it reaches through the parent listener's crop field.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.dallatec.util.AppSettings;

class WaveGainChoiceListener implements DialogInterface.OnClickListener
{
    
    /*************************************************************
     * 构造函数区域
     **************************************************************/
    
    WaveGainChoiceListener(final WaveCropClickListener parent)
    {
        this.parent = parent;
    }
    
    /*************************************************************
     * 成员变量区域
     **************************************************************/
    
    final WaveCropClickListener parent;
    
    /*************************************************************
     * 公开方法区域
     **************************************************************/
    
    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // which is the chosen list position; storing it makes the next chooser open with it
        // checked, and the same index sets the view's gain and the button label.
        this.parent.crop.gainIndex = which;
        this.parent.crop.waveView.setGain2(which);
        parent.crop.cropButton.setText(AppSettings.getInstance().getGainLabel(which));
        ((Dialog) dialog).dismiss();
    }
    
}
