package com.dallatec.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import com.dallatec.util.EcgConstants;

/**
 * Dual column layout to display the whole electrocardiogram
 * As the name suggested, DualColumnLayout displays 2 columns of ECG data per page.
 */
public class DualColumnLayout extends BaseLayout {

    /**
     * positions[0] holds the previous xLeft and positions[1] holds the rhythm lead offset inside
     * area. Both start at 0.
     */
    private int[] positions = new int[2];

    public DualColumnLayout(Rect bounds) {
        super(bounds);
        initDataRects();
        initBounds();
    }

    /**
     * Adjust and get the new position for rhythm lead
     *
     * @param xLeft Original position for the new output fragment
     * @return New position for the output fragment
     */
    private int adjustPosition(int xLeft) {
        // When xLeft has not moved backward, the rhythm offset keeps to the half it is already in.
        // At the right edge it restarts at xLeft.
        if (xLeft >= positions[0]) {
            if (positions[1] >= area.width()) {
                positions[1] = xLeft;
            } else if (positions[1] >= area.width() * 1 / 2) {
                positions[1] = area.width() * 1 / 2 + xLeft;
            } else {
                positions[1] = xLeft;
            }
        } else {
            // xLeft < previous xLeft
            if (positions[1] <= area.width() / 2) {
                // When xLeft moves backward, the sweep has wrapped, so the rhythm trace swaps
                // halves. For an area 800 wide, an offset of 300 with xLeft 10 becomes 410.
                positions[1] = area.width() / 2 + xLeft;
            } else if (positions[1] <= area.width()) {
                positions[1] = xLeft;
            }
        }
        // This must be stored after the comparisons above, because they need the previous xLeft.
        positions[0] = xLeft;
        // The result is an absolute x coordinate, not an offset inside area.
        return area.left + positions[1];
    }

    /**
     * Init data rects.
     */
    private void initDataRects() {
        // Height without the bottom bar
        int barHeight = bounds.height() - unit;
        // There is one data rect covering the bottom seventh of the grid height, down to the
        // bounds bottom. It includes the bottom bar.
        rects = new Rect[1];
        rects[0] = new Rect();
        rects[0].left = bounds.left;
        rects[0].right = bounds.right;
        rects[0].top = bounds.top + barHeight * 6 / 7;
        rects[0].bottom = bounds.bottom;
    }

    /**
     * Init bounds
     */
    private void initBounds() {
        // Height without the bottom bar
        int barHeight = bounds.height() - unit;
        area.left = bounds.left;
        area.right = bounds.right;
        area.top = bounds.top;
        // area ends where rects[0] begins, so the two never overlap. With a height of 480 and a
        // unit of 10, area is 401 px tall.
        area.bottom = bounds.top + barHeight * 6 / 7;
    }

    @Override
    public int getColumnWidth() {
        // Half of area width, the width of one column.
        return area.width() / 2;
    }

    /**
     * Draw ECG waveform from ECG fragment
     */
    @Override
    public void drawWaveform(final int newWidth,
                             final float[][] points,
                             final SurfaceHolder mSurfaceHolder,
                             final Bitmap mBitmap,
                             final Paint mPaint) {
        // Grid sheet width and height
        final int width = bounds.width(), height = bounds.height();

        // Rhythm lead position
        final int position = adjustPosition(newWidth);
        // Column index
        final int col = (position - area.left < area.width() * 1 / 2) ? 0 : 1;

        // Each column is locked and posted separately, so each surface lock stays no larger than
        // that column's strip.
        for (int c = 0; c < 2; c++) {
            // Compute data rect
            Rect dataRect = new Rect();
            // The strip starts at the same sweep position in both columns. The offset is half of
            // the full bounds width, not of area.
            dataRect.left = area.left + newWidth + c * width / 2;
            // 4 px of padding plus a quarter of the point array length. points[0] must hold at
            // least 4 floats for the strip to have width.
            dataRect.right = dataRect.left + 4 + points[0].length / 4;
            dataRect.top = 0;
            if (c == col) {
                // Only the column holding the rhythm trace is refreshed down into the bottom band.
                dataRect.bottom = height;
            }
            else {
                dataRect.bottom = height * 6 / 7;
            }

            // clean up old waveforms, it contains grid & label
            final Rect src = new Rect(dataRect);
            final RectF dst = new RectF(src);
            // Update the dataRect only
            Canvas canvas = mSurfaceHolder.lockCanvas(dataRect);
            // null while the surface is not ready; that column is skipped then
            if (canvas == null) continue;
            // The matching part of the saved bitmap is copied first, to erase the old trace while
            // keeping the grid and labels.
            canvas.drawBitmap(mBitmap, src, dst, null);

            // drawing points
            for (int i = 0; i < 6; i++) {
                // points must hold 13 arrays: leads 0 to 5 and 6 to 11 for the two columns, and
                // index 12 for the rhythm lead.
                canvas.drawLines(points[i + c * 6], mPaint);
            }

            // Draw rhythm lead
            if (c == col) {
                // Every x value is shifted so that the first x lands on position. points[12] must
                // not be empty.
                final float lastPopedValue = points[12][0];
                // The trace is cloned so that the caller's rhythm array keeps its x values.
                final float[] fragment = points[12].clone();
                for (int i = 0; i < fragment.length; i += 2) {
                    fragment[i] = fragment[i] - lastPopedValue + position;
                }

                canvas.drawLines(fragment, mPaint);
            }

            // unlock the canvas and apply
            mSurfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Draw lead labels per channel
     */
    @Override
    public void drawLabels(final Canvas canvas, final int labelColor) {
        // Init required parameters
        final Point[] points = computePoints(0, new float[13]);
        // Init text paint object
        final Paint paint = new Paint();
        paint.setColor(labelColor);

        // Draw the waveform label
        for (int i = 0; i < 12; i++) {
            // The label is offset 9 px to the right and 15 px above the baseline point.
            // LEAD_ORDER_STANDARD must hold at least 12 entries.
            canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[i],
                    points[i].x + 9,
                    points[i].y - 15,
                    paint);

            // Right column leads also get a 30 px vertical divider line at their start.
            if (i > 5) {
                canvas.drawLine(
                        points[i].x,
                        points[i].y - 15,
                        points[i].x,
                        points[i].y + 15,
                        paint);
            }
        }

        // Draw rhythm lead
        canvas.drawText(EcgConstants.LEAD_ORDER_STANDARD[indexes[0]],
                points[12].x + 9,
                points[12].y - 15,
                paint
        );
    }

    /**
     * Draw calibration marks on the surface
     *
     * @param canvas         Canvas to be drawn on
     * @param colorId        Color to be drawn
     * @param sampleWidth    Width of one calibration step
     * @param calibrationAmp Calibration amplitude relative to the step width
     */
    @Override
    public void drawCalibration(final Canvas canvas,
                                final int colorId,
                                final float sampleWidth,
                                final float calibrationAmp) {
        // Init required parameters
        final Point[] points = computePoints(0, new float[13]);
        // Init paint object
        final Paint paint = new Paint();
        paint.setColor(colorId);

        // Draw calibration rectangle for rhythm lead only
        final int draw_times = points.length - 12;
        // draw_times is always 1, because computePoints returns 13 points. The array holds 5
        // segments of 4 floats each.
        final float[] rLines = new float[5 * 4 * draw_times];

        for (int i = 12; i < points.length; i++) {
            // The segments trace a calibration pulse from x 0: a flat step, a rise of sampleWidth
            // times amp, a top 2 steps wide, a fall, then another flat step.
            rLines[0] = 0;
            rLines[1] = points[i].y;
            rLines[2] = rLines[0] + sampleWidth;
            rLines[3] = rLines[1];
            rLines[4] = rLines[2];
            rLines[5] = rLines[3];
            rLines[6] = rLines[4];
            rLines[7] = rLines[5] - sampleWidth * calibrationAmp;
            rLines[8] = rLines[6];
            rLines[9] = rLines[7];
            rLines[10] = rLines[8] + sampleWidth * 2;
            rLines[11] = rLines[9];
            rLines[12] = rLines[10];
            rLines[13] = rLines[11];
            rLines[14] = rLines[12];
            rLines[15] = rLines[13] + sampleWidth * calibrationAmp;
            rLines[16] = rLines[14];
            rLines[17] = rLines[15];
            rLines[18] = rLines[16] + sampleWidth;
            rLines[19] = rLines[17];

            // Draw calibration rectangle
            canvas.drawLines(rLines, paint);
        }
    }

    /**
     * Compute for all lead display position
     *
     * @param startPoint Horizontal offset of the points
     * @param dy         Vertical offsets per lead
     * @return A list containing all the display position
     */
    @Override
    public Point[] computePoints(final int startPoint,
                                 final float[] dy) {
        // Contains the points to be returned
        Point[] points = new Point[13];

        // Compute the height for grid only.
        // The height of the bottom bar is 1 unit
        final int height = bounds.height() - unit;

        // Init all lead points
        for (int i = 0; i < 2; i++) {
            // Rows are placed at odd fourteenths of the grid height, from 1/14 to 11/14, and row 6
            // has y at 11/14.
            for (int j = 0; j < 6; j++) {
                points[i * 6 + j] = new Point();
                // The right column starts at half of the full bounds width.
                points[i * 6 + j].x = bounds.left + startPoint + (bounds.width()) * i / 2;
                // dy must have at least 13 entries. The offset is added after truncation to int,
                // then the sum is truncated again.
                points[i * 6 + j].y = (int) ((int) (bounds.top + height * (j * 2 + 1f) / (6 * 2 + 2)) + dy[i * 6 + j]);
            }
        }

        // Init separated lead point
        points[12] = new Point();
        points[12].x = bounds.left + startPoint;
        // The rhythm lead sits at 13/14 of the grid height, inside the bottom seventh covered by
        // rects[0].
        points[12].y = (int) ((int) (bounds.top + height * 13f / (6 * 2 + 2)) + dy[12]);

        return points;
    }

    @Override
    public int getPointCount() {
        // 12 column leads plus 1 rhythm lead.
        return 13;
    }
}
