/*
 * Shows twelve ECG leads stacked in one horizontally scrollable view. It caches the background
 * (grid, frame, lead names, gain label) in one bitmap and the traces in another. setmWaveRect
 * derives cell width, gain and horizontal scale from the rect. splitLeads reduces each lead to
 * extrema and their sample indexes, which drawLeads plots around per-lead baselines. A touch drag
 * scrolls the view, and on release a Scroller animates it back inside the trace's extent. In
 * playback mode both bitmaps are redrawn on every onDraw.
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
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Scroller;

import com.dallatec.Activity.AecgAnalyseAcitivity2;
import com.dallatec.Activity.WaveCropDialog;
import com.dallatec.R;
import com.dallatec.util.ExtremaFinder;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;

import java.util.ArrayList;

/**
 * 类功能：导联显示的可移动和缩放的波形窗口
 */
@Deprecated
public class EcgWave12AllView extends View implements View.OnTouchListener{
    //显示模式
    private static int MODE_TOUCH = 2;
    /**
     * In touch mode onDraw draws the cached bitmaps as they are; in playback mode it repaints them
     * first. A touch-down always switches to touch mode.
     */
    static int MODE_PLAYBACK = 3;
    
    /**
     * Selects computeGain's factor and the gain label that drawTitle draws.
     */
    int gainMode;  //增益模式
    int viewWidth;        //视图宽度
    Rect  waveRect = null;     //波形区域
    private Paint paint = null;
    // 网格与波形分别缓存在两个Bitmap中
    private Bitmap waveBitmap = null;      //网格Bitmap
    private Canvas waveCanvas = null;
    private Bitmap overlayBitmap = null;
    private Canvas overlayCanvas = null;

    //导联数据缓存
    private ArrayList<short[]> leadData = null;   //原始数据
    private ArrayList<short[]> leadDisplayData = null;      //重采后的数据
    private ArrayList<int[]> leadIndexes = null;            //重采后数据的极值点索引
    /**
     * Pixel y of each lead's zero line; toLeadIndex infers lead rows from the gap between the
     * first two entries.
     */
    int[] leadBaselines = null;        //12条导联波形Base线

    private float cellWidth;  //一个小格子的宽度
    private float gainScale = 0;      //增溢系数

    /**
     * Read only by resize, where it scales the scroll offset.
     */
    float zoom = 1;                   //缩放系数
    private int lastTouchX = 0;       //最后一次触碰时X坐标
    private int scrollPos = 0;        //画布滚动的位置（通过偏移量代表）
    int mode = MODE_TOUCH;       //显示模式
    /**
     * Compared with 500 and 1000 in setmXScale; any other value falls back to a fixed baseline.
     */
    private int paperSpeed = 0;  //走纸速度
    private float xScale = 0;         //x轴缩放比例

    WaveCropDialog activity;
    Context context;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private Scroller scroller;

    /**
     * Field initializers run before the constructor bodies, so these listeners exist when the
     * detectors are built from them.
     */
    ScaleGestureDetector.OnScaleGestureListener scaleListener = new AllViewScaleListener(this);
    GestureDetector.SimpleOnGestureListener gestureListener = new AllViewGestureListener(this);

    public EcgWave12AllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    public EcgWave12AllView(Context context, AttributeSet attrs, int defStyle)  {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    private void fillBackground(android.graphics.Canvas canvas, int normalCancasColor,
                                int nightCancasColor){
        if (AppSettings.getInstance().getDisplayStyle() != 0) {
            canvas.drawColor(getContext().getResources().getColor(nightCancasColor));
        } else {
            canvas.drawColor(getContext().getResources().getColor(normalCancasColor));
        }
    }

    //绘制波形窗口
    private void drawFrame(Canvas canvas, Paint paint) {
        // The grid fills the background first, then the frame, labels and gain title are painted
        // over it.
        waveBitmap.eraseColor(Color.BLACK);
        drawGrid(canvas, paint);
        drawRoundRect(canvas, paint,0);
        drawLeadLabels(canvas, paint);
        drawTitle(canvas, paint);
    }

    private void setPaintColor(Paint paint, int normalStyle, int nightStyle) {
        if (AppSettings.getInstance().getDisplayStyle() != 0) {
            paint.setColor(this.getContext().getResources().getColor(nightStyle));
        } else {
            paint.setColor(this.getContext().getResources().getColor(normalStyle));
        }
    }

    //绘制视图
    final void drawAll() {
        // Background first, then traces, each into its own cached canvas; onDraw lays the traces
        // over the background.
        drawFrame(waveCanvas, paint);
        drawLeads(overlayCanvas, paint);
    }

    //计算增益
    private void computeGain(int gainType) {
        // Same compounding scale as setGain in the single-lead view, but with calibration fixed at
        // 2.52: factor 2.5, 5, 10 or 20 for gainType 0 to 3, and other types leave gainScale
        // unchanged. Example: a gainScale of 4 with type 1 becomes 4 × 5 × 2.52 / 1000 = 0.0504.
        if (gainType == 0) {
            this.gainScale = (float) (this.gainScale * 2.5 * 2.52 / 1000);
        } else if (gainType == 1) {
            this.gainScale = (float) (this.gainScale * 5 * 2.52 / 1000);
        } else if (gainType == 2) {
            this.gainScale = (float) (this.gainScale * 10 * 2.52 / 1000);
        } else if (gainType == 3) {
            this.gainScale = (float) (this.gainScale * 20 * 2.52 / 1000);
        }
    }

    //绘制12路波形
    private void drawLeads(Canvas canvas, Paint paint) {
        // Cleared to transparent so that onDraw can lay it over the background bitmap.
        overlayBitmap.eraseColor(Color.TRANSPARENT);
        canvas.drawColor(Color.TRANSPARENT);
        setPaintColor(paint, R.color.waveColor1, R.color.waveColor2); //设置波形颜色
        paint.setStrokeWidth(1.5f);
        paint.setAntiAlias(true);
        // Draws only when exactly twelve raw leads and their reduced data exist; leadIndexes is
        // read alongside leadDisplayData, since splitLeads builds both together.
        if (leadData != null && leadData.size() == 12 && leadDisplayData != null) {
            for (int i = 0; i < leadData.size(); ++i) {
                short[] displayData = leadDisplayData.get(i);
                int[] pointIndexes = leadIndexes.get(i);
                for (int j = 1; j < displayData.length; ++j) {
                    float startX = this.waveRect.left + (float) pointIndexes[j - 1] * xScale;
                    float stopX = this.waveRect.left + (float) pointIndexes[j] * xScale;
                    if (j == displayData.length - 1) {
                        NoOpSink.ignore("stopX: ---> " + stopX);
                    }
                    // Each lead's y is measured upward from its own baseline: baseline − gainScale
                    // × value.
                    canvas.drawLine(startX, this.leadBaselines[i] - this.gainScale
                            * displayData[j - 1], stopX, this.leadBaselines[i]
                            - this.gainScale * displayData[j], paint);
                }
            }
        } else {
            return;
        }
    }

    //分配12路波形数据到缓冲区
    final void splitLeads() {
        // With any count other than twelve, the previous display data is kept as it is.
        if (this.leadData == null || this.leadData.size() != 12) {
            return;
        }
        if (this.leadDisplayData != null) {
            this.leadDisplayData.clear();
            this.leadDisplayData = null;
        }
        if (this.leadIndexes != null) {
            this.leadIndexes.clear();
            this.leadIndexes = null;
        }
        leadDisplayData = new ArrayList<short[]>();
        leadIndexes = new ArrayList<int[]>();
        // The stride is the first lead's sample count divided by the rect width, plus one, and it
        // is used for all twelve leads. Example: 5000 samples over 1000 px gives 5 + 1 = 6; over
        // 1200 px it gives 4 + 1 = 5.
        int interval = leadData.get(0).length / waveRect.width();
        NoOpSink.ignore("mWaveRect.width(): ---> " + this.waveRect.width());
        interval++;
        for (int i = 0; i < leadData.size(); ++i) {
            ArrayList<Object> result = ExtremaFinder.findExtrema(leadData.get(i),this.waveRect.width(), interval);
            this.leadDisplayData.add((short[]) result.get(0));
            this.leadIndexes.add((int[]) result.get(1));
        }
    }

    /**
     * Keeps the height and rebuilds geometry, gain, xScale and extrema for the new width. The
     * scroll then moves by scrollX × (zoom − 1) and ends at scrollX × zoom: scrollX 200 with zoom
     * 1.5 moves by 100 to 300.
     */
    final void resize(int newWidth) {
       this.setmWaveRect(new Rect(0, 0, newWidth, this.waveRect.height()));
        this.splitLeads();
        this.scrollBy((int)(this.getScrollX() * (zoom - 1)),0);
        this.invalidate();
    }

    //绘制网格
    private void drawGrid(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(1);
        setPaintColor(paint, R.color.waveBiggrid1, R.color.waveBiggrid2);
        paint.setAntiAlias(false);
        fillBackground(canvas, R.color.waveBackground1, R.color.waveBackground2);
        // Dotted style below a fixed 30 px cell and ruled style otherwise, drawn from the view's
        // origin.
        if (this.cellWidth < 30) {
            float step = this.cellWidth / 5;
            for (float y = this.cellWidth / 2; y < this.waveRect.height(); y += this.cellWidth) {
                for (float x = step; x < this.waveRect.width(); x += step) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }
            for (float x = this.cellWidth; x < this.waveRect.width(); x += this.cellWidth) {
                for (float y = step; y < this.waveRect.height(); y += step) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }
        } else {
            float step = this.cellWidth / (float) 5;
            for (float y = this.cellWidth; y < this.waveRect.height(); y += this.cellWidth) {
                canvas.drawLine(0, y, this.waveRect.width(), y, paint);
            }
            for (float x = this.cellWidth; x < this.waveRect.width(); x += this.cellWidth) {
                canvas.drawLine(x, 0, x, this.waveRect.height(), paint);
            }
            // 跳过落在大格线上的点
            for (float y = step, yLength = 1; y < this.waveRect.height(); y += step, yLength++) {
                // The float counters yLength and xLength number the fifth-of-cell steps from 1, so
                // every fifth count lies on a ruled line even when cellWidth is fractional.
                if (yLength % 5 != 0) {
                    for (float x = step, xLength = 1; x < this.waveRect.width(); x += step, xLength++) {
                        if (xLength % 5 != 0) {
                            canvas.drawPoint(x, y, paint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Divides y by the gap between the first two baselines, with no top offset subtracted.
     * Example: baselines 40 and 120 give a gap of 80, so y 70 maps to 0 and y 130 maps to 1. Needs
     * at least two baselines with distinct values.
     */
    final int toLeadIndex(int y) {
        int index = 0;
        index = y / (leadBaselines[1]-leadBaselines[0]);
        return index;
    }

    private void drawLeadLabels(Canvas canvas, Paint paint) {
        paint.setStrokeWidth(0);
        paint.setAntiAlias(true);
        setPaintColor(paint, R.color.white, R.color.blue);
        // shift is fixed from the first baseline, so the first label sits at y 20 and later labels
        // keep the baselines' spacing; baselines 40 and 120 put labels at 20 and 100.
        // LEAD_ORDER_STANDARD needs an entry for each baseline.
        int shift = 0;
        for (int i = 0; i < this.leadBaselines.length; i++) {
            if (i == 0) {
                shift = this.leadBaselines[i] - 20;
            }
            canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[i], 10, this.leadBaselines[i] - shift, paint);
        }
    }

    /**
     * 绘制增益幅值
     */
    private void drawTitle(Canvas mCanvas, Paint mPaint) {
        mPaint.setStrokeWidth(0);
        mPaint.setAntiAlias(true);
        setPaintColor(mPaint, R.color.white, R.color.blue);
        // Twice the first baseline minus 10, so a first baseline of 40 puts the label at y 70.
        int y = leadBaselines[0] * 2 - 10;
        mCanvas.drawText(AppSettings.getInstance().getGainLabel(gainMode), 2f, y, mPaint);
    }

    //平滑滚动
    public void smoothScrollTo(int time) {
        // time is the Scroller animation length in milliseconds.
        if (this.leadIndexes == null) {
            return;
        }
        // The content's right edge is lead 0's last extremum index × xScale, plus one, truncated,
        // plus waveRect.left. Example: index 4999 and xScale 0.2 give 1000. With viewWidth 800 and
        // scrollX 300, the visible right edge 1100 overshoots, so the scroll animates by −100 to
        // 200.
        int maxRightPos = 0;
        int nowRightPos = this.getScrollX();
        // 超出右边界或左边界时回弹
        maxRightPos = (int) (this.leadIndexes.get(0)[this.leadIndexes.get(0).length - 1] * xScale + 1)
                + waveRect.left;
        // Otherwise only a negative scrollX animates, back to 0; any position in range starts no
        // animation.
        if (nowRightPos + this.viewWidth > maxRightPos) {
            scroller.startScroll(nowRightPos, 0,
                    maxRightPos - nowRightPos - this.viewWidth, 0, time);
            invalidate();
        } else {
            if (nowRightPos < 0) {
                scroller.startScroll(nowRightPos, 0, -nowRightPos, 0, time);
                invalidate();
            }
        }
    }

    //画个圆角矩形把波形区域圈起来
    protected void drawRoundRect(Canvas canvas, Paint paint,float r)
    {
        // Uses RoundRect1 in both display styles and spans viewWidth horizontally and the wave
        // rect's height vertically.
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        setPaintColor(paint, R.color.RoundRect1, R.color.RoundRect1);
        if(waveRect.width()==0||waveRect.height()==0)
        {
            return;
        }
        canvas.drawRoundRect(new RectF(0,0,viewWidth,waveRect.height()), r, r, paint);
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing; each step of an active Scroller animation moves
        // the view and requests another frame until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        fillBackground(canvas, R.color.waveBackground1, R.color.waveBackground2);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (mode == MODE_TOUCH) {
            // Drawing the background at scrollX cancels the canvas's scroll translation, so the
            // grid stays fixed on screen while the traces, drawn at 0, move with the scroll.
            canvas.drawBitmap(waveBitmap, this.getScrollX(), 0, null);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        } else if (mode == MODE_PLAYBACK) {
            // 每次画之前，都要先把两张图片的数据擦除！否则当数据更新的时候就会出现一大波的乱数据
            drawAll();
            canvas.drawBitmap(waveBitmap, this.getScrollX(), 0, null);
            canvas.drawBitmap(overlayBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Both detectors see every event before the switch handles dragging itself.
        this.gestureDetector.onTouchEvent(event);
        this.scaleDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch-down ends playback and stops any running bounce, so the drag starts from
                // where the view currently is.
                if (this.mode == MODE_PLAYBACK) {
                    this.mode = MODE_TOUCH;
                }
                if (this.mode == MODE_TOUCH) {
                    if (!this.scroller.isFinished()) {
                        scroller.abortAnimation();
                    }
                    this.lastTouchX = (int) event.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (this.mode == MODE_TOUCH) {
                    // On release, bounce back inside the trace over one second.
                    smoothScrollTo(1000);
                    this.lastTouchX = 0;
                } else if (this.mode == MODE_PLAYBACK) {
                    smoothScrollTo(0);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == MODE_TOUCH) {
                    // Scrolls by the finger's travel since the last event, so dragging left
                    // reveals later samples.
                    int delta = lastTouchX - (int) event.getX();
                    lastTouchX = (int) event.getX();
                    this.scrollBy(delta, 0);
                }
                break;
        }
        // Consumes every event so the rest of the gesture keeps arriving here.
        return true;
    }

    /**
     * gainMode and paperSpeed must be set beforehand. Here gainScale is reset, then gained, then
     * xScale is derived from the new cell width.
     */
    public void setmWaveRect(Rect waveRect) {
        this.waveRect = waveRect;
        // Fifty cells always span the rect width, so 1000 px gives 20 px cells and a gainScale of
        // 4 before gain.
        cellWidth=this.waveRect.width()/50f;
        gainScale = cellWidth/5;
        computeGain(gainMode);
        setmXScale(25);
    }

    /**
     * xScale = cellWidth × scale / baseLine. baseLine is 2500 or 5000 times timeScale / 10,
     * truncated, for paperSpeed 500 or 1000, and a fixed 5000 otherwise. Example: timeScale 10,
     * paperSpeed 500, cellWidth 20 and scale 25 give 20 × 25 / 2500 = 0.2 px per sample; timeScale
     * 20 doubles baseLine and halves xScale.
     */
    public void setmXScale(float scale) {
        int baseLine = 5000;
        float miXScale = AecgAnalyseAcitivity2.timeScale / 10.0f;
        if (paperSpeed == 500) {
            baseLine = (int) (2500 * miXScale);
        } else if (paperSpeed == 1000) {
            baseLine = (int) (5000 * miXScale);
        }
        xScale = cellWidth * scale / baseLine;
    }
}
