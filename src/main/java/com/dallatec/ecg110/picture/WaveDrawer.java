/*
 * Renders an ECG report onto an Android Canvas as a WavePainter subclass: the background grid,
 * frame rectangles, calibration pulses, lead labels and waveform traces. Positions come from two
 * sources: the inherited layout supplies pixel scale, content rectangle and the label and marker
 * origins, while waveGrid, a PicParams, supplies the wave area, samples, offsets and trace
 * origins. Each of the five drawing methods resets the shared inherited Paint first, so settings
 * left by one step do not carry into another.
 */
package com.dallatec.ecg110.picture;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.List;

public class WaveDrawer extends WavePainter {

    public WaveDrawer(PicHead picHead, WaveformLayout layout, PicParams picParams) {
        super(picHead, layout, picParams);
    }

    public WaveDrawer(WaveformLayout layout, PicParams picParams) {
        super(layout, picParams);
    }


    @Override
    public void drawTraces(Canvas canvas, int bColor) {
        paint.reset();
        paint.setColor(bColor); // 设置颜色
        paint.setAntiAlias(true); // 设置抗锯齿
        paint.setStrokeWidth(strokeWidth); // 设置线宽
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        List<short[]> tempWaveSamples = waveGrid.getWaveSamples();
        List<int[]> tempXOffsets = waveGrid.getXOffsets();
        float[] tempLeadOriginX = waveGrid.getLeadOriginX();
        int[] tempLeadOriginY = waveGrid.getLeadOriginY();
        // A null or empty sample list draws nothing; otherwise xOffsets and both origin arrays
        // need an entry for every lead index.
        if (null == tempWaveSamples || tempWaveSamples.size() <= 0) {
            return;
        }
        for (int i = 0; i < tempWaveSamples.size(); i++) {
            short[] oneLeadWaveSamples = tempWaveSamples.get(i);
            int[] oneLeadXOffsets = tempXOffsets.get(i);
            // Sized from the offsets length, which must be at least the sample count; only
            // samples.length - 1 segments are filled.
            float[] re = new float[oneLeadXOffsets.length * 4];
            int k = 0;
            for (int j = 1; j < oneLeadWaveSamples.length; j++) {
                float startX = tempLeadOriginX[i] + (oneLeadXOffsets[j - 1] * timeScale);
                // Y is subtracted because canvas Y grows downward, so positive samples rise.
                // Example: origin (100, 300), offsets 0 and 2, timeScale 1.5, scale 0.5 and
                // samples 0 and 40 give the segment (100, 300) to (103, 280).
                float startY = tempLeadOriginY[i] - (scale * oneLeadWaveSamples[j - 1]);
                float stopX = tempLeadOriginX[i] + (oneLeadXOffsets[j] * timeScale);
                float stopY = tempLeadOriginY[i] - (scale * oneLeadWaveSamples[j]);
                re[k * 4] = startX;
                re[k * 4 + 1] = startY;
                re[k * 4 + 2] = stopX;
                re[k * 4 + 3] = stopY;
                k++;
            }

            // Trimmed to the k filled segments so unused zero entries never reach drawLines; a
            // lead with one sample yields an empty array and draws nothing.
            float[] re1 = new float[k * 4];
            System.arraycopy(re, 0, re1, 0, re1.length);
            canvas.drawLines(re1, paint);
        }
    }

    @Override
    public void drawLeadNames(Canvas canvas, int wColor) {
        float density = screenMetrics.getDensity();
        paint.reset();
        paint.setColor(wColor); // 设置颜色
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setAntiAlias(true);
        // Text size scales with density, but is fixed at 16 pixels whenever the layout has a
        // report type.
        paint.setTextSize(12 * density);
        if (layout.getReportType() != null) {
            paint.setTextSize(16f);
        }
        for (int index = 0; index < layout.getLeadNames().size(); index++) {
            float x = layout.getLeadOriginX()[index] + (5f * density);
            // The label sits 5*density right of the lead origin and 10/density above it; at
            // density 2 that is 10 right and 5 up.
            float y = layout.getLeadOriginY()[index] - (10 / density);
            canvas.drawText(layout.getLeadNames().get(index), x, y, paint);
        }
    }


    /**
     * Draws one calibration pulse per column: flat, up, across, down, flat. The pulse is one
     * pixelScale wide and vol high. Example: amplitude 10 and pixelScale 8 give vol = 16.
     */
    @Override
    public void drawMarkers(Canvas canvas, int mColor) {
        paint.reset();
        paint.setColor(mColor);
        ReportLayoutType layoutType = layout.getReportType();
        if (layoutType == null) {
            return;
        }
        // A quarter of the pixel scale: corners at 0, lw, 3lw and pixelScale make the raised part
        // half a pixel scale wide, centred in the pulse.
        float lw = layout.getPixelScale() / 4.0F;

        int cols = layoutType.getColumns();
        // 定标脉冲高度
        float tempDec = layout.getAmplitude() / 10.0F;
        float vol = layout.getPixelScale() * 2 * tempDec;
        for (int i = 0; i < cols; i++) {
            // 起始点
            float xs = layout.getLeadOriginX()[i] - layout.getPixelScale();
            float y = layout.getLeadOriginY()[i];
            // 定标方波各转折点的X坐标
            float[] x = new float[4];
            x[0] = xs;
            x[1] = x[0] + lw;
            x[2] = x[0] + 3 * lw;
            x[3] = x[0] + layout.getPixelScale();
            // The +1 and -1 on the joining lines overlap each corner by a pixel so the outline
            // shows no gaps.
            canvas.drawLine(x[0], y, x[1] + 1, y, paint);
            canvas.drawLine(x[1], y, x[1], y - vol - 1, paint);
            canvas.drawLine(x[1], y - vol, x[2], y - vol, paint);
            canvas.drawLine(x[2], y, x[2], y - vol, paint);
            canvas.drawLine(x[2] - 1, y, x[3], y, paint);
            // 同列后续导联处画短竖线
            if (layoutType.getRows() >= 12) {
                float vol2 = vol;
                // Marks later leads in column i, stepping by the column count and stopping before
                // index 12 and before (cols+1)*cols + i. Example: cols 4 and i 1 mark leads 5 and
                // 9.
                for (int pos = i + cols; pos < 12
                        && pos < (cols + 1) * cols + i; pos += cols) {
                    // Each tick is vol tall, centred on that lead's baseline.
                    canvas.drawLine(layout.getLeadOriginX()[pos], layout.getLeadOriginY()[pos] - vol2 / 2,
                            layout.getLeadOriginX()[pos], layout.getLeadOriginY()[pos] + vol2 / 2, paint);
                }

            }

        }

        // 第12个之后的导联
        for (int i = 12; i < layoutType.getRows(); i++) {
            // 起始点
            float xs = layout.getLeadOriginX()[i] - layout.getPixelScale();
            float y = layout.getLeadOriginY()[i];
            // 定标方波各转折点的X坐标
            float[] x = new float[4];
            // Leads from index 12 up to getRows() - 1 each get a full pulse with the same geometry
            // as the first loop.
            x[0] = xs;
            x[1] = x[0] + lw;
            x[2] = x[0] + 3 * lw;
            x[3] = x[0] + layout.getPixelScale();
            canvas.drawLine(x[0], y, x[1] + 1, y, paint);
            canvas.drawLine(x[1], y, x[1], y - vol - 1, paint);
            canvas.drawLine(x[1], y - vol, x[2], y - vol, paint);
            canvas.drawLine(x[2], y, x[2], y - vol, paint);
            canvas.drawLine(x[2] - 1, y, x[3], y, paint);
        }
    }


    @Override
    public void drawGrid(Canvas canvas, int slotColor) {
        paint.reset();
        paint.setColor(slotColor);
        float small = layout.getPixelScale();
        // Spans the content rectangle horizontally but only the wave area vertically.
        Rect rect = new Rect(layout.getContentRect().left, waveGrid.getDrawArea().top,
                layout.getContentRect().right, waveGrid.getDrawArea().bottom);
        // When the pixel scale is under 20 the grid is drawn as dots only: dotted rows offset by
        // half a step and dotted columns at each step, with a dot every fifth of a step. Example:
        // small 10 gives rows at top+5 and top+15, columns at left+10 and left+20, dotted every 2
        // pixels.
        if (small < 20f) {
            float tmpSmall = small / 5;
            for (float Y = rect.top + small / 2; Y < rect.bottom; Y += small) {
                for (float X = rect.left + tmpSmall; X < rect.right; X += tmpSmall) {
                    canvas.drawPoint((int) X, (int) Y, paint);
                }
            }
            for (float X = rect.left + small; X < rect.right; X += small) {
                for (float Y = rect.top + tmpSmall; Y < rect.bottom; Y += tmpSmall) {
                    canvas.drawPoint((int) X, (int) Y, paint);
                }
            }
            return;
        }

        // 画横线
        for (float y1 = rect.top + small; y1 < rect.bottom; y1 += small) {
            // Solid lines every pixel scale, starting one step in from the top and left edges.
            canvas.drawLine(rect.left, y1, rect.right, y1, paint);
        }
        // 画竖线
        for (float x1 = rect.left + small; x1 < rect.right; x1 += small) {
            canvas.drawLine(x1, rect.top, x1, rect.bottom, paint);
        }
        float tmpSmall = small / 5;
        // Fifth-step dots fill the squares; every fifth row and column is skipped because it falls
        // on a solid line. Example: small 25 puts dots every 5 pixels and skips y = top+25.
        int j = 0;
        for (float y1 = rect.top + tmpSmall; y1 < rect.bottom; y1 += tmpSmall) {
            j++;
            if (j % 5 == 0) {
                continue;
            }
            int i = 0;
            for (float x1 = rect.left + tmpSmall; x1 < rect.right; x1 += tmpSmall) {
                i++;
                if (i % 5 == 0) {
                    continue;
                }
                canvas.drawPoint(x1, y1, paint);
            }
        }

    }

    @Override
    protected void drawBorders(Canvas canvas, int extraColor) {
        paint.reset();
        paint.setColor(extraColor);
        paint.setStyle(Paint.Style.STROKE);
        // The frame uses the content rectangle with its right edge pulled in by one pixel, and is
        // skipped when the width or height is zero.
        RectF mDrawArea =new RectF(this.layout.getContentRect());
        if (mDrawArea.width() != 0 && mDrawArea.height() != 0) {
            mDrawArea =new RectF(mDrawArea.left,
                      mDrawArea.top,
                      mDrawArea.right-1,
                      mDrawArea.bottom);
            canvas.drawRect(mDrawArea, paint);
        }

        // 波形区域高度与内容区不同时,再画波形区域边框
        if (mDrawArea.height() == waveGrid.getDrawArea().height()) {
            return;
        }
        RectF exDrawArea = new RectF(mDrawArea.left,
                waveGrid.getDrawArea().top, mDrawArea.right,
                waveGrid.getDrawArea().bottom);
        if (exDrawArea.width() != 0 && exDrawArea.height() != 0) {
            // Zero corner radii make this a plain rectangle around the wave area, across the full
            // content width.
            canvas.drawRoundRect(exDrawArea, 0, 0, paint);
        }
    }
}
