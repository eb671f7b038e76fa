/*
 * Stacks all twelve leads in one column that spans the full width, each centred in its own band of
 * the height less unit. computePoints maps per-lead pixel offsets to points at a sweep x.
 * drawWaveform redraws one full-height strip of the grid bitmap at the sweep, together with the
 * new segments of every lead. drawLabels and drawCalibration paint lead names and a calibration
 * pulse into the grid bitmap, and with no rhythm channels the point count stays at 12.
 */
package com.dallatec.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import com.dallatec.util.EcgConstants;

public class SingleLeadLayout extends BaseLayout {
    private final int leadCount = 12;

    public SingleLeadLayout(Rect bounds) {
        super(bounds);
        // area is bounds less unit at the bottom, and its width is the full sweep length.
        this.area = new Rect(this.bounds);
        this.area.bottom -= unit;
    }

    @Override
    public int getColumnWidth() {
        return area.width();
    }

    @Override
    public void drawWaveform(int sweepX, float[][] samples, SurfaceHolder holder, Bitmap bitmap, Paint paint) {
        int heightTotal = bounds.height();
        int leadId;
        Rect area = new Rect();
        //先绘制Bitmap背景图
        area.left = this.area.left + sweepX;
        // The strip is one pixel per segment (four floats each) plus four pixels of margin, over
        // the whole height.
        area.right = area.left + (samples[0].length / 4) + 4;
        area.top = 0;
        area.bottom = heightTotal;
        RectF bitmapRect = new RectF(area);
        Canvas canvas = holder.lockCanvas(area);
        // lockCanvas gives null while the surface is not ready, and the batch is then skipped
        // without posting.
        if (canvas != null) {
            canvas.drawBitmap(bitmap, area, bitmapRect, null);
            for (leadId = 0; leadId < leadCount; ++leadId) {
                canvas.drawLines(samples[leadId], paint);
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, int color) {
        int leadId = 0;
        float[] samples = new float[leadCount];
        Point[] points = computePoints(0, samples);
        Paint paint = new Paint();
        paint.setColor(color);
        for (leadId = 0; leadId < leadCount; ++leadId) {
            // Labels sit 15 px right of and 9 px above each lead's baseline start.
            canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[leadId], points[leadId].x + 15, points[leadId].y - 9, paint);
        }
    }

    @Override
    public void drawCalibration(Canvas canvas, int color, float grid, float scale) {
        int leadId = 0;
        float[] samples = new float[leadCount];
        Point[] points = computePoints(0, samples);
        Paint paint = new Paint();
        paint.setColor(color);
        float[] gridSamples = new float[20];
        // Runs once and puts the calibration pulse on lead 6's baseline, starting at x 0: one grid
        // flat, up by grid * scale, two grids flat, back down, one grid flat.
        for (leadId = 6; leadId < 7; ++leadId) {
            gridSamples[0] = 0;
            gridSamples[1] = points[leadId].y;
            gridSamples[2] = gridSamples[0] + grid;
            gridSamples[3] = gridSamples[1];
            gridSamples[4] = gridSamples[2];
            gridSamples[5] = gridSamples[3];
            gridSamples[6] = gridSamples[4];
            gridSamples[7] = gridSamples[5] - (grid * scale * 1);
            gridSamples[8] = gridSamples[6];
            gridSamples[9] = gridSamples[7];
            gridSamples[10] = gridSamples[8] + (2 * grid);
            gridSamples[11] = gridSamples[9];
            gridSamples[12] = gridSamples[10];
            gridSamples[13] = gridSamples[11];
            gridSamples[14] = gridSamples[12];
            gridSamples[15] = gridSamples[13] + (grid * scale * 1);
            gridSamples[16] = gridSamples[14];
            gridSamples[17] = gridSamples[15];
            gridSamples[18] = gridSamples[16] + grid;
            gridSamples[19] = gridSamples[17];
            canvas.drawLines(gridSamples, paint);
        }
    }

    @Override
    public Point[] computePoints(int sweepX, float[] samples) {
        Point[] points = new Point[12];
        int heightTotal = bounds.height() - unit;
        for (int leadId = 0; leadId < leadCount; ++leadId) {
            points[leadId] = new Point();
            points[leadId].x = bounds.left + sweepX;
            // Lead k is centred at (2k + 1) / 24 of the height less unit, so lead 0 sits at 1/24
            // and lead 11 at 23/24, plus its sample offset in pixels.
            points[leadId].y = (int) ((int) (bounds.top + ((2 * leadId + 1) * heightTotal / 24.0f)) + samples[leadId]);
        }
        return points;
    }

    @Override
    public int getPointCount() {
        return 12;
    }
}
