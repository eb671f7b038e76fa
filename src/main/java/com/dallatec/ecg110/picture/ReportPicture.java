/*
 * Renders an ECG report page once, in the constructor, into an off-screen bitmap that saveJpeg or
 * saveBmp then write to an export path. The constructor picks portrait or landscape geometry,
 * reads speed and gain settings, computes the wave area, lead origins and reduced traces into
 * PicParams, copies geometry and labels into WaveformLayout, and builds the patient text layouts.
 * It then hands all three objects to a WaveDrawer. Each init step reads what an earlier one
 * stored, so their order must be kept.
 */
package com.dallatec.ecg110.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.dallatec.R;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.ExtremaFinder;
import com.dallatec.util.ScreenMetrics;
import com.dallatec.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportPicture extends View{
	/**
	 * Upper bound in seconds on the trace span drawn; longer records show only their last
	 * this-many seconds.
	 */
	private static int MAX_VISIBLE_SECONDS = 10;

	private PicHead picHead;// 心电报告头信息
	/**
	 * Pixels between the content rectangle's top and the wave area's top; the gap holds the
	 * remark, diagnosis and physician text.
	 */
	private int waveTopOffset;
	private WaveformLayout waveformLayout;// 波形界面参数
	private PicParams picParams;
	private int orientation;// 方向：0纵向，1横向
	private WavePainter wavePainter = null;// 波形绘图
	private EcgReportFile ecgFile;// 心电文件
	private ReportLayoutType reportType;
	/**
	 * pageRect is the bitmap size and contentRect the bordered region inside it; both are set in
	 * the constructor.
	 */
	private Rect contentRect = null;
	private Rect pageRect = null;
	/**
	 * Only a positive constructor argument is stored; layoutWaves replaces it with recordSeconds
	 * minus 10 when the record is longer than 10 seconds.
	 */
	private float  timeOffset;
	
	/**
	 * Grid units across the content width, used as the divisor for pixels per unit: landscape 1230
	 * / 54 ≈ 22.78, portrait 880 / 40 = 22.
	 */
	private static int WIDE_COLUMNS  = 54;
	private static int NARROW_COLUMNS =40; 
	private StaticLayout diagnoseLayout;
	private StaticLayout physicianLayout;
	private StaticLayout remarkLayout;
	private StaticLayout titleLayout ;
	private StaticLayout headerLayout;
	private StaticLayout scaleLayout;
	
	private PrintOutputType outputType;
	
	/**
	 * These are the landscape defaults; the constructor switches to wideLayout with NARROW_COLUMNS
	 * only for layouts with 12 or more columns.
	 */
	boolean wideLayout = false;
	int     columnCount = WIDE_COLUMNS;

	public ReportPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReportPicture(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ReportPicture(Context context, EcgReportFile reportFile,ReportLayoutType reportType,float timeOffset,PrintOutputType outputType) {
		super(context);
		ecgFile = reportFile;
		this.reportType = reportType;
		
		// A zero or negative offset leaves the field at 0.
		if(timeOffset > 0 )this.timeOffset = timeOffset; 
		
		this.outputType = outputType;
	
		// Only REPORT_UI12X1 has 12 columns, so it alone gets the 920×1260 portrait page; every
		// other layout gets the 1260×920 landscape page.
		if (this.reportType.getColumns() >= 12) {
			pageRect    = new Rect(0, 0, 920, 1260);
			contentRect = new Rect(20, 60, 900, 1240);
			orientation = 0;
			wideLayout = true;
			columnCount = NARROW_COLUMNS;
		} else {
			pageRect    = new Rect(0, 0, 1260, 920);
			contentRect = new Rect(20, 60, 1250, 900);
			orientation = 1;
		}

		waveTopOffset     = 140;
		// Channel index used for every rhythm row; it must be a valid index into both the channel
		// data and LEAD_ORDER_STANDARD.
		sampleRhythm = AppSettings.getInstance().getSampleRhythm();
		// loadGainAndSpeed must run first because initWaveArea sizes the wave area from gain.
		// initLayout copies the lead origins computed in initWaveArea. initHead reads the content
		// rectangle that initLayout stores.
		loadGainAndSpeed(this.outputType);
		initWaveArea();
		initLayout();
		initHead();
		// WavePainter's constructor reads amplitude, paper speed, pixel scale and sample rate from
		// these objects, so it must come after all three init calls.
		wavePainter = new WaveDrawer(picHead, waveformLayout, picParams);
		wavePainter.screenMetrics = new ScreenMetrics(getContext());
		setColors();
	    // The page is drawn only here, and both save methods recycle this bitmap afterwards.
	    bitmap = Bitmap.createBitmap(pageRect.width(), pageRect.height(), Bitmap.Config.ARGB_4444); 
		canvas = new Canvas(bitmap);
		drawPage(canvas);
	}
	
	/**
	 * Content that StringUtils.isBlank rejects is replaced by an empty string, giving an empty
	 * layout.
	 */
	private StaticLayout createLayout(float textSize, String content, int width) {
		String text = (StringUtils.isBlank(content)) ? "" : content;
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
	}
	
	/**
	 * 通过资源id，获取字符串
	 * @param resId
	 * @return
	 */
	private String getString(int resId) {
		return getContext().getResources().getString(resId);
	}
	
	/**
	 * 过滤掉诊断结果字符串中的多余空白行
	 * @param line
	 * @return
	 */
	private String filterLines(String line) {
		// After normalizing, the text is split on CRLF and whitespace-only lines are dropped. Each
		// kept line is re-terminated with CRLF, so a non-empty result ends with CRLF and input of
		// only blank lines yields an empty string.
		line = StringUtils.normalizeLineBreaks(line);
		String[] array = line.split("\r\n");
		StringBuilder sb = new StringBuilder();
		for (String s : array) {
			if (!s.trim().equals("")) {
				// For a line containing PLACEHOLDER_G, only the text starting one character past
				// its last occurrence is kept.
				if (s.contains(EcgConstants.PLACEHOLDER_G)) {
					s = s.substring(s.lastIndexOf(EcgConstants.PLACEHOLDER_G) + 1);
				}
				sb.append(s).append("\r\n");
			}
		}
		return sb.toString();
	}

	/**
	 * 
	 * 绘制报告界面
	 * 
	 * @param canvas
	 */
	private void drawPage(Canvas canvas){
		// The call order sets the stacking: text first, then borders, grid, lead names and
		// markers, with traces last so they sit on top.
		canvas.drawColor(Color.WHITE);
		drawTexts(canvas);
		drawBorder(canvas,wavePainter.colorBackground);
		wavePainter.drawGrid(canvas,wavePainter.colorText);
		wavePainter.drawLeadNames(canvas,wavePainter.colorAxis);
		wavePainter.drawMarkers(canvas, wavePainter.colorBackground);
		// The stroke width is set only after the other drawing steps, so only drawTraces uses 1.5.
		wavePainter.setStrokeWidth(1.5f);
		wavePainter.drawTraces(canvas,wavePainter.colorStroke);
	}
	
	/**
	 * Cuts each row's samples to the span shown and reduces them with ExtremaFinder to about one
	 * point per pixel. The resulting sample and x-offset arrays are stored in picParams in row
	 * order.
	 */
	private void layoutWaves(PicParams picParams, float visibleSeconds){

		List<short[]> samples = new ArrayList<short[]>();
		List<int[]> xOffs = new ArrayList<int[]>();
		// Number of horizontal groups a lead row is split into, e.g. 4 for the 3-column layouts
		// and 1 for REPORT_UI12X1.
		int waveColumnCount = 12 / reportType.getColumns();
		
		int avgSampleCount = picParams.getDrawArea().width() / waveColumnCount;

		float displaySecond ;
		if(visibleSeconds > MAX_VISIBLE_SECONDS){
			displaySecond = MAX_VISIBLE_SECONDS;
		}else{
		    displaySecond = visibleSeconds;	
		}
		
		// The number of raw samples shown, for example 500 sampleRate * 10 s = 5000.
		int scaledSampleSize = (int)(picParams.getSampleRate()*displaySecond);

		int avgScaledSampleCount = scaledSampleSize / waveColumnCount;

		// Example for a 3-column landscape page at 500 Hz and 10 s: a 1139 px draw area gives 284
		// px per group, 5000 samples give 1250 per group, and 1250 / 285 = 4 samples per pixel.
		int samplesPerPixel = avgScaledSampleCount / (avgSampleCount + 1);
		
		int timeIndexOffset = 0;
		
		// For records over 10 s the window starts at recordSeconds − 10, so the last 10 seconds
		// are drawn; e.g. a 12 s record at 500 Hz skips the first 1000 samples.
		if(picParams.getRecordSeconds() > MAX_VISIBLE_SECONDS){
			timeOffset = picParams.getRecordSeconds() - MAX_VISIBLE_SECONDS;
			timeIndexOffset = (int)(timeOffset * picParams.getSampleRate());			
		}

		for (int i = 0; i < reportType.getRows(); i++) {
			short[] data = null;
			// Rows 0–11 are the twelve standard channels; every later row is a rhythm row
			// repeating channel sampleRhythm.
			if (i < 12) {
				data = ecgFile.getReport().getChannelData(i);
			}
			if (i >= 12) {
				data = ecgFile.getReport().getChannelData(sampleRhythm);
			}
			
			short[] rawData;
			// A channel not exactly scaledSampleSize long is trimmed starting at timeIndexOffset;
			// System.arraycopy throws if it holds fewer than timeIndexOffset + scaledSampleSize
			// samples.
			if (data.length != scaledSampleSize) {
				rawData = new short[scaledSampleSize];
				System.arraycopy(data, timeIndexOffset, rawData, 0, rawData.length);
			} else {
				rawData = data;
			}
			
			ArrayList peakData;
			if (i < 12) {
				short[] partData = new short[avgScaledSampleCount];
				// i / columns picks the lead's horizontal group, so each group shows the next time
				// slice; in a 3-column layout lead 4 is in group 1 and uses samples 1250–2499 of
				// the example above.
				System.arraycopy(rawData,
						i / reportType.getColumns() * avgScaledSampleCount,
						partData, 0, partData.length);
				peakData = ExtremaFinder.findExtrema(partData, avgSampleCount, samplesPerPixel);
			} else {
				// Rhythm rows span the whole draw area, so samples per pixel is recomputed over
				// the full width and all samples. Only rows from 12 on reach this branch, so no
				// standard lead sees the new value.
				samplesPerPixel = rawData.length / (picParams.getDrawArea().width() + 1);
				peakData = ExtremaFinder.findExtrema(rawData,picParams.getDrawArea().width(), samplesPerPixel);
			}
			// The first element of ExtremaFinder's result is used as the sample array and the
			// second as the x offsets.
			samples.add((short[]) peakData.get(0));
			xOffs.add((int[]) peakData.get(1));
		}
		picParams.setWaveSamples(samples);
		picParams.setXOffsets(xOffs);
	}
	
	/**
	 * 
	 * 根据输出类型读取走速和增益设置
	 * 
	 * @param outputType
	 */
	private void loadGainAndSpeed(PrintOutputType outputType){

		// gain receives the report print speed setting and later becomes WaveformLayout's paper
		// speed, while speed becomes its amplitude. Email and print map the stored index 0–3 to
		// 2.5, 5, 10 or 20, and any other index throws. Other output types leave both fields at 0.
		switch (outputType){
		case FILE_TYPRE:
			gain  = AppSettings.getInstance().getReportPrintSpeed();
			speed = AppSettings.getInstance().getGain();
			break;
		case EMAIL_TYPE:
			gain  = AppSettings.getInstance().getReportPrintSpeed();
			int index = AppSettings.getInstance().getGainIndex();
			float[] speeds = new float[]{2.5f, 5f, 10f, 20f};
			speed = speeds[index];
			break;
		case PRINT_TYPE:
			gain  = AppSettings.getInstance().getReportPrintSpeed();
			index = AppSettings.getInstance().getGainIndex();
			speeds = new float[]{2.5f, 5f, 10f, 20f};
			speed = speeds[index];
			break;
		default:
			break;
		}
	}
	
	/**
	 * Instance field initializers run before the constructor body, so these defaults are set
	 * before loadGainAndSpeed runs, even though they are declared below the constructor.
	 */
	private float gain  = 0.0f;
	private float speed = 0.0f;
	private int sampleRhythm = 1;
	private void drawTexts(Canvas canvas) {
		canvas.save();
		// Remark measurements start at the content's top-left, with the diagnosis one third of the
		// content width further right.
		canvas.translate(waveformLayout.getContentRect().left, waveformLayout.getContentRect().top + 2);
		remarkLayout.draw(canvas);
		canvas.restore();
		canvas.save();
		canvas.translate(waveformLayout.getContentRect().left + waveformLayout.getContentRect().width() / 3,
				waveformLayout.getContentRect().top + 2);
		diagnoseLayout.draw(canvas);
		canvas.restore();
		canvas.save();
		StaticLayout fixLayout = createLayout(16, getString(R.string.report_physicianFix), 400);
		// The label is raised by its own height so its bottom sits on the wave area's top.
		canvas.translate(waveformLayout.getContentRect().right * 29 / 50, picParams.getDrawArea().top
				- fixLayout.getHeight());
		fixLayout.draw(canvas);
		canvas.restore();
		
		canvas.save();
		picHead.getPaint().setTextSize(16);
		picHead.getPaint().setAntiAlias(true);
		// The label is measured at size 16, the same size fixLayout uses, so the physician name
		// starts right after it; in landscape the label starts at 1250 × 29 / 50 = 725.
		float FixWidth = picHead.getPaint().measureText(getString(R.string.report_physicianFix));
		canvas.translate(FixWidth + waveformLayout.getContentRect().right * 29 / 50, picParams.getDrawArea().top
				- physicianLayout.getHeight());
		physicianLayout.draw(canvas);
		canvas.restore();
		// 标题
		canvas.save();
		canvas.translate(0, 10);
		titleLayout.draw(canvas);
		canvas.restore();
		// 患者信息头
		canvas.save();
		canvas.translate(waveformLayout.getContentRect().left, waveformLayout.getContentRect().top - 20);
		headerLayout.draw(canvas);
		canvas.restore();
		
		// 比例尺
		canvas.save();	
		canvas.translate(waveformLayout.getContentRect().left+5, waveformLayout.getContentRect().bottom-17);
		scaleLayout.draw(canvas);
		canvas.restore();
		
				
		// These two lines sit 15 px below the content rectangle, in the bottom margin, and use
		// picHead's paint.
		canvas.drawText(picHead.buildFilterDescription(), waveformLayout.getContentRect().left,
				waveformLayout.getContentRect().bottom + 15, picHead.getPaint());
		canvas.drawText(picHead.buildDateAndFooter(getContext()),
				waveformLayout.getContentRect().right / 2,
				waveformLayout.getContentRect().bottom + 15, picHead.getPaint());
	}
	/**
	 * 
	 * 设置打印页面各区域绘制颜色<br>
	 * 
	 */
	private void setColors(){
		wavePainter.colorGrid       = Color.BLACK;
		// This translucent black (alpha 80) is what drawPage passes to drawGrid.
		wavePainter.colorText       = Color.argb(80, 0, 0, 0);
		wavePainter.colorAxis       = Color.BLACK;
		wavePainter.colorBackground = Color.BLACK;
		wavePainter.colorStroke     = Color.BLACK;
	}
	
	/**
	 * 
	 * 创建显示结果信息的StaticLayout
	 * 
	 * @return
	 */
	private StaticLayout createDiagnoseLayout(){
		
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		// Spans from one third across the content to its right edge; in landscape that is 1250 −
		// (20 + 410) = 820 px.
		int width = waveformLayout.getContentRect().right - (waveformLayout.getContentRect().left + waveformLayout.getContentRect().width() / 3);
		
		String result;
		StringBuilder sb = new StringBuilder();
		// Each line break in the result is followed by a tab, so every diagnosis line under the
		// heading is indented.
		sb.append(getString(R.string.report_diagnose)).append("\r\n").append("\t");
		
		result = StringUtils.normalizeLineBreaks(picHead.getDiagResult());
		sb.append(result.replaceAll("\r\n", "\r\n" + "\t"));
		
		diagnoseLayout = new StaticLayout(sb.toString(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
		return diagnoseLayout;
	}
	
	/**
	 * 
	 * 创建医生信息的StaticLayout<br> 
	 * 
	 * @return
	 */
	private StaticLayout createPhysicianLayout(){
		
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		
		// The label start (29/50 of contentRect.right) plus this layout's width (21/50 of it, less
		// the label and a space) reaches about the content's right edge.
		float titleWidth = paint.measureText(getString(R.string.report_physicianFix) + " ");
		
		int width = (int)(waveformLayout.getContentRect().right * 21 / 50 - titleWidth);
		
		String physician = (StringUtils.isBlank(picHead.getVerifyPhysician())) ? "" : picHead.getVerifyPhysician();
		
		physicianLayout = new StaticLayout(physician,paint, width, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
		return physicianLayout;
	}
	
	private StaticLayout createRemarkLayout(){
		
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		// The width is fixed at 400 px, and each line after a CRLF is indented with a tab.
		remarkLayout = new StaticLayout(picHead.buildTabbedMeasurements().replaceAll("\r\n", "\r\n" + "\t"), paint, 400, Layout.Alignment.ALIGN_NORMAL, 1, 1, false);
		return remarkLayout;
	}
	
	private StaticLayout createTitleLayout(){
		
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		
		String institution = AppSettings.getInstance().getInstitution();
		
		titleLayout = new StaticLayout(institution + getString(R.string.report_title), paint, pageRect.width(),Layout.Alignment.ALIGN_CENTER, 1, 2, false);
		return titleLayout;
	}
	
	private StaticLayout createHeaderLayout(){
		
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(16);
		paint.setAntiAlias(true);		
		headerLayout = new StaticLayout(picHead.buildTabbedHeader(getContext()),paint, pageRect.width(), Layout.Alignment.ALIGN_NORMAL, 1, 2, false);
		return headerLayout;
	}
	
	private StaticLayout createScaleLayout(){
		TextPaint paint = new TextPaint();
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(16);
		paint.setAntiAlias(true);
		// Produces text such as 25 mm/s, two tabs, then 10 mm/mV; values not in the label tables
		// fall back to 25 and 10.
		String scale = waveformLayout.getPaperSpeedLabel() + " mm/s" + "\t" + "\t"
				+ waveformLayout.getAmplitudeLabel() + " mm/mV";	
		scaleLayout = new StaticLayout(scale,paint, waveformLayout.getContentRect().width()-100, Layout.Alignment.ALIGN_NORMAL, 1, 2, false);
		return scaleLayout;
	}
	
	/**
	 * Computes the wave draw area, the visible span, the sample scaling and each row's origin,
	 * then calls layoutWaves to fill in the trace data.
	 */
	private void initWaveArea(){
		
		picParams = new PicParams();
		Rect waveRect = new Rect(this.contentRect.left, this.contentRect.top + waveTopOffset, this.contentRect.right, this.contentRect.bottom);
		float mmPixels = (float)contentRect.width() / columnCount;
		
		// The content's centre in grid units, 27 in landscape.
		int columnTimeseg = columnCount/2;
		
		float areaLeft  = 0.0f;
		float areaRight = 0.0f;
		if(this.wideLayout){
			// Portrait uses one grid unit of left margin and runs to the right edge: 880 − 22 =
			// 858 px, or 39 units.
			areaLeft  = waveRect.left + mmPixels * 1;
			areaRight = waveRect.right;			
		}else{
			// Landscape: whether or not gain is within 0.05 of 25, the area runs from about unit 2
			// to unit 52, roughly x 65 to 1204.
			areaLeft  = waveRect.left + mmPixels * (columnTimeseg - gain);
			areaRight = waveRect.left + mmPixels * (columnTimeseg + gain);		
			
			if(Math.abs(gain - 25) > 0.05){
				areaLeft  = waveRect.left + mmPixels * (columnTimeseg - 25);
				areaRight = waveRect.left + mmPixels * (columnTimeseg + 25);
			}
			
		}
		
		// Visible seconds are the width in grid units × 5 / gain: landscape 50 × 5 / 25 = 10 s,
		// portrait 39 × 5 / 25 = 7.8 s. layoutWaves caps larger values at 10.
		float gainScale = (areaRight - areaLeft) * 5 / (mmPixels * gain);

		Rect area = new Rect((int)areaLeft,waveRect.top,(int)areaRight,waveRect.bottom);
		picParams.setDrawArea(area);
		picParams.setSampleRate(ecgFile.getReport().getSampleFrequence());
		picParams.setRecordSeconds(ecgFile.getReport().getEachLength());
		
		picParams.setScaleNumerator(ecgFile.getEcgFile().getmEcgDataInfo().getSamplingResolution());
		//波形1个AD代表多少uv
		picParams.setScaleDenominator(ecgFile.getEcgFile().getmEcgDataInfo().getEDAN_ADResolutionMultiplier());

		float[] xs = new float[reportType.getRows()];
		int[] ys = new int[reportType.getRows()];

		//波形列数
		int waveColumnCount = reportType.getColumns();	
		//每列通道个数
		int compGroupCount = 12 / waveColumnCount;
		// Vertical bands on the page: one per lead row plus one per rhythm lead, e.g. 3 + 1 = 4
		// for REPORT_UI3X4_1.
		int rhythmCount = (reportType.getRhythmLeads() == null) ? waveColumnCount : waveColumnCount + reportType.getRhythmLeads().length;		
		
		for (int waveColIndex = 0; waveColIndex < waveColumnCount; waveColIndex++) {
			for (int compGroupIndex = 0; compGroupIndex < compGroupCount; compGroupIndex++) {
				// Lead index is band + group × columns: the band sets y and the group sets x, so
				// in REPORT_UI3X4 leads 0–2 stack top to bottom in the left quarter.
				xs[waveColIndex + compGroupIndex * waveColumnCount] = area.left
						+ compGroupIndex * ((float) area.width() / compGroupCount);

				// Each origin is the centre of its band, top + (2b + 1) × height / (2 × bands);
				// with four bands the first three rows sit at h/8, 3h/8 and 5h/8.
				ys[waveColIndex + compGroupIndex * waveColumnCount] = area.top
						+ (2 * waveColIndex + 1) * area.height() / (rhythmCount * 2);

			}
		}
		//添加长导联
		if (reportType.getRhythmLeads() != null) {
			for (int k = 0; k < reportType.getRhythmLeads().length; k++) {
				// Rhythm rows fill indices from 12 on, start at the left edge, and take the bands
				// below the lead rows.
				xs[k + 12] = area.left;
				ys[k + 12] = area.top
						+ ((k + waveColumnCount) * 2 + 1) * area.height() / (rhythmCount * 2);
	
			}
		}
		picParams.setLeadOriginX(xs);
		picParams.setLeadOriginY(ys);

		layoutWaves(picParams,gainScale);

	}

	/**
	 * 
	 * 初始化波形信息，包括格位置、增益等<br>
	 * 
	 */
	private void initLayout() {        

		waveformLayout = new WaveformLayout();
		waveformLayout.setReportType(reportType);
		waveformLayout.setContentRect(contentRect);
		waveformLayout.setPaperSpeed(gain);
		waveformLayout.setAmplitude(speed);
		float mmPixels=(float)contentRect.width()/columnCount;

		// Names follow the row order of the origin arrays: the standard twelve, then the
		// sampleRhythm lead's name once per rhythm row.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < EcgConstants.LEAD_ORDER_STANDARD.length; i++) {
			names.add(EcgConstants.LEAD_ORDER_STANDARD[i]);
		}
		if(reportType.getRhythmLeads() != null){
			for (int k = 0; k < reportType.getRhythmLeads().length; k++) {
				names.add(EcgConstants.LEAD_ORDER_STANDARD[sampleRhythm]);
			}
		}
		
		waveformLayout.setPixelScale(mmPixels);
		waveformLayout.setLeadNames(names);
		waveformLayout.setLeadOriginX(picParams.getLeadOriginX());
		waveformLayout.setLeadOriginY(picParams.getLeadOriginY());
		// Built here because the scale text reads the speed and amplitude labels stored just
		// above.
		createScaleLayout();
	}
	
	/**
	 * 
	 * 初始化报告显示的头、底文字信息
	 * 
	 */
	private void initHead() {
		picHead = new PicHead();

		picHead.setPatId(ecgFile.getPatientInfo().getPatientId());
		picHead.setDepartment(ecgFile.getReport().getExamDept());
		picHead.setBedRoom(ecgFile.getReport().getBedRoom());
		picHead.setGender(ecgFile.getPatientInfo().getGender());
		picHead.setWholePara(ecgFile.getReport().getWholePara());
		picHead.setDiagnoseDate(ecgFile.getReport().getCaseTime());
		picHead.setVerifyPhysician(ecgFile.getReport().getPhysician());
		picHead.setDiagResult(filterLines(ecgFile.getReport().getDiagInfo()));

		picHead.setBaselineFilterFrequency(ecgFile.getEcgFile().getmDevSettingInfo().getBaselineFilterFrequency());
		picHead.setLowPassFilterFrequency(ecgFile.getEcgFile().getmDevSettingInfo().getLowPassFilterFrequency());
		picHead.setMyoelectricityFilterFrequency(ecgFile.getEcgFile().getmDevSettingInfo().getMyoelectricityFilterFrequency());	
		picHead.setNotchFilterFrequency(ecgFile.getEcgFile().getmDevSettingInfo().getNotchFilterFrequency());

		picHead.setName(StringUtils.reorderNameParts(ecgFile.getPatientInfo().getFullName()));
		picHead.setAge((int) ecgFile.getReport().getAge(), ecgFile.getReport().getAgeUnit());

		// picHead's paint is set to black at size 12; drawTexts later raises the size to 16 on the
		// paint that getPaint returns.
		Paint paint = picHead.getPaint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(12);
		picHead.setPaint(paint);
		
		// These layouts read the content rectangle from waveformLayout, so initLayout must run
		// before initHead.
		createDiagnoseLayout();
		createPhysicianLayout();
		createRemarkLayout();
		createTitleLayout();
		createHeaderLayout();
	}	
	
	private Bitmap bitmap;
	private Canvas canvas;
	/**
	 * Both save methods call this after writing; the field still references the recycled bitmap
	 * afterwards.
	 */
	private void recycleBitmap(){
		try {
			if (bitmap != null) {
				bitmap.recycle();
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * 绘制内容区域边框，以及与其高度不同时的波形区域边框
	 * 
	 * @param canvas
	 *            The canvas to draw to.
	 */
	protected void drawBorder(Canvas canvas,int borderColor)
	{
		
		Paint paint = new Paint();
		paint.reset();
		paint.setColor(borderColor);
		paint.setStyle(Paint.Style.STROKE);	
		
		// The content rectangle is outlined only when its width and height are both nonzero; a
		// zero-radius round rect draws a plain rectangle.
		RectF waveAreaRect = new RectF(waveformLayout.getContentRect());
		if(waveAreaRect.width() != 0.0f && waveAreaRect.height()!= 0.0f){
			waveAreaRect = new RectF(waveAreaRect.left,waveAreaRect.top,waveAreaRect.right,waveAreaRect.bottom);
			canvas.drawRoundRect(waveAreaRect, 0, 0, paint);	
		}
		
		float drawHeight = picParams.getDrawArea().height();
		// The 140 px wave offset makes the draw area always shorter than the content, so a second
		// rectangle outlines the wave area across the full content width.
		if(waveAreaRect.height() != drawHeight){
			RectF  rect = new RectF(waveAreaRect.left,picParams.getDrawArea().top,waveAreaRect.right,picParams.getDrawArea().bottom);
			if(rect.width() != 0.0f && rect.height() != 0.0f){
				canvas.drawRoundRect(rect, 0, 0, paint);
			}
		}
	}	

	/**
	 * 存为JEPG格式文件
	 * @return
	 * true保存成功，false保存失败
	 */
	public boolean saveJpeg() {
		File myCaptureFile = null;

		FileOutputStream bos = null;

		boolean ret = false;
		try {
			// Returns true only if opening, compressing, flushing and closing all succeed; any
			// exception yields false and leaves the bitmap unrecycled.
			myCaptureFile = new File(ReportUtils.getExportPath(ecgFile.getFilePath(), "jpg", outputType));
			bos = new FileOutputStream(myCaptureFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			ret = true;
			recycleBitmap();
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 存为BMP格式文件
	 * @return
	 * true保存成功，false保存失败
	 */
	public boolean saveBmp() {

		BmpWriter bmpWriter = new BmpWriter(bitmap);
		String exportFile = ReportUtils.getExportPath(ecgFile.getFilePath(), "bmp", outputType);
		// The bitmap is recycled whatever save returns.
		boolean ret = bmpWriter.save(exportFile);
		recycleBitmap();
		return ret;
	}
}
