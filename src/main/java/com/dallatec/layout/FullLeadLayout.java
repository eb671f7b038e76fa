/*
 * Lays out twelve leads as four columns of three rows in the top half of the bounds, plus three
 * rhythm strips in the bottom half that run the full width. computePoints turns per-channel pixel
 * offsets into screen points for a column-local sweep x. drawWaveform redraws a strip of the grid
 * bitmap and the new segments in each column; in the column under the rhythm cursor the strip is
 * full height and includes the rhythm segments shifted to that cursor. mapToX moves the cursor
 * across the four columns by detecting when the column-local sweep wraps. drawLabels and
 * drawCalibration paint lead names and a calibration pulse into the grid bitmap.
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

public class FullLeadLayout extends BaseLayout {

    /**
     * Twelve leads followed by three rhythm channels at indexes 12 to 14.
     */
    final int totalPoints = 12 + 3;
    /**
     * cursorState[0] holds the previous sweep value, cursorState[1] the rhythm cursor's offset
     * from area.left.
     */
    private int[] cursorState  = new int[2];

    public FullLeadLayout(Rect bounds) {
        super(bounds);
        // Default rhythm lead indexes into LEAD_ORDER_STANDARD: 1, 6 and 11.
        indexes = new int[3];
        indexes[0] = 1;
        indexes[1] = 1 + 5;
        indexes[2] = 1 + 10;
        layoutRects();
        layoutBounds();
    }
    

    /**
     * A sweep no smaller than the last keeps the cursor in its current quarter and adds the sweep.
     * A smaller sweep means the column wrapped, so the cursor moves to the next quarter, and from
     * the last quarter back to 0. With an area width of 800: sweep 50 gives 50, a wrap to 0 gives
     * 200, then sweep 100 gives 300.
     */
    private int mapToX(int sweep) {
        if(sweep >= cursorState[0]) {
            if(cursorState[1] >= area.width()) {
                cursorState[1] = sweep;
            } else if(cursorState[1] >= area.width() * 3/4) {
                cursorState[1] = area.width() * 3/4 + sweep;
            } else if(cursorState[1] >= area.width() * 2/4) {
                cursorState[1] = area.width() * 2/4 + sweep;
            } else if(cursorState[1] >= area.width() * 1/4) {
                cursorState[1] = area.width() * 1/4 + sweep;
            } else {
                cursorState[1] = sweep;
            }
        } else {
            if(cursorState[1] <= area.width() /4) {
                cursorState[1] = area.width()/4 + sweep;
            } else if(cursorState[1] <= area.width() /2) {
                cursorState[1] = area.width()/2 + sweep;
            } else if(cursorState[1] <= area.width() * 3/4) {
                cursorState[1] = area.width() * 3/4 + sweep;
            } else if(cursorState[1] <= area.width()) {
                cursorState[1] = sweep;
            }
        }

        cursorState[0] = sweep;
        return cursorState[1] + area.left;
    }

    
    private void layoutRects() {
        rects = new Rect[3];
        // Three equal rows, each a sixth of the height less unit, fill the lower half as rows 3, 4
        // and 5 of six.
        int heightRemain = bounds.height() - unit;
        for(int i = 0; i < 3; i++) {
            rects[i] = new Rect();
            rects[i].left = bounds.left;
            rects[i].right = bounds.right;
            rects[i].top = bounds.top + ((i + 3) * heightRemain / 6);
            rects[i].bottom = bounds.top + ((i + 4) * heightRemain / 6);
        }
    }

    private void layoutBounds() {
        int heightRemain = bounds.height() - unit;
        area.left = bounds.left;
        area.right = bounds.right;
        area.top = bounds.top;
        // area covers the top half, where the four lead columns sit, and its width sets the column
        // width.
        area.bottom = bounds.top + heightRemain / 2 ;
    }
    
    @Override
    public int getColumnWidth() {
        // Each of the four columns is a quarter of area's width, and EcgWaveView wraps its sweep
        // at this value.
        return area.width() / (1 + 3);
    }

    @Override
    public void drawWaveform(int sweepX, float[][] samples, SurfaceHolder holder, Bitmap bitmap, Paint paint) {
        int widthTotal = bounds.width();
        int heightTotal = bounds.height();

        int sweepNow = mapToX(sweepX);
        int sweepNowIndex = 0;
        // sweepNowIndex is the column whose x range holds the rhythm cursor, found by comparing
        // its offset with quarters of area's width.
        if(sweepNow - area.left < area.width() * 1/4) {
            sweepNowIndex = 0;
        } else if(sweepNow - area.left < area.width() * 2/4) {
            sweepNowIndex = 1;
        } else if(sweepNow - area.left < area.width() * 3/4) {
            sweepNowIndex = 2;
        } else {
            sweepNowIndex = 3;
        }

        for(int cut = 0; cut < 1 + 3; cut++) {
            Rect area = new Rect();
            //先绘制Bitmap背景图
            area.left = sweepX + (widthTotal * cut / (1 + 3)) + this.area.left;
            // The strip covers one pixel per segment (four floats each) plus four pixels of
            // margin.
            area.right = area.left + (samples[0].length / 4) + 4;
            area.top = 0;
            // Only the column under the rhythm cursor is redrawn to full height, which also covers
            // the rhythm strips. The others stop at half height, where the lead rows end.
            if(cut == sweepNowIndex) {
                area.bottom = heightTotal;
            } else {
                area.bottom = heightTotal / 2;
            }

            Rect srcRect = new Rect(area);
            RectF bitmapRect = new RectF(srcRect);
            // lockCanvas gives null while the surface is not ready; that column is skipped then.
            Canvas canvas = holder.lockCanvas(area);
            if (canvas == null) continue;
            // 绘制背景图
            canvas.drawBitmap(bitmap, srcRect, bitmapRect, null);
            // 绘制波形
            for (int leadId = 0; leadId < 3; ++leadId) {
                canvas.drawLines(samples[cut * 3 + leadId], paint);
            }
            //绘制节律导联波形
            if(cut == sweepNowIndex) {
                for (int i = 0; i < 3; ++i) {
                    // Rhythm segments arrive at column 0's x. Subtracting the first segment's x
                    // and adding sweepNow moves every x value (even indexes) to the cursor and
                    // leaves y unchanged.
                    float distance = samples[i + 12][0];
                    float[] src = samples[i + 12].clone();
                    for (int k = 0; k < src.length; ) {
                        src[k] -= distance;
                        src[k] += sweepNow;
                        k += 2;
                    }
                    canvas.drawLines(src, paint);
                }
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void drawLabels(Canvas canvas, int color) {
        Point[] points = computePoints(0, new float[totalPoints]);
        Paint paint = new Paint();
        paint.setColor(color);
        for (int i = 0; i < 12; ++i) {
            // Labels sit 9 px right of and 15 px above each baseline start. Leads 3 to 11, in
            // columns 1 to 3, also get a 30 px vertical mark at their column edge.
            canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[i], points[i].x + 9, points[i].y - 15, paint);
            if(i > 2) {
                canvas.drawLine(points[i].x, points[i].y - 15, points[i].x, points[i].y + 15, paint);
            }
        }

        for (int i = 0; i < 3; ++i) {
            // Each rhythm label names the lead chosen by indexes.
            canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[indexes[i]], points[i + 12].x + 9, points[i + 12].y - 15, paint);
        }
    }

    @Override
    public void drawCalibration(Canvas canvas, int color, float grid, float scale) {
        Point[] points = computePoints(0, new float[totalPoints]);
        Paint paint = new Paint();
        paint.setColor(color);
        // Five segments in twenty floats draw a pulse from x 0: one grid flat, up by grid * scale,
        // two grids flat, back down, one grid flat. With grid 10 and scale 10 it is 40 px wide and
        // 100 px tall, and the loop runs once, on the first rhythm row.
        float[] gridSamples = new float[20];
        for (int i = 12; i < 13; ++i) {
            gridSamples[0] = 0;
            gridSamples[1] = points[i].y;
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
        Point[] points = new Point[totalPoints];
        int heightTotal = bounds.height() - unit;
        for(int cut = 0; cut < 1 + 3; cut++) {
            for(int i = 0; i < 3; i++) {
                points[cut * 3 + i] = new Point();
                // Lead cut * 3 + i sits in column cut at row i. Rows are centred at 1/12, 3/12 and
                // 5/12 of the height less unit, and the sample offset is added in pixels.
                points[cut * 3 + i].x = bounds.left + (bounds.width() * cut / (1 + 3)) + sweepX;
                points[cut * 3 + i].y = (int) ((int) (bounds.top + ((2 * i + 1) * heightTotal / 12.0f)) + samples[cut * 3 + i]);
            }
        }

        for(int i = 0; i < 3; i++) {
            points[i + 12] = new Point();
            points[i + 12].x = bounds.left + sweepX;
            // Rhythm rows continue at 7/12, 9/12 and 11/12 and use column 0's x; drawWaveform
            // shifts them to the cursor.
            points[i + 12].y = (int) ((int) (bounds.top + (((i + 3) * 2 + 1) * heightTotal / 12.0f)) + samples[i + 12]);
        }

        return points;
    }

    @Override
    public int getPointCount() {
        return totalPoints;
    }
}
