package com.dallatec.layout;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Layout class
 * All other layout class should extends from this class
 */
public abstract class BaseLayout {

    /**
     * Lead index array
     */
    protected int[] indexes;

    /**
     * Drawing rectangle
     */
    protected Rect bounds;

    /**
     * Contains overall area for the data sheet
     */
    protected Rect area = new Rect();

    /**
     * Base unit for all the size
     */
    protected int unit = 0;

    /**
     * Data sheet label
     */
    protected String label = null;

    /**
     * Data rects for painting
     */
    protected Rect[] rects;

    /**
     * Every layout size is derived from unit, which is one 48th of the bounds height, so a 480 px
     * tall surface gives 10 px per unit. Heights under 48 px give a unit of 0.
     */
    public BaseLayout(Rect bounds) {
        this.bounds = bounds;
        // Integer division truncates, so a 500 px height still yields a unit of 10. The bounds
        // must be set before this line.
        unit = this.bounds.height() / 48;
    }

    /**
     * Get the width of one column, the width a sweep runs across before it wraps
     */
    public abstract int getColumnWidth();

    /**
     * Draw ECG waveform from ECG fragment
     */
    public abstract void drawWaveform(int newWidth,
                                      float[][] points,
                                      SurfaceHolder mSurfaceHolder,
                                      Bitmap mBitmap,
                                      Paint mPaint);

    /**
     * Draw text at the center of the surface
     *
     * @param canvas       Canvas to be drawn on
     * @param densityScale Scale applied to the text size
     * @param text         Text to be drawn
     */
    public void drawCenteredText(final Canvas canvas, final float densityScale, final String text) {
        // Set style for paint object
        Paint paint = new Paint();
        // Centered alignment puts the x coordinate at the middle of the text, so the text is
        // centered horizontally on the bounds.
        paint.setTextAlign(Paint.Align.CENTER);
        // With a 12 px base size, a density scale of 2 gives a 24 px text size.
        paint.setTextSize(12 * densityScale);
        paint.setColor(Color.argb(255, 0, 0, 255));
        // The y coordinate is the text baseline, not its middle, so the text sits slightly above
        // the vertical center.
        canvas.drawText(text, bounds.left + bounds.width() / 2, bounds.top + bounds.height() / 2, paint);
    }

    /**
     * Draw lead labels per channel
     */
    public abstract void drawLabels(Canvas canvas, int labelColor);

    /**
     * Draw calibration marks on the surface
     *
     * @param canvas       Canvas to be drawn on
     * @param colorId      Color to be drawn
     * @param sampleWidth  Width of one calibration step
     * @param sampleHeight Calibration amplitude relative to the step width
     */
    public abstract void drawCalibration(Canvas canvas,
                                         int colorId,
                                         float sampleWidth,
                                         float sampleHeight);

    /**
     * Set computed lead index for the layout
     *
     * @param indexes Lead index
     */
    public void setIndexes(int[] indexes) {
        // The array is stored as given, not copied. Later changes by the caller show through, and
        // layouts read indexes[0] when they draw labels.
        this.indexes = indexes;
    }

    /**
     * Compute for all lead display position
     *
     * @param xLeft   Offset of the rect bound
     * @param offsets Offset relative to the rect
     * @return A list containing all the display position
     */
    public abstract Point[] computePoints(int xLeft,
                                          float[] offsets);

    /**
     * Get the number of available lead/points
     */
    public abstract int getPointCount();

    /**
     * Returns null until a subclass fills rects in its constructor.
     */
    public Rect[] getRects() {
        return rects;
    }
}
