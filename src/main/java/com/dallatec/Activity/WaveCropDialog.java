/*
 * Builds and shows a dialog holding a large single-wave view cut from a WaveConfig. The
 * constructor sizes the view from the screen and the data length, sets the initial gain and start
 * offset, and inflates the layout. show() then creates the dialog and wires its buttons, and
 * dismiss() frees the wave view's bitmaps before closing. The package-visible fields (waveView,
 * cropButton, measureButton, gainIndex, measuring) are shared with WaveCropClickListener,
 * WaveGainChoiceListener and WaveCropKeyListener.
 */
package com.dallatec.Activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallatec.R;
import com.dallatec.custom.wave.EcgWave12LargeView;
import com.dallatec.custom.wave.WaveConfig;
import com.dallatec.util.AppSettings;

public class WaveCropDialog
{
    
    /*************************************************************
     * 构造函数区域
     **************************************************************/
    
    public WaveCropDialog(Context context, WaveConfig config, int index, int size)
    {
        // 为截图窗口赋值
        this.context = context;
        this.waveData = config.getData();
        this.waveUnit = config.getSourceName();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        // 获取截图窗口的View
        contentView = inflater.inflate(R.layout.wave_crop_layout, null);
        // The dialog height is the screen height minus 100 pixels.
        screenHeight -= 100;// 截图窗口的高度减小100
        
        // 设定截图窗口中波形的尺寸
        int waveViewWidth = waveData.length;
        // The width is capped at three screens: with an 800-pixel screen and 5000 samples the view
        // is 2400 wide, while 1500 samples stay 1500.
        if (screenWidth * 3 < waveViewWidth)
        {
            waveViewWidth = screenWidth * 3;
        }
        
        int cropWidth = waveViewWidth;
        cropRect = new Rect(0, 0, cropWidth, screenHeight);
        // The same rect sets the data area and, in show(), the window height.
        config.setDataRect(cropRect);
        
        // 设置截图窗口中的波形
        config.setChannel(getDefaultGain());
        waveView = new EcgWave12LargeView(this.context, config);
        // 设置开始显示波形的位置
        int length = cropRect.width() / size;
        // Each of size segments gets width/size pixels, and the view starts at segment index:
        // width 2400, size 12, index 3 gives 200 * 3 = 600. A size of 0 throws ArithmeticException
        // in the division above.
        scrollOffset = length * index;
        
    }
    
    /*************************************************************
     * 私有变量区域
     **************************************************************/
    
    private Rect cropRect = null;
    
    // 波形视图数据
    private short[] waveData;
    
    private String waveUnit;
    
    // 波形视图（截图后的波形）
    EcgWave12LargeView waveView;
    
    // 放置波形视图的布局
    private LinearLayout cropLayout;
    
    // 增益按钮
    Button cropButton;
    
    Button measureButton;
    
    private LinearLayout measureLayout;
    
    private Dialog dialog;
    
    private View contentView;
    
    Context context;
    
    private LayoutInflater inflater;
    
    private WindowManager windowManager;
    
    private int screenWidth;
    
    private int screenHeight;
    
    // 记录当前增益选项
    int gainIndex = 0;
    
    // 记录波形开始显示的位置
    private int scrollOffset = 0;
    
    boolean measuring = false;
    
    /**
     * Reads the "gain" setting as a string, defaulting to "2", and parses it; a non-numeric stored
     * value throws NumberFormatException.
     */
    private int getDefaultGain()
    {
        return Integer.parseInt(AppSettings.getInstance().getString2("gain", "2", AppSettings.persistMode));
    }
    
    /*************************************************************
     * 方法区域
     **************************************************************/
    
    private void setupViews()
    {
        // Runs only from show(), after the dialog exists, because the views are looked up in the
        // dialog's content.
        cropLayout = (LinearLayout) dialog.findViewById(R.id.wave_crop_linear);
        cropLayout.addView(waveView);
        // The start offset from the constructor is applied once the view is in its layout.
        waveView.scrollBy(scrollOffset, 0);
        waveView.clampScroll(0);
        cropButton = (Button) dialog.findViewById(R.id.aecg_wave_crop_bt);
        measureButton = (Button) dialog.findViewById(R.id.aecg_wave_measure_bt);
        measureLayout = (LinearLayout) dialog.findViewById(R.id.aecg_wave_measure_bt_linear);
        // 增益按钮
        AppSettings appSettings = AppSettings.getInstance();
        if (appSettings.getDisplayStyle() != 0)
        {
            cropButton.setTextColor(Color.BLUE);
        }
        else
        {
            cropButton.setTextColor(Color.WHITE);
        }
        // gainIndex restarts from the stored setting each time the dialog is shown, so the chooser
        // opens with that value checked.
        gainIndex = getDefaultGain();
        cropButton.setText(appSettings.getGainLabel(gainIndex));
        cropButton.setOnClickListener(new WaveCropClickListener(this));
        // Two listener instances are used; they hold only the dialog reference, so both behave the
        // same.
        measureLayout.setOnClickListener(new WaveCropClickListener(this));
    }
    
    /*************************************************************
     * 显示截图窗口
     **************************************************************/
    public void show()
    {
        // A new Dialog is made on every call, replacing any earlier one in the field.
        dialog = new Dialog(context, R.style.customDialog);// 获取dialog 并加上自定义的style
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = cropRect.height();
        lp.horizontalMargin = 0.0f;// 水平偏移量 要显示全
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.gravity = Gravity.CENTER;
        dialog.setContentView(contentView, lp);// 设置布局
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // The back key goes through WaveCropKeyListener to dismiss(), so the bitmaps are freed on
        // that path too.
        dialog.setOnKeyListener(new WaveCropKeyListener(this));
        // 初始化窗口中的控件
        setupViews();
    }
    
    /*************************************************************
     * 关闭截图窗口
     **************************************************************/
    public void dismiss()
    {
        // recycleBitmaps is run on the wave view before the dialog closes.
        if (waveView != null)
        {
            waveView.recycleBitmaps();
        }
        // dialog is null until show() runs, so calling dismiss before show only recycles the
        // bitmaps.
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
}
