/*
 * A one-line View that paints elapsed-time labels at given x positions. setPosAndTime supplies two
 * pairs of parallel arrays and triggers a new layout and draw. onDraw writes only the first
 * positions entry, left-aligned at its x, and every timePositions entry right-aligned so it ends 5
 * px before its x. measureHeight caches the font ascent that onDraw uses for the baseline, so
 * drawing relies on a prior measure pass.
 */
package com.dallatec.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

import com.dallatec.util.AppSettings;

import java.math.BigDecimal;

public class TimeTextView extends View {
    private Paint paint;

    private int[] positions;
    private float[] times;
    private int ascent;
    private String text;
    /**
     * Set only by the AttributeSet constructor; otherwise it stays 0, which makes the measured
     * width 0.
     */
    private int screenWidth;

    private int[] timePositions;
    private float[] timeValues;

    public TimeTextView(Context context) {
        super(context);
        initPaint();
    }

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = ((WindowManager) context.getSystemService((Context.WINDOW_SERVICE)));
        screenWidth = wm.getDefaultDisplay().getWidth();
        initPaint();
    }

    public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        ascent = (int) paint.ascent();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The height is text height plus padding plus 5: an ascent of -15, a descent of 4 and
            // the 5 px bottom padding from initPaint give 15 + 4 + 0 + 5 + 5 = 29.
            result = (int) (-ascent + paint.descent()) + getPaddingTop()
                    + getPaddingBottom() + 5;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    private int measureWidth(int width) {
        return screenWidth;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        int style = AppSettings.getInstance().getDisplayStyle();
        // Style 0 means white text on a black background; any other style uses black text and
        // leaves the background untouched.
        if (style == 0) {
            //黑色背景
            paint.setColor(Color.WHITE);
            setBackgroundColor(Color.BLACK);
        } else {
            paint.setColor(Color.BLACK);
        }
        // The size is 16 scaled by screen density, which gives 16 dp regardless of pixel density.
        paint.setTextSize(16 *
                getResources().getDisplayMetrics().density);
        this.setPadding(0, 0, 0, 5);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec),
                measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        text = "";
        if (positions != null && positions.length > 0) {
            for (int i = 0; i < positions.length; i++) {
                if (i == 0) {
                    // new BigDecimal(float) keeps the exact binary value, and HALF_DOWN rounds a
                    // true tie down: 2.25f becomes 2.2 and prints as 2.2s.
                    BigDecimal b = new BigDecimal(times[i]);
                    float time = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
                    text = time + "s";
                    canvas.drawText(text, positions[i],
                            this.getPaddingTop() - ascent, paint);
                }

            }
        }
        //添加width / seconde 的标示
        if (timePositions != null && timePositions.length > 0) {
            for (int i = 0; i < timePositions.length; i++) {
                // timeValues needs an entry for every timePositions index, and times needs one for
                // index 0, or these lookups throw ArrayIndexOutOfBoundsException.
                BigDecimal b = new BigDecimal(timeValues[i]);
                float time = b.setScale(1, BigDecimal.ROUND_HALF_DOWN).floatValue();
                text = time + "s";
                float width = paint.measureText(text);
                canvas.drawText(text, timePositions[i] - width - 5f,
                        this.getPaddingTop() - ascent, paint);
            }
        }
    }

    public void setPosAndTime(int[] positions, float[] times, int[] timePositions, float[] timeValues) {
        this.positions = positions;
        this.times = times;

        this.timePositions = timePositions;
        this.timeValues = timeValues;

        requestLayout();
        invalidate();
    }

    /**
     * Unlike setPosAndTime, these setters neither request layout nor invalidate, so the new arrays
     * show only on the next redraw.
     */
    public void setPosition(int[] pos) {
        this.positions = pos;
    }

    public void setTimes(float[] times) {
        this.times = times;
    }
}
