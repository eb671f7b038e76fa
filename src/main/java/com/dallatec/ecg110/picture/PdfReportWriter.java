/*
 * Renders ECG recordings as PDF pages with iText. Each page gets a title, a 5 mm grid with 1 mm
 * dots, a patient and measurement header, the lead waveforms, calibration pulses, scale labels and
 * a footer with filter settings and date. generateSingle writes one loaded record to one PDF.
 * generateBatch loads each listed file and draws one page per record into a single PDF. Both size
 * the page from the layout's column count. drawPage fixes the call order, because each step reads
 * fields that an earlier step filled: document, cb, pageLayout, waveData, gain and speed.
 */
package com.dallatec.ecg110.picture;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;

import com.dallatec.R;
import com.dallatec.analysis.Ecg110FileHandler;
import com.dallatec.analysis.EcgReportFile;
import com.dallatec.bean.form.Exam_item_info;
import com.dallatec.data.WholeParameters;
import com.dallatec.ecg110.protocol.codes.ReportUtils;
import com.dallatec.util.AppSettings;
import com.dallatec.util.EcgConstants;
import com.dallatec.util.FileUtils;
import com.dallatec.util.NoOpSink;
import com.dallatec.util.StringUtils;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.ColumnText;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF report writer.
 */
public class PdfReportWriter {


	/**
	 * Static and shared by every instance. It caps how many seconds fillWaveData copies per lead,
	 * so a 500 Hz record never yields more than 5000 samples per strip.
	 */
	private static int MAX_DRAW_SECONDS = 10;		   // 波形最多绘制的秒数
	private static int MAX_COLUMNS_NORMAL  = 52;		   // 非宽版时网格的最大列数
	private static int MAX_COLUMNS_WIDE = 40;		   // 宽版时网格的最大列数

	/**
	 * These are static page metrics. Both generate methods reassign unitSize and gridSize with a
	 * divisor of 297, giving about 2.836 pt per millimetre and about 14.18 pt per big box.
	 */
	private static float pageWidth = 842.4f;		   // pt
	private static float pageHeight = 597.6f;
	private static float unitSize = pageWidth / 295; 	   // 一个小格（1 mm）对应的 pt
	private static float gridSize = pageWidth * 5 / 295; 	   // 一个大格（5 mm）对应的 pt

	private EcgReportFile ecgRecord;
	private ReportLayoutType leadConfig;
	private PicHead reportInfo; // 报表头信息
	private PicParams waveData; // 绘图数据
	private WaveformLayout pageLayout; // 布局信息
	private Exam_item_info examInfo;

	private Context context;
	/**
	 * Static, so every instance shares this one document and each generate call replaces it;
	 * computeColumnCount and drawGrid read its margins.
	 */
	private static Document document;
	private PdfContentByte cb;  // iText 的直接内容层，在此层上作图
	private BaseFont bfComic;

	/**
	 * Height in pt of the header band above the grid; the generate methods set it to 80 before
	 * drawing.
	 */
	private float TOP_SPACE = 0;
	/**
	 * pxPerMv multiplies a raw sample value into a vertical offset in pt; pxPerSample is the
	 * horizontal step between consecutive samples.
	 */
	protected float pxPerMv = 0;  	// Wave Amplitude ratio
	protected float pxPerSample = 0;	// Wave Time ratio, px per sample

	/**
	 * After loadGainAndSpeed, gain holds the paper speed in mm/s and speed holds the amplitude in
	 * mm/mV, and all later code reads them that way.
	 */
	private float gain = 0;
	private float speed = 10;


	private float lineWidth = .5f;
	private float fontSize = 10;
	private float headerFontSize = 15; // 字体大小
	private float smallFontSize = 8;   // 字体大小

	/**
	 * Number of 5 mm boxes across the grid, set by computeColumnCount.
	 */
	private int columnCount = 0;
	private boolean isWideCard = false;

	/**
	 * Used both as the channel index for rhythm strips and as the index of their label in
	 * EcgConstants.LEAD_ORDER_STANDARD.
	 */
	private int rhythmLandIndex = 1;	// 节律导联所用的导联序号
	private float drawTime;

	private PrintOutputType outputType;


	/**
	 * Get the string resource
	 *
	 * @param id resource ID
	 * @return the corresponding string
	 */
	private String getRes(int id) {
		return context.getResources().getString(id);
	}

	/**
	 * 添加报表头信息
	 */
	private void drawHeader(Context ctx, BaseFont bfComic) {
		// 显示数据
		reportInfo = new PicHead();
        reportInfo.setPatId(ecgRecord.getPatientInfo().getPatientId());
		reportInfo.setDepartment(ecgRecord.getReport().getExamDept());
		reportInfo.setBedRoom(ecgRecord.getReport().getBedRoom());

		// The batch path takes measurements, diagnosis, physician, name, sex and age from the exam
		// record. It then clears examInfo, so a later call without a new one falls back to the
		// record's values.
		if (examInfo != null) {// 批量生成：使用检查记录中的信息
			WholeParameters dto = new WholeParameters(examInfo.getMeasure_info());
			reportInfo.setWholePara(dto);
			reportInfo.setDiagResult(formatDiagnosis(examInfo.getDiag_result()));
            reportInfo.setVerifyPhysician(examInfo.getReporter_name()); // 医生名字

			reportInfo.setName(StringUtils.reorderNameParts(examInfo.getPatient_name()));
            reportInfo.setGenderFromCode(examInfo.getSex());
			reportInfo.setAge(examInfo.getAge(), ReportUtils.parseAgeUnitIndex(examInfo.getAge_unit()));
			examInfo = null;// 使用后置空
		} else {// 单个报表：使用心电记录中的信息
			reportInfo.setWholePara(ecgRecord.getReport().getWholePara());
			reportInfo.setDiagResult(formatDiagnosis(ecgRecord.getReport().getDiagInfo()));
			reportInfo.setVerifyPhysician(ecgRecord.getReport().getPhysician());

			reportInfo.setName(StringUtils.reorderNameParts(ecgRecord.getPatientInfo().getFullName()));
			reportInfo.setDiagnoseDate(ecgRecord.getReport().getCaseTime());
			reportInfo.setAge((int) ecgRecord.getReport().getAge(), ecgRecord.getReport().getAgeUnit());
		}
		reportInfo.setBaselineFilterFrequency(ecgRecord.getEcgFile().getmDevSettingInfo().getBaselineFilterFrequency());
		reportInfo.setLowPassFilterFrequency(ecgRecord.getEcgFile().getmDevSettingInfo().getLowPassFilterFrequency());
		reportInfo.setMyoelectricityFilterFrequency(ecgRecord.getEcgFile().getmDevSettingInfo().getMyoelectricityFilterFrequency());
		reportInfo.setNotchFilterFrequency(ecgRecord.getEcgFile().getmDevSettingInfo().getNotchFilterFrequency());
		reportInfo.setWholePara(ecgRecord.getReport().getWholePara());

        // buildMeasurements must return at least seven newline-separated lines, each containing a
        // colon. Otherwise infoLines[6] or pairs[1] throws ArrayIndexOutOfBoundsException.
        String[] infoLines = reportInfo.buildMeasurements().split("\\n");

		// 冒号位置：按第7行标签的宽度对齐
		float colonOffset = measureWidth(infoLines[6].split(":")[0]) + 2;

		cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
		cb.setFontAndSize(bfComic, fontSize);

		// 显示测量参数
		float baseX2 = pageLayout.getWaveTop() + gridSize;
		// baseX2 is one box right of the grid's left edge. baseY2 is 9 pt below the top of the
		// header band, which lies at grid top plus TOP_SPACE.
		float baseY2 = pageLayout.getStartTime() + TOP_SPACE - 9f;
		float lineHeight = 11;

		// Each line draws its label at baseX2 and its value at the shared colonOffset, so the
		// colons line up. Row r sits r * 11 pt below row 0; for example, row 3 is at baseY2 - 33.
		for (int row = infoLines.length - 1; row >= 0; row--) {
            String[] pairs = infoLines[row].split(":");
			cb.beginText();
			cb.moveText(baseX2, baseY2 - row * lineHeight);
			cb.showText(pairs[0]);
			cb.endText();

			cb.beginText();
			cb.moveText(baseX2 + colonOffset, baseY2 - row * lineHeight);
			cb.showText(":  " + pairs[1]);
			cb.endText();
		}

		// 患者信息
        String patientInfoText = reportInfo.buildSpacedHeader(ctx);
		cb.beginText();
		cb.moveText(pageLayout.getWaveTop(), pageLayout.getStartTime() + TOP_SPACE + 2);
		// A word spacing of 20 widens the gaps between the space-separated header items. It stays
		// in effect until drawPage restores the state.
		cb.setWordSpacing(20);
        cb.showText(patientInfoText);
		cb.endText();

        // 诊断标题
        String diagTitle = getRes(R.string.report_diagnose);
		cb.beginText();
		// The diagnosis title starts at one third of the grid's right-edge x, 10 pt below the top
		// of the header band.
		cb.moveText(pageLayout.getGridHeight() / 3, (pageLayout.getStartTime() + TOP_SPACE) - 10);
        cb.showText(diagTitle);
		cb.endText();

		// 获取这段文字的长度, 方便计算后面数据的详细位置
		Font font = new Font(bfComic, fontSize);
        float width = measureWidth(diagTitle, font);
		float marginTop = (pageLayout.getStartTime() + TOP_SPACE) - 10;
		float marginLeft = pageLayout.getGridHeight() / 3 + width / 2;
		float columnWidth = 20;
		float height = pageLayout.getGridHeight();
		float perLineHeight = 10;
		int lineSpace = 3;

		// 显示诊断结果
        drawTextColumn(cb, reportInfo.getDiagResult(), font, marginLeft, columnWidth, height, marginTop, perLineHeight, lineSpace);

		// 签名标题
        String physicianTitle = getRes(R.string.report_physicianFix);
		float width2 = measureWidth(physicianTitle);
		System.out.println("---headFont.getCalculatedSize---" + font.getCalculatedSize());
		// The physician title starts at 29/50 of the grid's right-edge x, 15 pt above the grid
		// top.
		marginLeft = pageLayout.getGridHeight() * 29 / 50;
		marginTop = (pageLayout.getStartTime() + 15);
		drawTextColumn(cb, physicianTitle, font, marginLeft, columnWidth, height, marginTop, perLineHeight, lineSpace);

		// 签名：按所需行数向上留出高度
        String physicianName = reportInfo.getVerifyPhysician();
		// 整段总长度
        float totalWidth2 = ColumnText.getWidth(new Paragraph(physicianName, font));
		// 每行可用宽度
		float singleWidth2 = pageLayout.getGridHeight() - (marginLeft + width2 + 1);
		// Ceiling division of the name's width by the room left before the grid edge gives the
		// line count. For example, a width of 130 and room of 60 give 130/60 = 2, plus 1 for the
		// remainder 10, so 3 lines and 3*10+5 = 35 pt. Room under 1 pt truncates to 0 and the
		// integer division throws ArithmeticException.
		int divider2 = (int) totalWidth2 % (int) singleWidth2;
		int iLines2 = (int) totalWidth2 / (int) singleWidth2;
		if (divider2 != 0) {
			iLines2 += 1;
		}
		int iLineWidth2 = iLines2 * (int) perLineHeight + 5;
		marginLeft = (marginLeft + width2 + 1);
	    // The column top is raised above the grid top by the height the name needs, so its last
	    // line ends about 5 pt above the grid whatever the line count.
	    marginTop = pageLayout.getStartTime() + iLineWidth2; // 行高换算
		drawTextColumn(cb, physicianName, font, marginLeft, columnWidth, height, marginTop, perLineHeight, lineSpace);
	}

	/**
	 * 按输出方式读取走纸速度和增益设置
	 */
	private void loadGainAndSpeed(PrintOutputType outputType) {
        // Each output type fills gain with the paper speed and speed with the amplitude. Any other
        // value leaves both fields as they were.
        switch (outputType) {
            case FILE_TYPRE:
                this.gain = AppSettings.getInstance().getReportPrintSpeed();
                this.speed = AppSettings.getInstance().getGain();
                break;
            case EMAIL_TYPE:
                this.gain = AppSettings.getInstance().getReportPrintSpeed();
                // Email and print map the stored gain index onto 2.5, 5, 10 or 20 mm/mV; index 2
                // yields 10. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
                int gainIndex = AppSettings.getInstance().getGainIndex();
                float[] SLOPE = {(float) 2.5, (float) 5, (float) 10, (float) 20};
                this.speed = SLOPE[gainIndex];
                break;
            case PRINT_TYPE:
                this.gain = AppSettings.getInstance().getReportPrintSpeed();
                int index = AppSettings.getInstance().getGainIndex();
                float[] Gains = {(float) 2.5, (float) 5, (float) 10, (float) 20};
                this.speed = Gains[index];
                break;
            default:
                break;
        }
	}

	/**
	 * 底部信息
	 */
	private void drawFooter(BaseFont bfComic) {
        // Both footer texts sit 10 pt below the grid bottom. The filter description starts 2 pt
        // inside the left edge; the date text starts at three fifths of the grid's right-edge x.
        Font footerFont = new Font(bfComic, fontSize);

        String footerLeft = reportInfo.buildFilterDescription();
        float xLeft = pageLayout.getWaveTop() + 2;
        float yBottom = pageLayout.getEndTime() - 10;
        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(footerLeft, footerFont), xLeft, yBottom, 0);

        String footerRight = reportInfo.buildDateAndFooter(context);
        float xRight = pageLayout.getGridHeight() * 3f / 5f;
        float yRight = pageLayout.getEndTime() - 10;
        ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(footerRight, footerFont), xRight, yRight, 0);
	}

	/**
	 * 以简单分栏的方式绘制一段文字（空字符串时绘制空内容）
	 */
	private void drawTextColumn(PdfContentByte canvas, String text, Font font, float llx, float lly, float urx, float ury,
			float leading, int alignment) {
		try {
			// Null or empty text becomes an empty phrase, so go() still runs.
			String content = TextUtils.isEmpty(text) ? "" : text;
			ColumnText column = new ColumnText(canvas);
			column.setSimpleColumn(new Phrase(content, font), llx, lly, urx, ury, leading, alignment);
			column.go();
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在Document 中绘制，一页的内容
	 *
	 * @return true 有心电信号可绘制
	 */
	private boolean drawPage(BaseFont bfComic, Font font) {
		// The whole page is wrapped in saveState and restoreState, so word spacing and other state
		// set while drawing does not carry over to the next batch page.
		cb.saveState();

		// 文件标题
        String ins = AppSettings.getInstance().getInstitution();
        String title = ins + getRes(R.string.report_title);
		NoOpSink.ignore("-------文件标题------ColumnText.getWidth----start----" + System.currentTimeMillis());
		float len = measureWidth(title, font);
		NoOpSink.ignore("----lenTitle--" + len);
		NoOpSink.ignore("-------文件标题------ColumnText.getWidth----start----" + System.currentTimeMillis());
		// The title is centred on the midpoint between x 0 and document.left() plus the grid
		// width, 20 pt below the page top.
		float x = (document.left() + gridSize * columnCount - len) / 2;
		float y = document.getPageSize().getHeight() - 20;
		ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(title,font), x, y, 0);

		NoOpSink.ignore("getTextWidth:" + measureWidth("诊断结果"));
		NoOpSink.ignore("getTextWidth:==4==" + measureWidth("    "));

		// The order below is required. loadGainAndSpeed feeds initWaveArea and applyScales.
		// drawGrid creates the pageLayout that the border, baseline and header read. initWaveArea
		// builds waveData before applyScales reads it. initLayout copies lead origins into
		// pageLayout before the pulses and labels use them.
		this.loadGainAndSpeed(outputType);

        drawGrid();
        drawBorder();
        drawBaseline();

        drawHeader(context, bfComic);

        initWaveArea();
        applyScales();
        // hasSignal is false only when no sample arrays were produced, and it becomes the page's
        // success flag.
        boolean hasSignal = drawWaves();

        initLayout();

        drawCalibrationPulse( lineWidth*1.2f);
        drawUnitLabels(lineWidth);

        drawFooter(bfComic);

		cb.restoreState();

        return hasSignal;
	}

	/**
	 * 信号平滑处理（直接修改传入的数组）
	 */
	private short[] smoothWave(short[] points, double multiplier) {
		// Smooths the array in place, each step comparing against the already-smoothed previous
		// point. With multiplier 1 the limits are 20 and 15: prev 100 and value 110 give
		// (300+110)/4 = 102, while value 150 jumps too far and becomes 135. The first point
		// averages with itself and is unchanged. An empty array throws here.
		short prev = points[0];
		int upperLimit = (int) (20.16 / multiplier);
		int lowerLimit = (int) (15.12 / multiplier);
		for (int i = 0; i < points.length; i++) {
			int value = points[i];
			if (Math.abs(value - prev) <= upperLimit) {
				// 变化较小时，与前一点加权平均
				points[i] = (short) ((prev * 3 + points[i]) / 4);
			} else {
				// 变化过大时，向前一点的方向收回固定值
				if (points[i] - prev > upperLimit) {
					// A large jump is not averaged but pulled back toward prev by a fixed step, so
					// steep edges survive with reduced size.
					points[i] -= lowerLimit;
				} else {
					points[i] += lowerLimit;
				}
			}
			prev = points[i];
		}
		return points;
	}

	public float measureWidth(String content) {
		return measureWidth(content, null);
	}

	/**
	 * 计算文字宽度
	 *
	 * @param str  文本
	 * @param font 字体：如果为null，则用当前report的默认字体
	 * @return 文字占用的宽度
	 */
	public float measureWidth(String str, Font font) {
		// bfComic must already be loaded by a generate method; otherwise a null base font is
		// passed.
		Font font1 = (font == null ? new Font(bfComic, this.fontSize) : font);
		return ColumnText.getWidth(new Phrase(str, font1));
	}

	/**
	 * 处理诊断字符串
	 *
	 * @param diagResult 诊断字符串
	 * @return 结果+\r\n 换行
	 */
	private String formatDiagnosis(String diagResult) {
        // Lines that are blank after trimming are dropped, and every kept line ends with \r\n, the
        // last one included. A line containing PLACEHOLDER_G keeps only what follows the character
        // at its last occurrence.
        String[] lines = StringUtils.normalizeLineBreaks(diagResult).split("\r\n");
        StringBuilder formattedDiagnosis = new StringBuilder();
        for (String line : lines) {
			if (!line.trim().equals("")) {
				if (line.contains(EcgConstants.PLACEHOLDER_G)) {
					line = line.substring(line.lastIndexOf(EcgConstants.PLACEHOLDER_G) + 1);
				}
				formattedDiagnosis.append(line).append("\r\n");
			}
		}
		return formattedDiagnosis.toString();
	}

	/**
	 * 生成一个报表
	 *
	 * @param ctx     the ctx
	 * @param record  the record
	 * @param command the command
	 * @param outputType the type
	 * @param startSeconds the start of the drawn section, in seconds
	 * @return true, if successful
	 * @throws DocumentException the document exception
	 * @throws IOException       Signals that an I/O exception has occurred.
	 */
    public boolean generateSingle(Context ctx, EcgReportFile record, ReportLayoutType command, PrintOutputType outputType, int startSeconds) throws DocumentException, IOException {
        return generateSingle2(ctx, record, command, outputType, startSeconds);
    }

	/**
	 * 生成多个报表
	 *
	 * @param ctx the ctx
	 * @param command the command
	 * @param outputType the type
	 * @param file_path  the file_path
	 * @param exam_info the exam_info
	 * @return true, if successful
	 * @throws DocumentException the document exception
	 * @throws IOException       Signals that an I/O exception has occurred.
	 */
	public boolean generateBatch(Context ctx, ReportLayoutType command, PrintOutputType outputType, ArrayList<String> file_path,
			ArrayList<Exam_item_info> exam_info) throws DocumentException,
			IOException {
		return generateBatch2(ctx, command, outputType, file_path, exam_info);
	}

	/**
	 * 生成单报告
	 *
	 * @param ctx the context
	 * @param record	ecg record file
	 * @param command	layout type
	 * @param outputType	output type
	 * @param startSeconds	start of the drawn section, in seconds
	 * @return the report generating result
	 * @throws DocumentException the document exception
	 * @throws IOException       Signals that an I/O exception has occurred.
	 */
    private boolean generateSingle2(Context ctx, EcgReportFile record, ReportLayoutType command,
                                    PrintOutputType outputType, int startSeconds) throws DocumentException, IOException {
        ecgRecord = record;
        leadConfig = command;
        context = ctx;

        // A start of zero or less keeps whatever drawTime the instance already held.
        if (startSeconds >0 ){
            this.drawTime = startSeconds ;
        }

        this.outputType = outputType;
        // Twelve or more columns selects the wide card: a portrait page of 199 by 281 mm with 5.5
        // mm side margins. Otherwise the page is landscape, 281 by 199 mm with 8 mm sides. Both
        // use a 40 pt top margin and a 20 pt bottom margin.
        this.isWideCard = leadConfig.getColumns() >= 12;

        TOP_SPACE = 80;
        unitSize = pageWidth / 297; 					// mm
        gridSize = pageWidth *5 / 297; 	// mm

        if (isWideCard) {
            document = new Document(new Rectangle(0, 0, 199f * unitSize, 281f * unitSize), 5.5f * unitSize, 5.5f * unitSize, 40, 20);
        } else {
            document = new Document(new Rectangle(0, 0, 281f * unitSize, 199f * unitSize), 8f * unitSize, 8f * unitSize, 40, 20);
        }
        // Must run after the document exists, since it reads the side margins.
        computeColumnCount();

        // 创建PDF文件
        this.rhythmLandIndex = AppSettings.getInstance().getSampleRhythm();
        // The output name derives from the record's path and the output type; FileOutputStream
        // truncates any existing file at that path.
        String pdfFileName = ReportUtils.getExportPath(this.ecgRecord.getFilePath(), "pdf", this.outputType);
        File pdfFile = new File(pdfFileName);
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsolutePath()));

        // 加载字体
        bfComic = BaseFont.createFont(
                FileUtils.getExternalStorageDir() + "/simyou.ttf",
                BaseFont.IDENTITY_H,
                BaseFont.NOT_EMBEDDED);
        Font font = new Font(bfComic, headerFontSize, Font.BOLD);

        // Drawing on cb needs an open document, and close() finishes writing the PDF.
        document.open();
        cb = writer.getDirectContent();

        boolean ok = this.drawPage(bfComic, font);
        document.close();
        return ok;
    }

    /**
     * 生成多个报表
     *
     * @param ctx the ctx
     * @param command the command
     * @param outputType the type
	 * @param file_path the file path
	 * @param exam_info the exam info
	 * @return true, if successful
	 * @throws DocumentException 报告异常
	 * @throws IOException 处理IO异常
	 */
	private boolean generateBatch2(Context ctx, ReportLayoutType command, PrintOutputType outputType, ArrayList<String> file_path,
			ArrayList<Exam_item_info> exam_info) throws DocumentException,
			IOException {
		leadConfig = command;
		context = ctx;
		this.outputType = outputType;

		this.isWideCard = leadConfig.getColumns() >= 12;
		TOP_SPACE = 80;
		unitSize = pageWidth / 297; 					// mm
		gridSize = pageWidth*5 / 297; 	// mm

		if (isWideCard) {
            document = new Document(new Rectangle(0, 0, 199f * unitSize, 281f * unitSize), 5.5f * unitSize, 5.5f * unitSize, 40, 20);
		} else {
            document = new Document(new Rectangle(0, 0, 281f * unitSize, 199f * unitSize), 8f * unitSize, 8f * unitSize, 40, 20);
		}
		computeColumnCount();

		// 创建PDF文件
        this.rhythmLandIndex = AppSettings.getInstance().getSampleRhythm();
		// file_path and exam_info are parallel lists. The PDF is named after the first path, so an
		// empty file_path throws IndexOutOfBoundsException.
		String pdfFileName = ReportUtils.getExportPath(file_path.get(0), "pdf", this.outputType);
        File pdfFile = new File(pdfFileName);
        PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(pdfFile.getAbsolutePath()));

        // 加载字体
        bfComic = BaseFont.createFont(
                FileUtils.getExternalStorageDir() + "/simyou.ttf",
                BaseFont.IDENTITY_H,
                BaseFont.NOT_EMBEDDED);
        Font headFont = new Font(bfComic, headerFontSize, Font.BOLD);
		document.open();
		cb = writer.getDirectContent();

        int fileSize = file_path.size();
        boolean allSuccess = true;
        for (int i = 0; i < fileSize; i++) {
            String filePath = file_path.get(i);
            // A non-null examInfo makes drawHeader take its batch branch for this page.
            examInfo = exam_info.get(i);

            EcgReportFile handler = new Ecg110FileHandler(context, filePath);
			handler.loadFile();
            ecgRecord = handler;
            // drawTime starts ten seconds before the record's end.
            drawTime = ecgRecord.getReport().getEachLength() -10;

			boolean success = drawPage(bfComic, headFont);
			// With several files, a new page follows each page that had a signal. The first page
			// without one stops the loop, keeps the pages already drawn and returns false.
			allSuccess &= success;
			if (allSuccess) {
				if (fileSize > 1) {
					document.newPage();
				}
			} else {
				break;
			}
		}
		document.close();
		return allSuccess;
	}


	/**
	 * 计算报表的列数
	 */
	private void computeColumnCount() {
		// The usable width, minus one leading box, is divided into whole 5 mm boxes, and an exact
		// multiple loses one box. On the wide card, 199-11 = 188 mm less 5 mm leaves 183 mm, or
		// 36.6 boxes, which gives 36 columns, under the cap of 40.
		float area = document.right() - document.left() - gridSize;
		int quotient = (int) (area / gridSize);
		if (area % gridSize == 0) {
			quotient -= 1;
		}
		if (isWideCard) {
			if (quotient > MAX_COLUMNS_WIDE) {
				quotient = MAX_COLUMNS_WIDE;
			}
		} else {
			if (quotient > MAX_COLUMNS_NORMAL) {
				quotient = MAX_COLUMNS_NORMAL;
			}
		}
		columnCount = quotient;
	}

	/**
	 * 应用横坐标，和纵坐标缩放比例
	 */
	private void applyScales() {
		setPxPerMv(speed);
		setPxPerSample(gain);
	}

	/**
	 * 按图表列数，设置绘图数据
	 *
	 * @param drawSeconds 需要绘制的波形时长
	 */
	private void fillWaveData(float drawSeconds) {
		List<short[]> signalChannels = new ArrayList<short[]>();
		// cols is the number of time segments per strip, 12 / getColumns(); for example, 3 strips
		// give 4 segments. At 500 Hz and 10 s, lineLength is 5000, so each segment holds inc =
		// 1250 samples.
		int cols = 12 / leadConfig.getColumns();
		float drawLength = drawSeconds > MAX_DRAW_SECONDS ? MAX_DRAW_SECONDS : drawSeconds;
		int lineLength = (int) (waveData.getSampleRate() * drawLength); // 一行数据的长度
		int inc = lineLength / cols;
		int startIndex;
		// A record longer than 10 s is read from its last 10 s window, and drawTime is overwritten
		// with that start second.
		if (waveData.getRecordSeconds() > MAX_DRAW_SECONDS) {
			// 只取最后一段数据
			drawTime = waveData.getRecordSeconds() - MAX_DRAW_SECONDS;
			startIndex = (int) (drawTime * waveData.getSampleRate()); // 数据起始位置
		} else {
			startIndex = 0;
		}

		// getRows() counts all leads: the 12 standard ones first, then any rhythm strips from
		// index 12 on, which all repeat channel rhythmLandIndex.
		for (int row = 0; row < leadConfig.getRows(); row++) {
			short[] channel = null;
			if (row < 12) {
				channel = ecgRecord.getReport().getChannelData(row);
			}

			if (row >= 12) {	// 12导联之外的节律导联数据
				channel = ecgRecord.getReport().getChannelData(rhythmLandIndex);
			}

			// A channel whose length differs from lineLength is cut to lineLength samples from
			// startIndex, which needs at least startIndex + lineLength samples. A channel of
			// exactly that length is used from its start.
			if (channel.length != lineLength) {
				short[] cacheA = new short[lineLength];
				System.arraycopy(channel, startIndex, cacheA, 0, cacheA.length);
				channel = cacheA;
			}

			// Standard lead i takes segment i / getColumns(), matching the x offset initWaveArea
			// gives it; with 3 strips, lead 5 takes samples 1250 to 2499. Rhythm strips take the
			// full line as a copy, so in-place smoothing never edits the record's own array.
			if (row < 12) {
				short[] cacheB = new short[inc];
				System.arraycopy(channel, row / leadConfig.getColumns() * inc, cacheB, 0, cacheB.length);
				signalChannels.add(cacheB);
            } else {
				signalChannels.add(channel.clone());
			}
		}
		waveData.setWaveSamples(signalChannels);
	}

	private void drawGrid() {
		pageLayout = new WaveformLayout();

		// 网格底边
		float minHeight = document.bottom();
		//1.网格顶边
        float lineHeight = document.top() - TOP_SPACE;
		//2.网格左边
        float lineWidth = document.left() + gridSize;
		//3.网格右边
        float drawingWidth = lineWidth + gridSize * columnCount;

		// These setters store the grid edges. GridHeight holds the right-edge x, StartTime the top
		// y, WaveTop the left x and EndTime the bottom y, and the rest of the class reads them
		// with those meanings.
		pageLayout.setGridHeight(drawingWidth);
		pageLayout.setStartTime(lineHeight);
		pageLayout.setWaveTop(lineWidth);
		pageLayout.setEndTime(minHeight);
		// 底边与网格对齐的微调
        float endWidth = pageLayout.getDuration() % gridSize;
		if (endWidth < gridSize / 2f && endWidth > gridSize / 3f) {
			minHeight = document.bottom() + gridSize / 3f;
		} else if (endWidth > gridSize / 2f && endWidth < gridSize * 2f / 3f) {
            minHeight = document.bottom() - gridSize / 3f;
		}
		pageLayout.setEndTime(minHeight);
		cb.saveState();
		cb.setLineWidth(.4f);
        NoOpSink.ignore("-------bg----start----" + System.currentTimeMillis());
		cb.setColorStroke(GrayColor.GRAY);
		// Horizontal lines are drawn every 5 mm from the top down, then vertical lines every 5 mm
		// from the left edge to the right edge.
		while (lineHeight > minHeight) {
            cb.moveTo(lineWidth, lineHeight);
			cb.lineTo(drawingWidth, lineHeight);
			cb.stroke();
			lineHeight -= gridSize;
		}

		while (lineWidth < drawingWidth) {
			cb.moveTo(lineWidth, document.top() - TOP_SPACE);
			cb.lineTo(lineWidth, minHeight);
			cb.stroke();
			lineWidth += gridSize;
		}

		cb.setLineCap(PdfContentByte.LINE_CAP_ROUND);

		// 小格的点
		cb.setLineWidth(.6f);
		// The 1 mm dots are zero-length strokes made visible by the round line cap. Every fifth
		// row and column is skipped because a 5 mm line already passes there.
		lineHeight = document.top() - TOP_SPACE - unitSize;
		int rows = 0;
		while (lineHeight > minHeight) {
			rows++;
			if (rows % 5 != 0) {
				lineWidth = unitSize + (document.left() + gridSize);
				int cols = 0;
				while (lineWidth < drawingWidth) {
					cols ++;
					if (cols % 5 != 0) {
						cb.moveTo(lineWidth, lineHeight);
						cb.lineTo(lineWidth, lineHeight);
						cb.stroke();
					}
					lineWidth += unitSize;
				}
			}
			lineHeight -= unitSize;
		}
		cb.restoreState();
        NoOpSink.ignore("-------bg----end----" + System.currentTimeMillis());
	}

	/**
	 * 绘制导联标签和文字比例
	 */
    private void drawUnitLabels(float lineWidth) {
        cb.setLineWidth(lineWidth);

		Font font = new Font();
		font.setSize(smallFontSize);

		// 绘制导联文字标识
		for (int i = 0, n = pageLayout.getLeadNames().size(); i < n; i++) {
            // Each label is drawn in a plain 8 pt Font, not bfComic, 5 pt right of and 10 pt above
            // its lead origin.
            float xPos = 5 + pageLayout.getLeadOriginX()[i];
            int yPos = pageLayout.getLeadOriginY()[i] + 10;

            String label = pageLayout.getLeadNames().get(i);
			ColumnText.showTextAligned(cb, Element.ALIGN_LEFT, new Phrase(label, font), xPos, yPos, 0);
		}

		// 底部 报表因子表示书写
        String gainText = pageLayout.getPaperSpeedLabel() + " mm/s";
		cb.setTextRenderingMode(PdfContentByte.TEXT_RENDER_MODE_FILL);
		cb.beginText();
		cb.moveText(pageLayout.getWaveTop() + 2, pageLayout.getEndTime() + 2);
        cb.showText(gainText);
		cb.endText();

        String speedText = pageLayout.getAmplitudeLabel() + " mm/mV";
        float labelWidth = measureWidth(gainText);
		cb.beginText();
		cb.moveText(labelWidth + pageLayout.getWaveTop() + 10, pageLayout.getEndTime() + 2);
        cb.showText(speedText);
		cb.endText();
	}

	/**
	 * 绘制边框
	 */
    private void drawBorder() {
		cb.saveState();
		cb.setLineWidth(0.5f);
		// The frame encloses both the grid and the header band: it is columnCount boxes wide and
		// rises from the grid bottom by getDuration plus TOP_SPACE.
		cb.rectangle(document.left() + gridSize
				, pageLayout.getEndTime()
                , columnCount * gridSize
                , pageLayout.getDuration() + TOP_SPACE);
		cb.stroke();
		cb.restoreState();
	}

	/**
	 * 绘制一条基准横线
	 */
    private void drawBaseline() {
		cb.saveState();
		cb.setLineWidth(0.5f);
		// A single line along the grid top separates the grid from the header band.
		cb.moveTo(document.left() + gridSize, pageLayout.getStartTime());
		cb.lineTo(pageLayout.getGridHeight(), pageLayout.getStartTime());
		cb.stroke();
		cb.restoreState();
	}

	/**
	 * 初始化绘图图像区域
	 */
	private void initWaveArea() {
		RectF wave;
		waveData = new PicParams();

		// The RectF only holds the edges: its top field carries the larger PDF y (the grid top)
		// and its bottom field the grid bottom.
		wave = new RectF(pageLayout.getWaveTop(), pageLayout.getStartTime(), pageLayout.getGridHeight(), pageLayout.getEndTime());

		float left, right, visibleSeconds;
		// With gain at 25 mm/s, a non-wide card centres a band 50 boxes wide on the middle column.
		// A wide card starts one box in and runs to the right edge.
		int temp = columnCount / 2;
		if (isWideCard) {
			left = wave.left + gridSize;
			right = wave.right;
		} else {
			left = wave.left + (temp - this.gain) * gridSize;
			right = wave.left + (temp + this.gain) * gridSize;
			if (Math.abs(this.gain - 25) > 0.05) {
				left = wave.left + (temp - 25) * gridSize;
				right = wave.left + (temp + 25) * gridSize;
			}
		}

		// Visible seconds equal band boxes times 5 mm divided by the paper speed. At 25 mm/s, 50
		// boxes give 10 s; a wide card of 36 columns spans 35 boxes and gives 7 s.
		visibleSeconds = (right - left) * 5 / (gridSize * this.gain);
		Rectangle rect = new Rectangle(left, wave.bottom, right, wave.top);
		waveData.setSampleRate(ecgRecord.getReport().getSampleFrequence());
		waveData.setRecordSeconds(ecgRecord.getReport().getEachLength());
		waveData.setScaleNumerator(ecgRecord.getEcgFile().getmEcgDataInfo().getSamplingResolution());
		waveData.setScaleDenominator(ecgRecord.getEcgFile().getmEcgDataInfo().getEDAN_ADResolutionMultiplier());

		// The origin arrays have getRows() entries, so getRows() must be at least 12 plus the
		// number of rhythm leads.
		float[] lpeX = new float[leadConfig.getRows()];
		int[] lpeY = new int[leadConfig.getRows()];
		int cols = leadConfig.getColumns();
		int rows = 12 / cols;
		int cells = cols;
		if (leadConfig.getRhythmLeads() != null) {
			cells = leadConfig.getRhythmLeads().length + cols;
		}
		// Strip c is centred in one of cells equal bands, at y = top - (2c+1)*height/(2*cells).
		// With 3 strips and 1 rhythm strip, the centres fall 1/8, 3/8, 5/8 and 7/8 of the height
		// down. Within strip c, lead r*cols + c starts r segment widths from the left.
		for (int c = 0; c < cells; c++) {
			if (c < cols) {
				for (int r = 0; r < rows; r++) {
					lpeX[r * cols + c] = rect.getLeft() + r * (rect.getWidth() / rows);
					lpeY[r * cols + c] = (int) (rect.getTop() - (c * 2 + 1) * rect.getHeight() / (cells * 2));
				}
			} else {
				// Rhythm strips fill indexes from 12 upward and start at the band's left edge;
				// with 3 strips, c = 3 lands at index 12.
				lpeX[c + 12 - cols] = rect.getLeft();
				lpeY[c + 12 - cols] = (int) (rect.getTop() - (c * 2 + 1) * rect.getHeight() / (cells * 2));
			}
		}
		waveData.setLeadOriginX(lpeX);
		waveData.setLeadOriginY(lpeY);
		fillWaveData(visibleSeconds);
	}

	/**
	 * 填充导联信息
	 */
	private void initLayout() {
		pageLayout.setReportType(leadConfig);
		// The paper speed comes from gain and the amplitude from speed.
		pageLayout.setPaperSpeed(this.gain);
		pageLayout.setAmplitude(this.speed);
		List<String> leadNames = new ArrayList<String>();
		// The names are the standard order, then one repeat of the rhythm lead's name per rhythm
		// strip, so each name matches its origin index.
		for (int i = 0; i < EcgConstants.LEAD_ORDER_STANDARD.length; i++) {
			leadNames.add(EcgConstants.LEAD_ORDER_STANDARD[i]);
		}
		if (leadConfig.getRhythmLeads() != null) {
			for (int i = 0; i < leadConfig.getRhythmLeads().length; i++) {
				leadNames.add(EcgConstants.LEAD_ORDER_STANDARD[rhythmLandIndex]);
			}
		}
		pageLayout.setLeadNames(leadNames);
		pageLayout.setLeadOriginX(waveData.getLeadOriginX());
		pageLayout.setLeadOriginY(waveData.getLeadOriginY());
	}

	/**
	 * 计算幅度比例因子
	 *
	 * @param scale 波形增益，单位mm/mV
	 */
	public void setPxPerMv(float scale) {
		// The base is pt per mm. For a scale of 2.5, 5, 10 or 20 mm/mV it becomes pt per mm times
		// the scale times waveData's scale factor, divided by 1000; for 10, that is
		// unitSize*10*factor/1000. Any other scale leaves the base unchanged. waveData must
		// already exist.
		pxPerMv = gridSize / 5;
		float upc = waveData.getScaleFactor();
		if (Math.abs(scale - 2.5f) < 0.05) {
			pxPerMv = (float) (2.5 * pxPerMv * upc / 1000.0);
		} else if (Math.abs(scale - 5.0f) < 0.05) {
			pxPerMv = (float) (upc * (pxPerMv * 5.0f) / 1000.0);
		} else if (Math.abs(scale - 10.0f) < 0.05) {
            pxPerMv = (float) (upc * (pxPerMv * 10.0f) / 1000.0);
		} else if (Math.abs(scale - 20.0f) < 0.05) {
            pxPerMv = (float) (upc * (pxPerMv * 20.0f) / 1000.0);
		}
	}

	/**
	 * 绘制心电波形
	 *
	 * @return true  有心电波形绘制过
	 */
	public boolean drawWaves() {
		boolean drawn = false;
		NoOpSink.ignore("-------drawwave----start----" + System.currentTimeMillis());
		float[] cords = waveData.getLeadOriginX(); // 这个用来计算起始点X坐标
		int[] yOrigin = waveData.getLeadOriginY(); // 这个用来计算起始点Y坐标
		List<short[]> samples = waveData.getWaveSamples();

		cb.saveState();
		cb.setLineCap(PdfContentByte.LINE_CAP_ROUND);
		cb.setLineWidth(lineWidth);
		if (samples != null && samples.size() > 0) {
			for (int row = 0; row < samples.size(); row++) {
				short[] wave = samples.get(row);
				// Smoothing rewrites the arrays held by waveData.
				short[] data = smoothWave(wave, 2.52);
				int pos = 1;
				for (int index = 1; index < data.length; index++) {
					// x advances pxPerSample per sample, and pos always equals index. y adds
					// pxPerMv times the raw value to the lead's centre line, so positive values go
					// up.
					float startX = cords[row] + (pos - 1) * pxPerSample;
					float startY = yOrigin[row] + pxPerMv * data[index - 1] ;
					float endX = cords[row] + pos * pxPerSample;
					float endY = yOrigin[row] + pxPerMv * data[index] ;
					cb.moveTo(startX, startY);
					cb.lineTo(endX, endY);
					cb.stroke();
					pos += 1;
				}
			}
			// Set whenever any sample list exists, even if every array has fewer than two samples.
			drawn = true;
		}
		cb.restoreState();
		NoOpSink.ignore("-------drawwave----end----" + System.currentTimeMillis());
		return drawn;
	}

	/**
	 * Sets the px per sample from the paper speed and the sampling rate.
	 */
	public void setPxPerSample(float paperSpeed) {
        int divisor = 5000;
		// 按采样率计算
        int sampleRate = waveData.getSampleRate();
		// Any rate other than 500 Hz keeps 5000. At 500 Hz and 25 mm/s, gridSize*25/2500 =
		// gridSize/100, which is 0.05 mm per sample.
		if (sampleRate == 500) {
			divisor = 2500;
		} else if (sampleRate == 1000) {
			divisor = 5000;
		}
		this.pxPerSample = gridSize * paperSpeed / divisor;
	}

	/**
	 * Draws the square-wave calibration pulse.
     * 画心电定标矩形块
     *
	 * @param lineWidth the width of lines
	 */
	public void drawCalibrationPulse(float lineWidth) {
		NoOpSink.ignore("-------drawCalibrator----start----" + System.currentTimeMillis());
		cb.setLineWidth(lineWidth);
		final ReportLayoutType type =  pageLayout.getReportType();
		// Nothing is drawn until initLayout has stored the report type.
		if (type != null) {
            float quarterBlock = gridSize / 4f;
            float startX, startY, widthX, heightY;
            // The pulse is one box wide, steps up after a quarter box and down at three quarters.
            // Its height is two boxes times amplitude/10, so 10 mm/mV gives 10 mm and 20 gives 20
            // mm.
            widthX = gridSize;
            // 画标准定标线
            float conversionSpeed =  pageLayout.getAmplitude() / 10;
            heightY = gridSize * 2 * conversionSpeed;
            int cols = type.getColumns();
            // 画第一行
            for (int c = 0; c < cols; c++) {
                // Each strip's pulse starts one box minus 1 pt left of the origin of its first
                // lead, index c.
                startX = pageLayout.getLeadOriginX()[c] - gridSize + 1;
                startY = (float) pageLayout.getLeadOriginY()[c];
                float[] cpe = {startX, startX + quarterBlock, 3 * quarterBlock + startX,
                        startX + widthX};

                cb.moveTo(cpe[0], startY);
                cb.lineTo(cpe[1], startY);
                cb.lineTo(cpe[1], startY + heightY);
                cb.lineTo(cpe[2], startY + heightY);
                cb.lineTo(cpe[2], startY);
                cb.lineTo(cpe[3], startY);
                cb.stroke();
                // With at least 12 leads, each later segment of the strip (c + cols, c + 2*cols,
                // and so on below 12) gets a vertical divider of pulse height centred on its
                // origin.
                if (type.getRows() >= 12) {
                    // 画第2，3行
                    for (int i = c + cols; i < 12 && i < (cols + 1) * cols + c; i += cols) {
                        cb.moveTo(pageLayout.getLeadOriginX()[i],
                                (float) pageLayout.getLeadOriginY()[i] - heightY / 2);
                        cb.lineTo(pageLayout.getLeadOriginX()[i],
                                (float) pageLayout.getLeadOriginY()[i] + heightY / 2);
                        cb.stroke();
                    }
                }
            }

            // 画余下行
            for (int i = 12; i < type.getRows(); i++) {
                startX = pageLayout.getLeadOriginX()[i] - gridSize + 1;
                startY = (float) pageLayout.getLeadOriginY()[i];
                float[] cpe = {startX, startX + quarterBlock, 3 * quarterBlock + startX,
                        startX + widthX};

                cb.moveTo(cpe[0], startY);
                cb.lineTo(cpe[1], startY);
                cb.lineTo(cpe[1], startY + heightY);
                cb.lineTo(cpe[2], startY + heightY);
                cb.lineTo(cpe[2], startY);
                cb.lineTo(cpe[3], startY);
                cb.stroke();
            }
        }
		NoOpSink.ignore("-------drawCalibrator----end----" + System.currentTimeMillis());
	}

}
