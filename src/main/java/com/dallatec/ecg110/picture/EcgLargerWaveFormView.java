/*
 * Shows one lead (currentLead, 0 by default) over a 4-second window that the user drags sideways.
 * onTouch turns drag pixels into seconds and calls setStartTime. That call clamps the start,
 * reduces the lead's samples into waveBody through ExtremaFinder, repaints waveBitmap with
 * waveBackground and invalidates. onDraw then stacks gridBitmap under waveBitmap. ecgData,
 * viewRect, waveBody, the bitmaps, waveCanvas and waveBackground must all be assigned before the
 * first touch or draw, because none of these paths checks them for null.
 */
package com.dallatec.ecg110.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dallatec.analysis.EcgReportFile;
import com.dallatec.util.ExtremaFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘图类
 * 
 */
public class EcgLargerWaveFormView extends View implements
		View.OnTouchListener {

	private EcgReportFile ecgData;

	private WavePainter waveBackground = null;

	private Canvas waveCanvas;

	private Bitmap waveBitmap;

	private Bitmap gridBitmap;

	private PicParams waveBody;

	private Rect viewRect;

	private static float gridWidth = 50;
	
	private static float gridSeconds=10;

	private float startTime;

	/**
	 * Equals 2.5, so the visible span gridSeconds / zoom is 10 / 2.5 = 4 seconds.
	 */
	private float zoom = gridSeconds/4;

	/**
	 * Holds the last x seen by onTouch. Each MOVE measures from it and then replaces it, so a long
	 * drag is applied in small increments.
	 */
	int touchX;

	private int currentLead=0;  //默认显示第一道 所以初始值为零
	

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public EcgLargerWaveFormView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            defStyle
	 */
	public EcgLargerWaveFormView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * TODO(绘制波形背景).
	 * 
	 * @param canvas
	 *            要绘制的画布
	 */
	private void drawWave(Canvas canvas) {
		System.out.println("绘制波形开始时间-------drawWave----------》" + System.currentTimeMillis());
		// 擦除波形
		waveBitmap.eraseColor(Color.TRANSPARENT);
		canvas.drawColor(Color.TRANSPARENT);
		// 绘制波形
		waveBackground.drawTraces(canvas, waveBackground.colorGrid);
		System.out.println("绘制波形结束时间-------drawWave----------》" + System.currentTimeMillis());

	}

	/**
	 * TODO(设置波形数据，用于画波形).
	 * 
	 * @param gridParams
	 *            参数
	 */
	private void setWaveData(PicParams gridParams) {
		System.out.println("绘图起始时间：———setWaveData———》"
				+ System.currentTimeMillis());
		computeWaveData(gridParams, null);
		System.out.println("绘图结束时间：———setWaveData———》"
				+ System.currentTimeMillis());

	}

	private void computeWaveData(PicParams gridParams, Float startTime1) {
		// A null startTime1 falls back to the startTime field.
		float fstTime = 0;
		if (startTime1 == null) {
			fstTime = this.startTime;
		} else {
			fstTime = startTime1.floatValue();
		}
		List<short[]> waveDataList = new ArrayList<short[]>();
		List<int[]> waveXlocationFuzzy = new ArrayList<int[]>();

		int width = gridParams.getDrawArea().width();
		// Samples in the window; for example, 4 s at 500 Hz gives 2000.
		int point = (int) (gridSeconds/ zoom * gridParams
						.getSampleRate());
		// The first sample index is seconds times the sample rate.
		int start_point = (int) (fstTime * gridParams.getSampleRate());

		short[] wavedata = ecgData.getReport().getChannelData(currentLead);
		// Shortens the window when fewer samples remain after start_point, unless the record
		// length equals the window exactly. For example, 3000 samples starting at index 1500 leave
		// 1500.
		if (wavedata.length != point && wavedata.length - start_point < point) {
			point = wavedata.length - start_point;
		}
		List<?> list = null;

		// Sample step per pixel column; for example, 2000 samples over 800 px gives 2000 / 801 =
		// 2.
		int space=point/ (width + 1);
		list=ExtremaFinder.findExtremaInSegment(wavedata, start_point, point, width, space);
		// The result is read as a short[] at index 0 and an int[] at index 1. A null or empty
		// result leaves both lists empty.
		if (list != null && list.size() > 0) {
			short[] tempshort = (short[]) list.get(0);
			int[] tempint = (int[]) list.get(1);
			waveDataList.add(tempshort);
			waveXlocationFuzzy.add(tempint);
		}
		gridParams.setWaveSamples(waveDataList);
		gridParams.setXOffsets(waveXlocationFuzzy);

	}

	/**
	 * 画canvas.
	 * 
	 * @param canvas
	 *            要绘制的画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
			System.out.println("绘图起始时间：———onDraw———》"
					+ System.currentTimeMillis());
			canvas.drawBitmap(gridBitmap, 0, 0, null);
			canvas.drawBitmap(waveBitmap, 0, 0, null);
			System.out.println("绘图结束时间：———onDraw———》"
					+ System.currentTimeMillis());
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Every branch returns true, so this view consumes all touch events it receives.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			touchX = (int) event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getX();
			// A finger moving left gives a positive distance, which moves the window later in
			// time.
			int distance = touchX - moveX;
			System.out.println("移动的距离：---------》" + distance);
			// Converts pixels to seconds as distance × 10 / (2.5 × width); for example, 250 px on
			// a 1000 px view is 1 second.
			float time = (distance * gridSeconds / (this.zoom * this.viewRect
					.width()));
			System.out.println("改变的时间：--------》" + time);
			setStartTime(time + startTime);
			touchX = moveX;
			break;
		default:
			break;
		}
		return true;
	}

	private int maxTime;

	/**
	 * 设置开始的时间.
	 * 
	 * @param startTime
	 *            开始的 时间
	 */
	public void setStartTime(float startTime) {
		float setStartTime = startTime;
		this.startTime = startTime;

		// The draw area is reset to viewRect before each recompute.
		this.waveBody.setDrawArea(this.viewRect);
		float drawSum = gridSeconds/ zoom;
		// Pulls the start back so the 4-second window ends at maxTime; for example, maxTime 30
		// with a start of 28 gives 26.
		if (setStartTime + drawSum - this.maxTime > 0) {
			setStartTime = this.maxTime - drawSum;
			this.startTime = setStartTime;
		}
		// Checks the resulting value, so the start ends at 0 or later even after the end clamp
		// above.
		if (this.startTime < 0) {
			this.startTime = 0;
		}
		// 画波形
		setWaveData(this.waveBody);
		// Must follow setWaveData, because drawWave paints from the samples just stored in
		// waveBody.
		drawWave(this.waveCanvas);
		invalidate();
	}

}
