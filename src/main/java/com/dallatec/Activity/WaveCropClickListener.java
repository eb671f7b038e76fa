/*
 * Handles the two buttons of a WaveCropDialog: the gain button opens a single-choice list whose
 * choice is applied by WaveGainChoiceListener, and the measure area toggles measuring mode on the
 * dialog's wave view. It reads and changes the dialog's package-visible fields directly.
 */
package com.dallatec.Activity;

import android.app.AlertDialog;
import android.view.View;

import com.dallatec.R;

/**
 * @ClassName: WaveCropClickListener
 * @Description: 监听点击 增益、测量;增益按钮，点击后弹出选择菜单，选择后设置相应的值
 */
class WaveCropClickListener implements View.OnClickListener
{
    
    /*************************************************************
     * 构造函数区域
     **************************************************************/
    
    public WaveCropClickListener(final WaveCropDialog crop)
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
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // 增益
            case R.id.aecg_wave_crop_bt:
                AlertDialog.Builder builder = new AlertDialog.Builder(crop.context);
                builder.setTitle(R.string.choose_gain);
                // The current gainIndex is pre-checked; the choice listener gets this listener so
                // it can reach the crop dialog.
                builder.setSingleChoiceItems(R.array.gain, crop.gainIndex, new WaveGainChoiceListener(this));
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;
            
            // This id is the layout around the measure button, which is where setupViews attaches
            // the listener.
            case R.id.aecg_wave_measure_bt_linear:
                // Turning measuring on shows the centre cursor and swaps to the close background;
                // turning it off resets the wave view and restores the normal background, so the
                // flag keeps the button and the view in step.
                if (!crop.measuring)
                {
                    crop.measuring = true;
                    crop.waveView.showCenterCursor();
                    crop.measureButton.setBackgroundResource(R.drawable.wave_measure_closebt);
                }
                else
                {
                    crop.measuring = false;
                    crop.waveView.reset();
                    crop.measureButton.setBackgroundResource(R.drawable.wave_measure_bt);
                }
                break;
        }
    }
}
