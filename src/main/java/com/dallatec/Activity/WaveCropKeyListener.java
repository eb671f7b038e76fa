/*
 * Closes the crop dialog through its dismiss() when the back key reaches the dialog, so the wave
 * bitmaps are freed first.
 */
package com.dallatec.Activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class WaveCropKeyListener implements DialogInterface.OnKeyListener
{
    
    /*************************************************************
     * 构造函数区域
     **************************************************************/
    
    WaveCropKeyListener(final WaveCropDialog crop)
    {
        this.crop = crop;
    }
    
    /*************************************************************
     * 成员变量区域
     **************************************************************/
    
    final WaveCropDialog crop;
    
    /*************************************************************
     * 公开方法区域
     **************************************************************/
    
    @Override
    public boolean onKey(DialogInterface dia, int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // 监听返回按钮
            case KeyEvent.KEYCODE_BACK:
                crop.dismiss();
                break;
        }
        // Returning false leaves the key event unconsumed, so the dialog's own handling still runs
        // for every key, including back; onKey is called for both the down and up events of one
        // press.
        return false;
    }
    
}
