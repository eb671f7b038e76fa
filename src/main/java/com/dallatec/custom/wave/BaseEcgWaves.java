/*
 * Draws one ECG lead inside a rectangle: a grid of small and large cells, a rounded border, the
 * lead name, a calibration pulse and the trace itself, each through a protected helper that paints
 * onto a Canvas it is given. All geometry comes from waveRect. setWaveAttr splits its width into
 * 50 cells, centers the baseline vertically and derives gainScale. setmWaveData reduces the
 * samples to extrema whose values and original indexes drawWaves plots. waveRect must therefore be
 * set before setWaveAttr, setmWaveData or layout, because each of them reads its size. Colors come
 * in normal and night pairs, and any nonzero app display style selects the night one.
 */
package com.dallatec.custom.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dallatec.Activity.AecgAnalyseAcitivity2;
import com.dallatec.Activity.EcgWaveActivity;
import com.dallatec.R;
import com.dallatec.util.ExtremaFinder;
import com.dallatec.util.AppSettings;

import java.util.ArrayList;

public class BaseEcgWaves extends View {
    protected Rect waveRect;      //画图的矩形区域
    protected float waveCenter;       //画图的中心位置
    protected float cellDis;          //点与点之间的距离
    protected short[] waveData;       //波形数据
    protected float gainScale;        //增益系数
    protected Paint paint;            //画笔
    protected String leadLabel;       //导联名称
    protected float waveScale = 1;    //波形放大倍率
    /**
     * Extremum values from resample, one per entry of pointIndexes; null until setmWaveData runs.
     */
    protected short[] displayData = null;
    protected int gainIndex = 0;      //增益值，索引
    protected float calibration = 2.52f;  //定标电压值
    protected int waveType = 0;  		   //波形类型
    private int screenWidth = 0;
    private float density = 0;

    public float xScale = 0;

    protected int[] pointIndexes = null;      //极值点索引

    /**
     * Only this constructor creates the paint and reads the screen width and density.
     */
    public BaseEcgWaves(Context context) {
        super(context);
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
        paint = new Paint();
        initPaint(paint);
        density = computeDensity();
    }

    //计算屏幕缩放密度
    @SuppressWarnings("deprecation")
    private float computeDensity() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        d.getMetrics(dm);
        return dm.density;
    }

    private void initPaint(Paint p) {
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(1.5f);
    }

    /**
     * Here paint stays null and screenWidth and density stay 0, which makes drawGrid's dotted-grid
     * threshold 0 and scales drawLeadLabel's text size and offsets by 0.
     */
    public BaseEcgWaves(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Leaves the same field state as the two-argument constructor.
     */
    public BaseEcgWaves(Context context, AttributeSet attrs,
                        int defStyle) {
        super(context, attrs, defStyle);

    }

    public void setmWaveRect(Rect waveRect) {
        this.waveRect = waveRect;
    }

    /**
     * Fills the whole canvas, not just waveRect.
     */
    public void setCancasColor(android.graphics.Canvas canvas, int normalCancasColor,
                               int nightCancasColor){
        if (AppSettings.getInstance().getDisplayStyle() != 0) {
            canvas.drawColor(this.getContext().getResources().getColor(nightCancasColor));
        } else {
            canvas.drawColor(this.getContext().getResources().getColor(normalCancasColor));
        }
    }

    public void setmCellDis(float cellDis) {
        this.cellDis = cellDis;
    }

    public void setmWaveCenter(float waveCenter) {
        this.waveCenter = waveCenter;
    }

    public void setmWaveGainScale(float waveGainScale) {
        this.gainScale = waveGainScale;
    }

    /**
     * calibration is stored first because setWaveAttr resets gainScale and then calls setGain,
     * which multiplies by calibration.
     */
    public void setmWaveRect(Rect waveRect,int aWaveType,int againIndex,float aCalibration,String aLeadString) {
        this.waveRect = waveRect;
        calibration = aCalibration;
        setWaveAttr(aWaveType,againIndex,aCalibration,aLeadString);
    }

    public void setmLeadLable(String leadLabel) {
        this.leadLabel = leadLabel;
    }

    public void setmWaveScale(float waveScale) {
        this.waveScale = waveScale;
    }

    public void setmPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Multiplies the current gainScale in place by factor × calibration / 1000, with factor 2.5,
     * 5, 10 or 20 for index 0 to 3; any other index leaves it unchanged. Because the change
     * compounds, it has to follow a reset such as setWaveAttr's gainScale = cellDis / 5. Example:
     * cellDis 10 gives 2, and index 1 with calibration 2.52 gives 2 × 5 × 2.52 / 1000 = 0.0252, so
     * a sample of 1000 plots 25.2 px above waveCenter.
     */
    public void setGain(int aiGainScale) {
        if (aiGainScale == 0) {
            gainScale = (float) (gainScale * 2.5 * calibration / 1000);
        } else if (aiGainScale == 1) {
            gainScale = gainScale * 5 * calibration / 1000;
        } else if (aiGainScale == 2) {
            gainScale = (float) (gainScale * 10 * calibration / 1000);
        } else if (aiGainScale == 3) {
            gainScale = (float) (gainScale * 20 * calibration / 1000);
        }
    }

    /**
     * Needs waveRect, because resampling targets its pixel width. It also replaces pointIndexes,
     * so displayData and the indexes always change together.
     */
    public void setmWaveData(short[] waveData) {
        this.waveData = waveData;
        displayData = resample(this.waveData, waveRect.width());
        invalidate();
    }

    /**
     * Converts sample indexes to pixels: xScale = cellDis × scale / baseLine, with baseLine 2500
     * when the analysis sample rate is 500 and 5000 otherwise. Example: cellDis 10, scale 25 and
     * rate 500 give 10 × 25 / 2500 = 0.1 px per sample, so 2500 samples span 250 px, or 25 cells.
     */
    public void setmXScale(float scale) {
        int baseLine = 5000;
        int sampleRate = AecgAnalyseAcitivity2.sampleRate;
        if (sampleRate == 500) {
            baseLine = 2500;
        } else if (sampleRate == 1000) {
            baseLine = (int) (5000 * 1.0);
        }
        xScale = cellDis * scale / baseLine;
    }

    /**
     * Records the gain index and wave type first. For types 0, 1 and 2, which are handled
     * identically, it rebuilds from waveRect: 50 cells across, baseline at mid-height, and
     * gainScale reset to a fifth of a cell before setGain scales it. Any other type changes only
     * gainIndex and waveType. Example: a 500×200 rect gives cellDis 10, waveCenter 100 and
     * gainScale 2 before gain.
     */
    public void setWaveAttr(int ai_waveType,int ai_gainIndex,float af_Calibration,String aLeadString)
    {
        int miWaveWidth = 0;
        int miWaveHeight = 0;
        miWaveWidth = waveRect.width();
        miWaveHeight = waveRect.height();
        gainIndex=ai_gainIndex;
        waveType=ai_waveType;
        switch(ai_waveType)
        {
            case 0:
                cellDis = miWaveWidth / 50f; //格子的大小与波形宽度相关
                waveCenter = miWaveHeight / 2f; //波形的中点位置上下各占一半。
                gainScale = cellDis / 5; //增益系数。
                setGain(ai_gainIndex);
                leadLabel = aLeadString;
                break;
            case 1:
                cellDis = miWaveWidth / 50f; //格子的大小与波形宽度相关
                waveCenter = miWaveHeight / 2f; //波形的中点位置上下各占一半。
                gainScale = cellDis / 5; //增益系数。
                setGain(ai_gainIndex);
                leadLabel = aLeadString;
                break;
            case 2:
                cellDis = miWaveWidth / 50f; //格子的大小与波形宽度相关
                waveCenter = miWaveHeight / 2f; //波形的中点位置上下各占一半。
                gainScale = cellDis / 5; //增益系数。
                setGain(ai_gainIndex);
                leadLabel = aLeadString;
                break;
            default:
                break;
        }
    }

    /**
     * Height of the calibration pulse in pixels: half, one, two or four cells for gain index 0 to
     * 3, doubling at each step just as setGain's factors do; any other index yields 0, a flat
     * pulse.
     */
    public float getCellOffset(int mGainType) {
        float result = 0;
        if (mGainType == 0) {
            result = cellDis / 2;
        } else if (mGainType == 1) {
            result = cellDis;
        } else if (mGainType == 2) {
            result = 2 * cellDis;
        } else if (mGainType == 3) {
            result = 4 * cellDis;
        }
        return result;
    }

    /**
     * Recomputes xScale at scale 25 on every call. For EcgWaveActivity the trace is white in
     * normal style and waveColor1 at night; otherwise, or with a null context, it uses the
     * waveColor1/waveColor2 pair.
     */
    protected void drawWaves(Context context, Canvas canvas, Paint paint) {
        setmXScale(25);
        if (context != null) {
            if (context instanceof EcgWaveActivity) {
                setPaintColor(paint, R.color.white, R.color.waveColor1);
            }else{
                setPaintColor(paint, R.color.waveColor1, R.color.waveColor2);
            }
        } else {
            setPaintColor(paint, R.color.waveColor1, R.color.waveColor2);
        }
        paint.setStrokeWidth(1.5f);
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The guard checks waveData, but the loop walks displayData and pointIndexes, so
        // setmWaveData must already have filled them.
        if (waveData != null && waveData.length > 0) {
            for (int i = 1; i < displayData.length; i++) {
                // x comes from each extremum's original sample index, not its position in
                // displayData, so uneven gaps between extrema keep true timing. y is subtracted
                // from waveCenter because screen y grows downward.
                float startX = this.waveRect.left + (float) pointIndexes[i - 1] * xScale;
                float stopX = this.waveRect.left + (float) pointIndexes[i] * xScale;
                float startY = this.waveCenter - this.gainScale * displayData[i - 1];
                float stopY = this.waveCenter - this.gainScale * displayData[i];
                canvas.drawLine(startX, startY, stopX,
                        stopY, paint);
            }
        }
    }

    @SuppressWarnings("null")
    protected void drawGrid(Canvas canvas, Paint paint)
    {
        paint.setStrokeWidth(1);
        setPaintColor(paint, R.color.waveBiggrid1, R.color.waveBiggrid2);
        paint.setAntiAlias(false);
        setCancasColor(canvas,R.color.waveBackground1,R.color.waveBackground2);
        // Uses the dotted style when a cell is narrower than one twentieth of the screen width
        // (integer division), and the ruled style otherwise; a 1080 px screen switches at 54 px.
        if (cellDis < screenWidth/20) {
            float y = 0;
            float step = cellDis / 5;
            // Dotted style: horizontal rows of dots every fifth of a cell, one row through each
            // cell's middle, then vertical columns of dots on every cell boundary.
            for (y = cellDis / 2; y < waveRect.height(); y += cellDis) {
                for (float x = step; x < waveRect.width(); x += step) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }
            for (float x = cellDis; x < waveRect.width(); x += cellDis) {
                for (y = step; y < waveRect.height(); y += step) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }
        }else
            {
            float y = 0;
            float step = cellDis / 5;
            // Ruled style: a solid line on every cell boundary in both directions, then a dot at
            // each fifth-of-cell crossing.
            for (y = cellDis; y < waveRect.height(); y += cellDis) {
                canvas.drawLine(0, y, waveRect.width(), y, paint);
            }
            for (float x = cellDis; x < waveRect.width(); x += cellDis) {
                canvas.drawLine(x, 0, x, waveRect.height(), paint);
            }
                // The skip test truncates both values, so with cellDis 20 and step 4 the dots at y
                // 4, 8, 12 and 16 are drawn and the row at y 20 is skipped.
                for (y = step; y < waveRect.height(); y += step) {
                    // 跳过落在大格线上的点
                    if ((((int) (y)) % ((int) cellDis)) != 0) {
                        for (float x = step; x < waveRect.width(); x += step) {
                            if ((((int) (x)) % ((int) (cellDis))) != 0) {
                                canvas.drawPoint(x, y, paint);
                            }
                        }
                    }
                }
        }
    }

    //在矩形区域内画网格
    protected void drawGridInRect(Canvas canvas, Paint paint,RectF re)
    {
        // Same two styles as drawGrid, but offset to re's corner and switching at a fixed 30 px
        // cell instead of a fraction of the screen.
        float y;
        paint.setStrokeWidth(1);
        setPaintColor(paint, R.color.waveBiggrid1, R.color.waveBiggrid2);
        setCancasColor(canvas,R.color.waveBackground1,R.color.waveBackground2);
        paint.setAntiAlias(false);
        if (cellDis < 30) //点与点之间的距离小于半个格子的宽度
        {
            float step = cellDis / (float) 5;
            for (y = re.top+cellDis / 2; y < re.bottom; y += cellDis) {
                for (float x = re.left+step; x < re.right; x += step) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }
            for (float x = re.left+cellDis; x < re.right; x += cellDis) {
                for (y=re.top+step; y < re.bottom; y += step) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }
        } else {
            int xLength = 0;
            int yLength = 0;
            float step = cellDis / (float) 5;
            for (y = re.top+cellDis; y < re.bottom; y += cellDis) {
                canvas.drawLine(re.left, y, re.right, y, paint);
            }
            for (float x = re.left+cellDis; x < re.right; x += cellDis) {
                canvas.drawLine(x, re.top, x, re.bottom, paint);
            }
            // Counting steps, rather than testing coordinates, marks every fifth step as lying on
            // a ruled line; this stays exact when re.left, re.top or cellDis are fractional.
            for (y = re.top+step, yLength=1; y < re.bottom; y += step,yLength++) {
                // 跳过落在大格线上的点
                if (yLength % 5 != 0) {
                    xLength = 1;
                    for (float x = re.left+step; x < re.right; x += step,xLength++) {
                        if (xLength % 5 != 0) {
                            canvas.drawPoint(x, y, paint);
                        }
                    }
                }
            }
        }
    }

    //画个圆角矩形把波形区域圈起来
    protected void drawRoundRect(Canvas canvas, Paint paint,float r)
    {
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setPaintColor(paint, R.color.RoundRect1, R.color.RoundRect2);
        // The paint is restyled before this check, so an empty waveRect still leaves it recolored
        // and in stroke style.
        if(waveRect.width()==0||waveRect.height()==0)
        {
            return;
        }
        // Anchored at the canvas origin with waveRect's size, whatever waveRect.left and top are.
        canvas.drawRoundRect(new RectF(0,0,waveRect.width(),waveRect.height()), r, r, paint);
    }

    //画个圆角矩形把位图区域圈起来
    protected void drawBitmapFrame(Canvas canvas, Paint paint,float r,Bitmap bm)
    {
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setPaintColor(paint, R.color.RoundRect1, R.color.RoundRect2);
        if(bm.getWidth()==0||bm.getHeight()==0)
        {
            return;
        }
        canvas.drawRoundRect(new RectF(0,0,bm.getWidth(),bm.getHeight()), r, r, paint);
    }

    //对原始数据进行极值抽取
    protected short[] resample(short[] data, int resampleLength) {
        // The stride is samples per target point, truncated; for example, 5000 samples into a 500
        // px rect gives 10. ExtremaFinder returns the values at position 0 and their source
        // indexes at position 1.
        ArrayList<Object> result = ExtremaFinder.findExtrema(data, resampleLength, (int)(((float) data.length / (float) resampleLength)));
        pointIndexes = (int[]) result.get(1);
        return (short[]) result.get(0);
    }

    public void setPaintColor(Paint paint, int normalStyle, int nightStyle) {
        if (AppSettings.getInstance().getDisplayStyle() != 0) {
            paint.setColor(this.getContext().getResources().getColor(nightStyle));
        } else {
            paint.setColor(this.getContext().getResources().getColor(normalStyle));
        }
    }

    //绘制波形
    protected void drawWave(Canvas canvas, Paint paint) {
        // A null context makes drawWaves use the standard wave color pair.
        drawWaves(null, canvas, paint);
    }

    //画导联名称
    protected void drawLeadLabel(Canvas canvas, Paint paint) {
        // Text uses this local paint, black at night and white otherwise, sized 12 density units.
        // At density 2 that is 24 px, placed 10 px right of waveRect.left with its baseline 30 px
        // below waveRect.top.
        Paint p=new Paint();
        p.setStrokeWidth(1);
        p.setAntiAlias(true);
        if (AppSettings.getInstance().getDisplayStyle() != 0) {
            p.setColor(Color.BLACK);
        } else {
            p.setColor(Color.WHITE);
        }
        p.setTextSize(12 * density);
        if (leadLabel != null) {
            float x = this.waveRect.left + 5 * density;
            float y = this.waveRect.top + 15 * density;
            setPaintColor(paint, R.color.white, R.color.blue);
            canvas.drawText(leadLabel, x, y, p);
        }
    }

    //画定标图形
    protected void drawCalibration(Canvas canvas, Paint paint)
    {
        paint.setStrokeWidth(1);
        paint.setAntiAlias(false);
        // The baseline sits at yLength plus a third of the rect height (integer division).
        // Example: cellDis 10, gainIndex 1 and height 300 give yLength 10, a baseline at 110 and a
        // top at 100. The lines run flat from x 2 to 5, rise, cross the top to x 11, fall, and run
        // flat to x 14.
        float yLength = getCellOffset(gainIndex);
        setPaintColor(paint, R.color.waveColor1, R.color.waveColor2);
        float calibrationY=yLength+this.waveRect.height()/3;
        int leftX=2;
        int calibrationW=3;
        int calibrationWidth=calibrationW*3;
        float leftX1=leftX+calibrationW;
        float leftX2=leftX+calibrationWidth;
        float leftX3=leftX+calibrationWidth+calibrationW;

        canvas.drawLine(leftX, calibrationY, leftX1, calibrationY, paint);
        canvas.drawLine(leftX1, calibrationY, leftX1, calibrationY-yLength, paint);
        canvas.drawLine(leftX1, calibrationY-yLength, leftX2, calibrationY-yLength, paint);
        canvas.drawLine(leftX2, calibrationY, leftX2, calibrationY-yLength, paint);
        canvas.drawLine(leftX2, calibrationY, leftX3, calibrationY, paint);
    }

    //重新设置控件的宽高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs and sizes the view to waveRect, which must be set
        // before the first layout pass.
        setMeasuredDimension(waveRect.width(), waveRect.height());
    }

}
