/*
 * Lays out twelve leads as four columns of three rows in the top three quarters of the bounds,
 * with one rhythm strip in the last quarter that runs the full width. computePoints maps
 * per-channel pixel offsets to points for a column-local sweep. mapToX moves the rhythm cursor a
 * quarter of area's width each time the sweep wraps. drawWaveform then redraws, per column, a grid
 * strip and the new segments, and makes the column under the cursor full height so it can add the
 * rhythm strip at the cursor. drawLabels and drawCalibration paint lead names and a calibration
 * pulse into the grid bitmap.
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

public class MultiLeadLayout extends BaseLayout {

    /**
     * Twelve leads plus one rhythm channel at index 12.
     */
    private final int totalPoints = 12 + 1;
    /**
     * cursorState[0] holds the previous sweep value, cursorState[1] the rhythm cursor's offset
     * from area.left.
     */
    private int[] cursorState  = new int[2];

    int offset = 0;

    private boolean dirty = false;
    
    public MultiLeadLayout(Rect bounds) {
        super(bounds);
        // Default rhythm lead indexes 1, 6 and 11; only indexes[0] is labelled in this layout.
        indexes = new int[3];
        indexes[0] = 1;
        indexes[1] = 1 + 5;
        indexes[2] = 1 + 10;
        layoutRects();
        layoutBounds();
    }

    /**
     * A sweep no smaller than the last keeps the cursor's quarter and adds the sweep, and a
     * smaller sweep moves it to the next quarter, wrapping after the last. With an area width of
     * 400: sweep 60 gives 60, a wrap to 0 gives 100, sweep 60 gives 160, and the next wrap to 0
     * gives 200.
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
        int heightRemain = bounds.height() - unit;
        // The loop runs only for i = 0, so rects[0] is the last quarter of the height less unit
        // and rects[1] and rects[2] stay null.
        for(int i = 0; i < 3 - 2; i++) {
            rects[i] = new Rect();
            rects[i].left = bounds.left;
            rects[i].right = bounds.right;
            rects[i].top = bounds.top + ((i + 3) * heightRemain / 4);
            rects[i].bottom = bounds.top + ((i + 4) * heightRemain / 4);
        }
    }

    private void layoutBounds() {
        int heightRemain = bounds.height() - unit;
        area.left = bounds.left;
        area.right = bounds.right;
        area.top = bounds.top;
        // area covers the top three quarters, where the twelve leads sit.
        area.bottom = bounds.top + (heightRemain * 3 / 4);
    }
    
    @Override
    public int getColumnWidth() {
        // Each of the four columns is a quarter of area's width, and EcgWaveView wraps its sweep
        // at this value.
        return area.width() / (1 + 3);
    }

    @Override
    public void drawWaveform(int sweepX, float[][] samples, SurfaceHolder holder, Bitmap bitmap, Paint paint) {
        if(holder != null) {
            int widthTotal = bounds.width();
            int heightTotal = bounds.height();

            int sweepNow = mapToX(sweepX);
            int sweepNowIndex = 0;
            // sweepNowIndex is the column whose x range holds the rhythm cursor, found by
            // comparing its offset with quarters of area's width.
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
                area.left = (this.area.width() * cut / (1 + 3)) + sweepX + this.area.left;
                // The strip is one pixel per segment plus four, then clipped at its column's right
                // edge, so it never overwrites the start of the next column.
                area.right = area.left + (samples[0].length / 4) + 4;
                if(area.right > this.area.left + ((cut + 1) * widthTotal / (1 + 3))) {
                    area.right = this.area.left + ((cut + 1) * widthTotal / (1 + 3));
                }
                
                area.top = 0;
                // Only the cursor's column reaches full height to include the rhythm strip; the
                // others stop at three quarters, where the lead rows end.
                if(cut == sweepNowIndex) {
                    area.bottom = heightTotal;
                } else {
                    area.bottom = heightTotal * 3 / 4;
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
                    float distance = samples[12][0];
                    // Rhythm segments arrive at column 0's x. Subtracting the first x and adding
                    // sweepNow moves every x value (even indexes) to the cursor and leaves y
                    // unchanged.
                    float[] src = samples[12].clone();
                    for (int i = 0; i < src.length; ) {
                        src[i] -= distance;
                        src[i] += sweepNow;
                        i += 2;
                    }
                    canvas.drawLines(src, paint);
                }
                holder.unlockCanvasAndPost(canvas);
            }
        }
        // dirty is cleared on every call, including when holder is null.
        dirty = false;
    }

    @Override
    public void drawLabels(Canvas canvas, int color) {
        Point[] points = computePoints(0, new float[totalPoints]);
        Paint paint = new Paint();
        paint.setColor(color);
        for (int i = 0; i < 12; ++i) {
            // Labels sit 9 px right of and 15 px above each baseline start. Leads 3 to 11 also get
            // a 30 px vertical mark at their column edge.
            canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[i], points[i].x + 9, points[i].y - 15, paint);
            if(i > 2) {
                canvas.drawLine(points[i].x, points[i].y - 15, points[i].x, points[i].y + 15, paint);
            }
        }

        // Runs once, naming the single rhythm strip after indexes[0].
        for (int i = 0; i < 3 - 2; ++i) {
            canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[indexes[i]], points[i + 12].x + 9, points[i + 12].y - 15, paint);
        }
    }

    @Override
    public void drawCalibration(Canvas canvas, int color, float grid, float scale) {
        Point[] points = computePoints(0, new float[totalPoints]);
        Paint paint = new Paint();
        paint.setColor(color);
        float[] gridSamples = new float[20];
        // Runs once, on the rhythm row. The five segments start at x 0: one grid flat, up by grid
        // * scale, two grids flat, back down, one grid flat, so grid 8 and scale 5 give a pulse 32
        // px wide and 40 px tall.
        for (int i = 12; i < 12 + (3 - 2); ++i) {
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
                // Lead cut * 3 + i sits in column cut at row i, centred at 1/8, 3/8 or 5/8 of the
                // height less unit, plus its sample offset in pixels.
                points[cut * 3 + i].x = bounds.left + (bounds.width() * cut / (1 + 3)) + sweepX;
                points[cut * 3 + i].y = (int) ((int) (bounds.top + (2 * i + 1) * heightTotal / 8.0f) + samples[cut * 3 + i]);
            }
        }

        points[12] = new Point();
        // The rhythm row is centred at 7/8 and uses column 0's x; drawWaveform shifts it to the
        // cursor.
        points[12].x = bounds.left + sweepX;
        points[12].y = (int) ((int) (bounds.top + 7 * heightTotal / 8.0f) + samples[12]);
        return points;
    }

    @Override
    public int getPointCount() {
        return totalPoints;
    }
}
