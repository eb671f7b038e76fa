/*
 * Draws a multi-lead ECG report as two bitmaps stacked in onDraw. The grid bitmap is view-sized
 * and holds the grid, lead names, borders and an optional gain label. The transparent trace bitmap
 * is between screen width and maxWidth wide and scrolls sideways. The constructor builds waveBody
 * (draw area, rates, scale, lead origins, reduced samples) before gridBody (paper speed, gain,
 * pixel scale, labels), then gives both to waveDrawer, which paints with the colours from
 * loadColors. computeWaveData reduces a 10-second window per lead with ExtremaFinder. zoom
 * rebuilds both bodies for a new width, and a Scroller with clampScroll keeps the scroll offset
 * between 0 and getMaxScroll.
 */
package com.dallatec.ecg110.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import com.dallatec.R;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.ExtremaFinder;
import com.dallatec.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘图类
 * 
 * 
 */
public class EcgWaveFormView extends View {

	private WaveConfig config;

	private EcgReportFile ecgData;

	private WavePainter waveDrawer = null;

	private Canvas waveCanvas;

	private Canvas gridCanvas;

	private Bitmap waveBitmap;

	/**
	 * View-sized, whereas waveBitmap matches waveRect, which can be wider.
	 */
	private Bitmap gridBitmap;

	private WaveformLayout gridBody;

	private PicParams waveBody;

	private Rect viewRect;

	private Rect waveRect;

	private ScreenMetrics screenMetrics;

	private static float gridWidth = 50;

	private static int gridDivisions = 10;

	private int minWidth;

	private int currentWidth;

	/**
	 * Set to the smaller of 2.5 screen widths and 2000; setMaxWidth can change it for later zooms.
	 */
	public int maxWidth;// 屏幕的最大的宽度

	/**
	 * Indexed by the stored gain index and by setZoomIndex, so the index must be 0-3.
	 */
	float[] zoomLevels = new float[] { 2.5f, 5f, 10f, 20f };

	private Scroller scroller;

	private int samplingRate;

	private int adResolution;
	
	private String unitLabel = "";

	boolean showLabel;

	/**
	 * Seconds from the start of the record. It stays 0 unless a positive value is passed in.
	 */
	private float startTime;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 */
	public EcgWaveFormView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * TODO(构造方法).
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            属性
	 * @param defStyle
	 *            defStyle
	 */
	public EcgWaveFormView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * TODO(构造方法).
	 * 
	 * @param context
	 *            上下文
	 * @param ecgData
	 *            心电图数据
	 * @param viewRect
	 *            绘制区域
	 * @param oneScreenWaveNum
	 *            设置窗口
	 * @param startTime
	 *            开始的时间
	 * @param isShowLabel
	 *            是否显示标签
	 */
	public EcgWaveFormView(Context context, EcgReportFile ecgData,
			Rect viewRect, WaveConfig oneScreenWaveNum, float startTime,
			boolean isShowLabel) {
		super(context);
		this.ecgData = ecgData;
		this.config = oneScreenWaveNum;
		this.viewRect = viewRect;
		this.showLabel = isShowLabel;
		if (startTime > 0) {
			this.startTime = startTime;
		}
		scroller = new Scroller(context);
		screenMetrics = new ScreenMetrics(getContext());
		this.minWidth = screenMetrics.getScreenWidth();// 屏幕最小宽度

		// The starting width is 2.5 screens in integer math. For example, 1080 × 5 / 2 = 2700,
		// which the 2000 cap then limits.
		this.currentWidth = this.minWidth * 5 / 2;

		this.maxWidth = currentWidth <= 2000 ? currentWidth : 2000;

		samplingRate = ecgData.getReport().getSampleFrequence();

		adResolution = ecgData.getReport().getSampleFrequence();

		// 生成网格
		initWaveBody();
		// Runs after initWaveBody because it reads waveRect and the lead origins that initWaveBody
		// builds; WaveDrawer needs both bodies.
		initGridBody();
		waveDrawer = new WaveDrawer(gridBody, waveBody);

		waveDrawer.screenMetrics = new ScreenMetrics(getContext());

		if (gridBitmap != null) {
			gridBitmap.recycle();
			gridBitmap = null;
		}
		if (waveBitmap != null) {
			waveBitmap.recycle();
			waveBitmap = null;
		}

		// ARGB_4444 stores two bytes per pixel for both bitmaps.
		gridBitmap = Bitmap.createBitmap(viewRect.width(), viewRect.height(),
				Bitmap.Config.ARGB_4444);
		waveBitmap = Bitmap.createBitmap(waveRect.width(), waveRect.height(),
				Bitmap.Config.ARGB_4444);
		gridCanvas = new Canvas(gridBitmap); // 网格画布
		waveCanvas = new Canvas(waveBitmap);// 波形画布
		// Must run before drawing, because drawGrid and drawWave read their colours from
		// waveDrawer.
		loadColors(); // 载入颜色

		drawGrid(gridCanvas);// 画出背景的网格
		drawWave(waveCanvas);// 画出波形

	}

	/**
	 * TODO(释放位图).
	 * 
	 * @param bitmap
	 *            位图
	 */
	private void recycleBitmap(Bitmap bitmap) {
		// Skips null and already-recycled bitmaps, so calling it twice is harmless.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		System.gc();
	}

	/**
	 * TODO(绘制波形背景).
	 * 
	 * @param canvas
	 *            要绘制的画布
	 */
	private void drawWave(Canvas canvas) {

		// 擦除波形
		waveBitmap.eraseColor(Color.TRANSPARENT);
		// Traces are redrawn from scratch on a transparent bitmap, so the grid drawn beneath it in
		// onDraw shows through.
		canvas.drawColor(Color.TRANSPARENT);
		// 绘制波形
		waveDrawer.drawTraces(canvas, waveDrawer.colorGrid);

	}

	/**
	 * TODO(设置波形数据，用于画波形).
	 * 
	 * @param gridParams
	 *            参数
	 */
	private void setWaveData(PicParams gridParams) {
		computeWaveData(gridParams, null);
	}

	private void computeWaveData(PicParams gridParams, Float startTime1) {
		float fstTime = 0;
		if (startTime1 == null) {
			fstTime = this.startTime;
		} else {
			fstTime = startTime1.floatValue();
		}
		List<short[]> waveDataList = new ArrayList<short[]>();
		List<int[]> waveXlocationFuzzy = new ArrayList<int[]>();

		// Leads per row, that is, the column count; width is each column's pixel width.
		int waveCount = this.config.getLeadCount() / this.config.getRowCount();
		int width = gridParams.getDrawArea().width() / waveCount;
		// The window is gridDivisions times sampleRate samples, and is shortened below if the
		// data ends sooner.
		int point = gridDivisions * gridParams.getSampleRate();
		// Index of the first sample in the window; for example, 2.5 s at 500 Hz is 1250.
		int start_point = (int) (fstTime * gridParams.getSampleRate());
		short[] wavedata = null;
		if (this.config.getLeadRange() != null) {
			int leadtype = this.config.getLeadRange()[0];
			List<?> list = null;
			// The range is inclusive at both ends, and only leads below 12 are fetched.
			for (; leadtype <= this.config.getLeadRange()[1]; leadtype++) {
				if (leadtype < 12) {
					wavedata = ecgData.getReport().getChannelData(leadtype);
				}

				// point only shrinks and is never restored, so every later lead uses the shortest
				// window found so far.
				if (wavedata.length != point
						&& wavedata.length - start_point < point) {
					point = wavedata.length - start_point;
				}

				// Step per pixel column; for example, 5000 samples, 4 columns and a 500 px column
				// give 1250 / 500 = 2.
				int space = (point / waveCount) / width;
				if (leadtype < 12) {
					short[] tempShort = new short[point];
					// Copies the window so that the finder sees index 0 as the window start.
					System.arraycopy(wavedata, start_point, tempShort, 0, point);

					list = ExtremaFinder.findExtrema(tempShort, width, space);
				}

				if (list != null && list.size() > 0) {
					short[] tempshort = (short[]) list.get(0);
					int[] tempint = (int[]) list.get(1);
					waveDataList.add(tempshort);
					waveXlocationFuzzy.add(tempint);
				}
			}

			// Extra leads each span the whole draw-area width and are appended after the range
			// leads, the same order initGridBody uses for labels.
			if (this.config.getExtraLeads() != null) {
				for (int j = 0; j < this.config.getExtraLeads().length; j++) {
					wavedata = ecgData.getReport().getChannelData(
							this.config.getExtraLeads()[j]);
					if (wavedata.length != point
							&& wavedata.length - start_point < point) {
						point = wavedata.length - start_point;
					}

					int space = point / (gridParams.getDrawArea().width() + 1);// 先把点压缩到客户想要的范围内
					list = ExtremaFinder.findExtremaInSegment(wavedata,
							start_point, point, gridParams.getDrawArea()
									.width(), space);// 然后查找局部极值点
					if (list != null && list.size() > 0) {
						short[] tempshort = (short[]) list.get(0);
						int[] tempint = (int[]) list.get(1);
						waveDataList.add(tempshort);
						waveXlocationFuzzy.add(tempint);
					}
				}
			}
			// waveBody receives new lists only when a lead range is set; otherwise it keeps its
			// previous data.
			gridParams.setWaveSamples(waveDataList);
			gridParams.setXOffsets(waveXlocationFuzzy);
		}
	}

	/**
	 * TODO(画边框).
	 * 
	 * @param canvas
	 *            要绘制的画布
	 */
	private void drawGrid(Canvas canvas) {
		// 擦除背景
		gridCanvas.drawColor(waveDrawer.colorMarker);

		// 绘制网格
		waveDrawer.drawGrid(canvas, waveDrawer.colorText);

		// 绘制导联名称
		waveDrawer.drawLeadNames(canvas, waveDrawer.colorAxis);

		// 绘制边框
		waveDrawer.drawBorders(canvas, waveDrawer.colorBackground);

		// 绘制标签
		if (showLabel) {
			// The label is unitLabel, which setZoomIndex updates before calling this redraw.
			drawLabel(canvas);
		}

	}

	/**
	 * TODO(画增益信息).
	 * 
	 * @param canvas
	 *            要绘制的画布
	 */
	private void drawLabel(Canvas canvas) {
		// The screen scale keeps text size and offsets proportional on denser displays.
		float displayFactor = waveDrawer.screenMetrics.getScale();// 等比例放缩
		Paint labelPaint = new Paint();
		labelPaint.setColor(waveDrawer.colorLabel);
		labelPaint.setAntiAlias(true);
		labelPaint.setTextSize(14 * displayFactor);

		float viewHeight = viewRect.height() - 1;

		float numOfGrid = viewHeight / this.config.getRowCount();

		// Division binds before subtraction, so the baseline sits 10 / scale above the bottom of
		// the first row. For example, height 601, 3 rows and scale 2 give x 20 and y 200 - 5 =
		// 195.
		canvas.drawText(unitLabel, 10 * displayFactor, numOfGrid - 10
				/ displayFactor, labelPaint);
	}

	/**
	 * TODO(加载颜色).
	 */
	private void loadColors() {
		// Style 0 picks the first colour set; any other value picks the second.
		if (AppSettings.getInstance().getDisplayStyle() == 0) {
			waveDrawer.colorGrid = getContext().getResources().getColor(
					R.color.waveColor1);
			waveDrawer.colorText = getContext().getResources().getColor(
					R.color.waveBiggrid1);
			waveDrawer.colorAxis = getContext().getResources().getColor(
					R.color.white);
			waveDrawer.colorBackground = getContext().getResources().getColor(
					R.color.RoundRect1);
			// The same stroke value is used in both styles.
			waveDrawer.colorStroke = -16777216;
			waveDrawer.colorMarker = getContext().getResources().getColor(
					R.color.waveBackground1);
			waveDrawer.colorLabel = Color.WHITE;
		} else {
			waveDrawer.colorGrid = getContext().getResources().getColor(
					R.color.waveColor2);
			waveDrawer.colorText = getContext().getResources().getColor(
					R.color.waveBiggrid2);
			waveDrawer.colorAxis = getContext().getResources().getColor(
					R.color.blue);
			waveDrawer.colorBackground = getContext().getResources().getColor(
					R.color.RoundRect1);
			waveDrawer.colorStroke = -16777216;
			waveDrawer.colorMarker = getContext().getResources().getColor(
					R.color.waveBackground2);
			waveDrawer.colorLabel = Color.BLACK;
		}

	}

	/**
	 * 设置自身网格.
	 */
	private void initGridBody() {
		gridBody = new WaveformLayout();
		gridBody.setContentRect(viewRect);
		gridBody.setPaperSpeed(25);// 毫米每秒,默认为25
		// Must be 0-3 to index zoomLevels.
		int index = AppSettings.getInstance().getGainIndex();
		gridBody.setAmplitude(zoomLevels[index]);
		unitLabel = AppSettings.getInstance().getGainLabel(index);

		// For example, a 2000 px wave width over 50 gives 40.
		float panX = waveRect.width() / gridWidth;// 每毫米代表的像素
		List<String> labels = new ArrayList<String>();
		if (this.config.getLeadRange() != null) {
			int k = this.config.getLeadRange()[0];
			for (; k <= this.config.getLeadRange()[1]; k++) {
				// Labels stop at index 11 even if the range continues, matching computeWaveData,
				// which fetches only leads below 12.
				if (k > 11) {
					break;
				}
				labels.add(EcgConstants.LEAD_ORDER_STANDARD[k]);
			}
		}
		if (this.config.getExtraLeads() != null) {
			for (int j = 0; j < this.config.getExtraLeads().length; j++) {
				labels.add(EcgConstants.LEAD_ORDER_STANDARD[this.config.getExtraLeads()[j]]);
			}

		}

		gridBody.setPixelScale(panX);
		gridBody.setLeadNames(labels);
		// Copies the origins from waveBody, so initWaveBody must already have run.
		gridBody.setLeadOriginX(waveBody.getLeadOriginX());
		gridBody.setLeadOriginY(waveBody.getLeadOriginY());
	}

	/**
	 * TODO(设置波形数据).
	 */
	private void initWaveBody() {
		waveBody = new PicParams();

		// Width is the smaller of currentWidth and maxWidth; left, top and bottom match viewRect.
		int wavewidth = (this.currentWidth > this.maxWidth ? maxWidth
				: this.currentWidth);
		waveRect = new Rect(viewRect.left, viewRect.top,
				wavewidth + viewRect.left, viewRect.bottom);
		waveBody.setDrawArea(waveRect);
		// 下面设置每个格子代表的振幅
		waveBody.setSampleRate(ecgData.getReport().getSampleFrequence());// 横向一个格子多少个点
		waveBody.setRecordSeconds(ecgData.getReport().getSampleFrequence());// 一秒多少个采样点
		// Amplitude scale comes from the record's sampling resolution over its resolution
		// multiplier.
		waveBody.setScaleNumerator(ecgData.getEcgFile().getmEcgDataInfo()
				.getSamplingResolution());
		waveBody.setScaleDenominator(ecgData.getEcgFile().getmEcgDataInfo()
				.getEDAN_ADResolutionMultiplier());

		float[] orginX = new float[this.config.getLeadCount()];
		int[] orginY = new int[this.config.getLeadCount()];
		int rowcount = this.config.getRowCount();
		// num counts the grid rows plus one row per extra lead, and each row gets a band of height
		// / num.
		int columncount = this.config.getLeadCount() / rowcount;
		int num = rowcount;
		if (this.config.getExtraLeads() != null) {
			num += this.config.getExtraLeads().length;
		}
		for (int j = 0; j < rowcount; j++) {
			for (int i = 0; i < columncount; i++) {
				// Index i × rowcount + j fills a column top to bottom before moving to the next. x
				// steps by view width over column count, and y sits at the band centre. For
				// example, with 6 rows, 2 columns, no extra leads and height 600, lead 7 (i 1, j
				// 1) lies at left + width / 2, top + 150.
				orginX[i * rowcount + j] = viewRect.left + i
						* ((float) viewRect.width() / (float) columncount);
				orginY[i * rowcount + j] = viewRect.top
						+ (j * 2 + 1) * viewRect.height() / (num * 2);
			}
		}

		if (this.config.getExtraLeads() != null) {
			int j = 0;
			for (; j < this.config.getExtraLeads().length; j++) {
				// Extra lead j goes to index 12 + j at the left edge, in band rowcount + j,
				// computed step by step in ints. The arrays have getLeadCount() entries, so they
				// must be longer than 12 plus the number of extra leads.
				orginX[j + 12] = viewRect.left;
				orginY[j + 12] = (j + rowcount) * 2 + 1;
				orginY[j + 12] *= viewRect.height();
				orginY[j + 12] /= (num * 2);
				orginY[j + 12] += viewRect.top;
			}
		}

		waveBody.setLeadOriginX(orginX);
		waveBody.setLeadOriginY(orginY);

		// Samples are recomputed for the new draw area every time this runs, including on zoom.
		setWaveData(waveBody);
	}

	/**
	 * 释放方法.
	 */
	public void recycle() {
		// Takes the same lock as onDraw, so recycling does not interleave with a draw.
		synchronized (this) {
			recycleBitmap(this.gridBitmap);
			recycleBitmap(this.waveBitmap);
		}
	}

	/**
	 * TODO(缩放).
	 * 
	 * @param zoomRatio
	 *            缩放比例
	 * @param mListener
	 *            缩放监听器
	 */
	public void zoom(float zoomRatio, ScaleListener mListener) {
		// Above 1, the width grows by 0.05 × ratio (2 gives 1.1) and the call stops once at
		// maxWidth. Below 1, the multiplier is 1 - 0.2 × ratio (0.5 gives 0.9) and the call stops
		// at minWidth. Exactly 1 keeps the width.
		if (zoomRatio > 1) {//放大
			if (this.waveBody.getDrawArea().width() >= this.maxWidth) {
				return;
			}
			zoomRatio = 1 + 0.05f * zoomRatio;
		} else if (zoomRatio < 1) {//缩小
			if (this.waveBody.getDrawArea().width() <= this.minWidth) {
				return;
			}
			zoomRatio = 1 - 0.2f * zoomRatio;
		}
		// Clamped to [minWidth, maxWidth]; for example, 1900 × 1.1 = 2090 becomes 2000.
		int w = (int) (this.waveBody.getDrawArea().width() * zoomRatio);
		if (w < this.minWidth) {
			w = this.minWidth;
		} else if (w > this.maxWidth) {
			w = this.maxWidth;
		}
		this.currentWidth = w;// 放大缩小的基础
		// New body instances are created, so they must be pushed into waveDrawer, which otherwise
		// keeps drawing with the old ones.
		initWaveBody();
		initGridBody();
		waveDrawer.setGrid(this.waveBody);
		waveDrawer.setLayout(this.gridBody);
		waveDrawer.setScaleByGain(this.gridBody.getAmplitude());
		waveDrawer.setTimeScale(this.gridBody.getPaperSpeed());
		// Scales the scroll offset with the width so the left edge stays at about the same point;
		// for example, scrollX 400 at ratio 1.1 moves by 40.
		int xx = (int) (this.getScrollX() * (zoomRatio - 1));
		scrollBy(xx, 0);
		drawGrid(gridCanvas);// 画出背景的网格
		drawWave(waveCanvas);// 画出波形
		this.invalidate();

		// Duration 0 snaps the offset back immediately if the new width left it out of range.
		clampScroll(0);

		// mListener must not be null; it receives the new pixels-per-unit value.
		mListener.onScaleChanged(gridBody.getPixelScale());
	}

	/**
	 * 设置增益档位
	 * 
	 * @param index
	 *            增益档位下标
	 */

	public void setZoomIndex(int index) {

		// Changes only the gain. Width and samples stay the same, but both bitmaps are redrawn so
		// the label and trace heights update.
		unitLabel = AppSettings.getInstance().getGainLabel(index);
		this.gridBody.setAmplitude(zoomLevels[index]);// 更改amplitude方便更改增益
		waveDrawer.setScaleByGain(zoomLevels[index]);
		drawGrid(gridCanvas);// 画出背景的网格
		drawWave(waveCanvas);// 画出波形
		this.invalidate();
	}

	/**
	 * TODO(结算滚动条).
	 */
	public void settleScroll() {
		// Animates the offset back into range over 500 ms.
		clampScroll(500);
	}

	/**
	 * 横向滚动.
	 * 
	 * @param dis
	 *            距离
	 */
	public void scrollHorizontal(int dis) {
		scrollBy(dis, 0);
	}

	/**
	 * 获取滚动条的最大值
	 * 
	 * @return int
	 */
	public int getMaxScroll() {
		// The widest scroll that keeps the view inside the wave bitmap; for example, 2000 - 1080 =
		// 920.
		return this.waveRect.width() - this.viewRect.width();
	}

	/**
	 * TODO(夹紧滚动条).
	 * 
	 * @param duration
	 *            滚动时长
	 */
	public void clampScroll(int duration) {
		int currX = getScrollX();
		// Past the right limit, it scrolls back by the overshoot; for example, 1000 against 920
		// gives dx -80. Below 0, it scrolls to 0. Either motion is driven through computeScroll.
		if (currX > this.waveRect.width() - this.viewRect.width()) {
			int dx = -(currX - this.waveRect.width() + this.viewRect.width());
			scroller.startScroll(currX, 0, dx, 0, duration);
			invalidate();
		}
		if (currX < 0) {
			scroller.startScroll(currX, 0, -currX, 0, duration);
			invalidate();
		}
	}

	/**
	 * 滚动计算方法.
	 */
	@Override
	public void computeScroll() {
		// Called while drawing. Each step applies the Scroller position and requests another frame
		// until the Scroller finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * @return the mBgBody
	 */
	public WaveformLayout getGridBody() {
		return gridBody;
	}

	/**
	 * @return the gridParam
	 */
	public PicParams getWaveBody() {
		return waveBody;
	}

	/**
	 * @return the mScroller
	 */
	public Scroller getScroller() {
		return scroller;
	}

	/**
	 * @return the maxWidth
	 */
	public int getMaxWidth() {
		return maxWidth;
	}

	/**
	 * TODO(画canvas).
	 * 
	 * @param canvas
	 *            要绘制的画布
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (this) {
			if (gridBitmap != null) {
				// Drawing at scrollX cancels the canvas's scroll translation, so the grid stays
				// still while the wave bitmap at 0 moves with scrolling.
				canvas.drawBitmap(gridBitmap, this.getScrollX(), 0, null);
			}
			if (waveBitmap != null) {
				canvas.drawBitmap(waveBitmap, 0, 0, null);
			}
		}
	}

	/**
	 * @param maxWidth
	 *            the maxWidth to set
	 */
	public void setMaxWidth(int maxWidth) {
		// Affects only later zoom and initWaveBody width checks; existing bitmaps are not resized.
		this.maxWidth = maxWidth;
	}

	/**
	 * 设置开始的时间.
	 * 
	 * @param startTime
	 *            开始的时间
	 */
	public void setStartTime(int startTime) {
		this.startTime = startTime;
		// Only the lower bound is applied here.
		if (this.startTime < 0) {
			this.startTime = 0;
		}
		computeWaveData(this.waveBody, this.startTime);
		// 画波形
		drawWave(this.waveCanvas);
		this.invalidate();
	}

	/**
	 * Setter：设置 背景Body.
	 * 
	 * @param mBgBody
	 *            背景Body
	 */
	public void setmBgBody(WaveformLayout mBgBody) {
		// Replaces only this view's reference; waveDrawer keeps the body it holds until zoom
		// pushes a new one.
		this.gridBody = mBgBody;
	}

	/**
	 * Setter：设置 Scroller.
	 * 
	 * @param mScroller
	 *            Scroller
	 */
	public void setmScroller(Scroller mScroller) {
		// computeScroll, clampScroll and getScroller use this Scroller from then on.
		this.scroller = mScroller;
	}

	/**
	 * Setter：设置 网格参数 .
	 * 
	 * @param gridParam
	 *            网格参数
	 */
	public void setmWaveBody(PicParams gridParam) {
		// The next initWaveBody, for example during zoom, replaces this body with a fresh one.
		this.waveBody = gridParam;
	}

}
