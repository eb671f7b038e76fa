/*
 * Draws a sweeping multi-lead ECG trace onto a SurfaceView. prepareSurface reads the view size and
 * stored settings, builds the layout through LayoutFactory, and renders the dotted grid, labels
 * and calibration pulse into a bitmap. drawSamples then scales each batch of samples and asks the
 * layout for pixel positions, and the layout copies grid strips and draws line segments under a
 * moving cursor. The cursor sweepX and the last end points in points carry over between batches,
 * so consecutive batches join, and the cursor wraps to zero past the column width. restart() nulls
 * the holder and releaseBuffer() nulls the bitmap; either one makes the next drawSamples set
 * everything up again.
 */
package com.dallatec.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dallatec.R;
import com.dallatec.util.AppSettings;
import com.dallatec.util.FileUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 心电波形视图类
 */
public class EcgWaveView {

    private SurfaceHolder holder;//SurfaceView持有者
    private BaseLayout layout;//波形界面布局
    private int gridColor;//网格线颜色
    private int backgroundColor;//波形背景颜色
    private int waveColor;//波形颜色
    private int labelColor;//导联文本颜色
    /**
     * Column-local x of the next sample, from 0 up to getColumnWidth(). clearSurface sets it to
     * points[0].x + 1 - leftBlank, and it returns to 0 when a pass runs past the column's right
     * end.
     */
    private int sweepX = 0;//当前扫描横坐标
    /**
     * Pixels per grid step. prepareSurface replaces this default with viewWidth / density, and the
     * value is also the unit of the calibration pulse.
     */
    private float gridSpacing = 4;//网格间隔
    /**
     * Pixels per sample unit, applied with a minus sign. prepareSurface sets it to gain *
     * gridSpacing * 2.52 / 1000, so gain 10 and spacing 8 give 0.2016, and a sample of 100 moves
     * the trace about 20 px.
     */
    private float ampScale = (float) 0.4;//波形放大倍数
    private int viewWidth;
    private int viewHeight;
    private Context context;
    private float m_sweepSpeed = 25.0F;
    /**
     * End point of each channel's last segment, in view pixels. The next batch starts its first
     * segment here so the trace stays continuous.
     */
    private Point[] points;//最后一帧数据对应的坐标缓存
    /**
     * Channel count, 12 until prepareSurface replaces it with the layout's count (12, 13 or 15 for
     * the shown layouts).
     */
    private int pointCount = 12;//波形通道数
    private float amplitude = 10.0F;//波形振幅比例尺
    /**
     * Lead indexes copied into the rhythm channels 12 to 14. They are read from settings in
     * prepareSurface and handed to the layout for its rhythm labels.
     */
    private int[] rhythmIndexes = new int[3];//节律导联索引
    // 展示波形更新相关
    private Paint wavePaint = null;
    /*布局模式*/
    private int layoutMode = 0;
    private SurfaceView surfaceView;
    /**
     * Left margin of five grid steps kept outside the layout rectangle. The calibration pulse,
     * drawn from x 0 and four grid steps wide, sits inside it.
     */
    private int leftBlank = 0;
    private int density = 0;
    private Set<String> allLeadOrders = null;
    int selectedIndex = -1;

    public EcgWaveView(Context context, SurfaceView surfaceView, int layoutMode) {
        this.surfaceView = surfaceView;
        this.context = context;
        this.layoutMode = layoutMode;
        this.density = FileUtils.getAvailableRatio(this.context);
        this.allLeadOrders = new HashSet<>();

        // Neither call builds the layout or the bitmap; the first drawSamples builds them through
        // prepareSurface.
        loadSettings();
        applyColors(context);
    }

    private void loadSettings() {
        m_sweepSpeed = AppSettings.getInstance().getSpeed();
        amplitude = AppSettings.getInstance().getGain();
        // A muscle filter of zero falls back to the low filter value. Field initializers run
        // before the constructor body, so the default of 100 on filterCutoff is overwritten here.
        filterCutoff = AppSettings.getInstance().getMuscleFilter();
        if (filterCutoff == 0) {
            filterCutoff = AppSettings.getInstance().getLowFilter();
        }
    }

    /**
     * 计算各导联基准线绘制坐标
     *
     * @return 基准线绘制坐标数组
     */
    private Point[] computeBaseline() {
        // An all-zero sample array at sweep 0 gives each channel's resting position at the left
        // edge of its column.
        float[] emptySamples = new float[pointCount];
        return layout.computePoints(0, emptySamples);
    }

    public BaseLayout getLayout() {
        return layout;
    }

    /**
     * 设置波形走纸速度
     */
    public void setPaperSpeed(float paperSpeed) {
        m_sweepSpeed = paperSpeed;
    }

    /**
     * 设置波形布局模式
     */
    public void setLayoutMode(int mode) {
        layoutMode = mode;
        // Before the first prepareSurface there is no layout, so the mode is only stored and takes
        // effect when the surface is first set up.
        if(layout != null) {
            restart();
        }
    }

    /**
     * 初始化波形显示样式
     *
     * @param context 上下文
     */
    public void applyColors(Context context) {
        int displayStyle = AppSettings.getInstance().getDisplayStyle();
        // Style 0 uses the first colour set with white labels; any other value uses the second
        // set, with labels in the wave colour.
        if (displayStyle == 0) {
            gridColor = context.getResources().getColor(R.color.waveBiggrid1);
            backgroundColor = context.getResources().getColor(R.color.waveBackground1);
            waveColor = context.getResources().getColor(R.color.waveColor1);
            labelColor = context.getResources().getColor(R.color.white);
        } else {
            gridColor = context.getResources().getColor(R.color.waveBiggrid2);
            backgroundColor = context.getResources().getColor(R.color.waveBackground2);
            waveColor = context.getResources().getColor(R.color.waveColor2);
            labelColor = context.getResources().getColor(R.color.waveColor2);
        }
    }

    /***
     * 绘制心电数据
     *
     * @param samples 波形数据数组
     */
    private int backgroundDrawn = 0;
    private Bitmap backgroundBitmap = null;
    private final Object bitmapLock = new Object();

    /**
     * Draws a batch of 12-lead samples at the sweep cursor. The surface is set up on the first
     * call, or again after restart() clears holder or releaseBuffer() drops the grid bitmap, and
     * then the grid bitmap is posted once before any waveform.
     */
    public synchronized void drawSamples(List<short[]> samples) {
        if (holder == null || backgroundBitmap == null) {
            prepareSurface();
            // clearSurface runs after prepareSurface has set holder, so it recomputes points and
            // replaces the sweepX of 0 with points[0].x + 1 - leftBlank.
            clearSurface();
            // prepareSurface resets backgroundDrawn to 0, so the full grid is posted once per
            // setup. If lockCanvas returns null the flag still becomes 1, and the grid then shows
            // only through the strips drawWaveform copies.
            if (backgroundDrawn == 0) {
                backgroundDrawn = 1;
                Canvas canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawBitmap(backgroundBitmap, 0, 0, null);
                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        int dataLen = samples.size();
        int sent;
        int i, j;

        // Each pass draws at most up to the right end of one column, columnWidth - sweepX + 1
        // samples, so a long batch wraps. For example, with columnWidth 200, sweepX 190 and 30
        // samples, the passes draw 11 and then 19.
        for (int start = 0; start < dataLen; start = sent) {
            int columnWidth = layout.getColumnWidth();
            int inc;
            if (dataLen - start >= columnWidth - sweepX + 1) {
                inc = columnWidth - sweepX + 1;
            } else {
                inc = dataLen - start;
            }

            // Each channel row holds inc line segments of four floats (x0, y0, x1, y1), the layout
            // Canvas.drawLines expects. The first segment starts at the stored end point.
            float coordinates[][] = new float[pointCount][inc * 4];
            float points_tmp[] = new float[pointCount];
            for (j = 0; j < pointCount; j++) {
                coordinates[j][0] = points[j].x;
                coordinates[j][1] = points[j].y;
            }

            i = sweepX;
            boolean first = true;
            sent = start;
            // Each step turns one sample into pixels at column x = i. Values are negated because
            // screen y grows downward, then multiplied by ampScale.
            while (i <= columnWidth && sent < dataLen) {
                // Only the first 12 values of each sample are read. The rhythm channels copy the
                // lead chosen by rhythmIndexes, so every short[] must hold at least 12 entries.
                for (j = 0; j < 12; j++) {
                    points_tmp[j] = -samples.get(sent)[j] * ampScale;
                }

                // This loop runs only for layouts with more than 12 channels; the single-lead
                // layout reports 12, so it has no rhythm channels.
                for (j = 12; j < layout.getPointCount(); j++) {
                    points_tmp[j] = points_tmp[rhythmIndexes[j - 12]];
                }

                // At the column's left edge the first segment starts at the new point itself
                // rather than at the end of the previous column, so no line is drawn back across
                // the column. Rhythm channels take the new x but keep the previous y.
                if (first && sweepX == 0) {
                    Point[] points_tmptmp = layout.computePoints(i, points_tmp);
                    for (j = 0; j < 12; j++) {
                        coordinates[j][0] = points_tmptmp[j].x;
                        coordinates[j][1] = points_tmptmp[j].y;
                    }

                    for (j = 12; j < pointCount; j++) {
                        coordinates[j][0] = points_tmptmp[j].x;
                        coordinates[j][1] = coordinates[j][1];
                    }
                }

                // This point ends the current segment and, unless it is the last of the pass, also
                // starts the next one, so adjacent segments share end points.
                Point[] points_tmptmp = layout.computePoints(i, points_tmp);

                {
                    for (j = 0; j < pointCount; j++) {
                        coordinates[j][(sent - start) * 4 + 2] = points_tmptmp[j].x;
                        coordinates[j][(sent - start) * 4 + 3] = points_tmptmp[j].y;
                        if (sent - start < inc - 1) {
                            coordinates[j][(sent - start) * 4 + 4] = points_tmptmp[j].x;
                            coordinates[j][(sent - start) * 4 + 5] = points_tmptmp[j].y;
                        }
                    }
                }
                i++;
                sent++;
                first = false;
            }

            // The previous pass ended at x = sweepX - 1, where this pass's first segment starts,
            // so the redrawn strip begins one pixel earlier to cover it.
            if (sweepX > 0) {
                sweepX--;
            }

            // Locking on bitmapLock keeps releaseBuffer() from recycling the bitmap while it is
            // being blitted.
            synchronized (bitmapLock) {
                if (holder != null && backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
                    layout.drawWaveform(sweepX, coordinates, holder, backgroundBitmap, wavePaint);
                }
            }

            // i is one past the last x drawn. In the example above the first pass leaves i at 201,
            // which is past columnWidth, so the wrap below sets sweepX to 0 for the remaining 19
            // samples.
            sweepX = i;

            for(j = 0; j < pointCount; j++) {
                // The last segment's end, at indexes inc * 4 - 2 and inc * 4 - 1, becomes the
                // start for the next pass or batch.
                points[j].x = (int) coordinates[j][inc * 4 - 2];
                points[j].y = (int) coordinates[j][inc * 4 - 1];
            }

            // 扫描到达右端后从头开始
            if (i > columnWidth) {
                sweepX = 0;
            }
        }
    }

    /**
     * 初始化SurfaceView组件
     */
    public void prepareSurface() {
        holder = surfaceView.getHolder();

        viewHeight = surfaceView.getHeight();
        viewWidth = surfaceView.getWidth();
        
        // Integer division: a 1000 px wide view with density 200 gives 5, and any fraction is
        // dropped before the result becomes a float.
        gridSpacing = viewWidth / density;

        // This replaces any value set through setAmplitude with one derived from the stored gain.
        ampScale = (float) ((AppSettings.getInstance().getGain() * gridSpacing * 2.52) / 1000);

        //波形画笔，设置一次即可
        wavePaint = new Paint();
        wavePaint.setColor(waveColor);//波形颜色
        wavePaint.setStrokeWidth(1);//波形宽度
        wavePaint.setAntiAlias(true);

        leftBlank = (int) (gridSpacing * 5);
        Rect layoutRect = new Rect(leftBlank, 0, viewWidth, viewHeight);

        // The layout rectangle starts after the left margin in view pixels, so layout coordinates
        // match the full-size grid bitmap.
        layout = LayoutFactory.create(layoutMode, layoutRect);
        pointCount = layout.getPointCount();

        //读取节律导联索引
        for (int i = 0; i < rhythmIndexes.length; i++) {
            rhythmIndexes[i] = AppSettings.getInstance().getRhythm(i);
        }
        layout.setIndexes(rhythmIndexes);
        points = computeBaseline();
        //绘制背景图
        backgroundBitmap = createGridBitmap();
        backgroundDrawn = 0;
        sweepX = 0;
    }

    /**
     * 设置波形振幅比例尺
     *
     * @param amplitude 振幅比例尺
     */
    public void setAmplitude(float amplitude) {
        // Uses the current gridSpacing, which is the default of 4 until prepareSurface runs. The
        // next prepareSurface recomputes ampScale from the stored gain, while amplitude feeds the
        // calibration pulse of the next grid bitmap.
        this.ampScale = (float) (gridSpacing * amplitude * 2.52 / 1000);
        this.amplitude = amplitude;
    }

    private int filterCutoff = 100;

    public void setFilterCutoff(int filterCutoff) {
        this.filterCutoff = filterCutoff;
    }

    /**
     * 擦除SurfaceView背景
     */
    public synchronized void clearSurface() {
        if (holder != null) {
            // lockCanvas gives null while the surface is not ready; only the sweep is reset then.
            Canvas c = holder.lockCanvas(new Rect(0, 0, surfaceView.getWidth(), surfaceView.getHeight()));
            if (c != null) {
                int displayStyle = AppSettings.getInstance().getDisplayStyle();
                if (displayStyle == 1) {
                    c.drawColor(Color.WHITE);
                } else {
                    c.drawColor(Color.BLACK);
                }
                holder.unlockCanvasAndPost(c);
            }
            points = computeBaseline();
            // sweepX is measured from leftBlank, so this places the next sample one pixel right of
            // the first lead's baseline x.
            sweepX = points[0].x + 1 - leftBlank;
        }

    }

    Bitmap bm = null;

    /**
     * 创建网格背景位图
     *
     * @return 网格背景位图
     */
    public Bitmap createGridBitmap() {
        int width = surfaceView.getWidth();
        int height = surfaceView.getHeight();
        int ratio = 5;

        // Major grid pitch in pixels. density / ratio and width / that result are both integer
        // divisions, so width 1000 and density 200 give n = 1000 / 40 = 25.
        float n = width / (density / ratio);
        // An earlier bitmap is recycled and replaced by a new one the size of the view.
        // backgroundBitmap is assigned this same object by prepareSurface.
        if (bm == null) {
            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } else {
            bm.recycle();
            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bm);
        canvas.drawColor(backgroundColor);
        Paint gridPaint = new Paint();
        gridPaint.setColor(gridColor);
        gridPaint.setStrokeWidth(1);

        // Dots along each grid line are n / 3 apart, about 8.3 px for n = 25, and 4 px when that
        // would be 2 or less.
        float step = n / 3;
        if (step <= 2) {
            step = 4;
        }
        // Dotted vertical lines at each multiple of n, then dotted horizontal lines at each
        // multiple of n.
        for (int i = 0; i <= width / n; i++) {
            for (float j = 0; j <= height; j += step) {
                canvas.drawPoint(n * i, j, gridPaint);
            }
        }
        for (float i = 0; i <= width; i += step) {
            for (int j = 0; j <= height / n; j++) {
                canvas.drawPoint(i, n * j, gridPaint);
            }
        }

        layout.drawLabels(canvas, labelColor);
        layout.drawCalibration(canvas, waveColor, gridSpacing, amplitude);
        // A non-zero demo setting stamps the centred text into the grid bitmap, so it shows behind
        // every strip that is copied from it.
        if (AppSettings.getInstance().getDemo() != 0) {
            layout.drawCenteredText(canvas, gridSpacing, "D E M O");
        }
        return bm;
    }

    public void restart() {
        // Clearing holder makes drawSamples rebuild surface, layout and grid. With the empty list,
        // only the setup and the grid post take place.
        holder = null;
        drawSamples(new ArrayList<short[]>());
    }

    /**
     * 当前布局下一屏可显示的点数（布局建立前为视图宽度）
     */
    public int getVisiblePoints() {
        return layout == null ? surfaceView.getWidth() : layout.getColumnWidth();
    }

    public int getLayoutMode() {
        return this.layoutMode;
    }

    public void releaseBuffer() {
        if (backgroundBitmap == null) {
            return;
        }
        synchronized (bitmapLock) {
            // Setting the field to null makes the next drawSamples rebuild the grid through
            // prepareSurface.
            if (backgroundBitmap != null) {
                backgroundBitmap.recycle();
            }
            backgroundBitmap = null;
        }
    }

}
