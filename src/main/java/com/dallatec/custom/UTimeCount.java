/*
 * A fixed 72 by 44 px view that draws a short value string in bold white, with a bitmap underneath
 * when background is set. setValue stores the new value and range and invalidates to redraw;
 * before the first call the view shows 6.
 */
package com.dallatec.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.View;

public class UTimeCount extends View {

    private RectF bounds = null;
    private Bitmap background = null;
    private Paint textPaint = null;

    private String value = "6";
    private int range = 180;

    private Paint fillPaint;

    public UTimeCount(Context context) {
        super(context);

        initPaints();
    }

    private void initPaints() {
        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);


        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.argb(200, 30, 50, 60));

        // background is not loaded here, so the bounds follow the fixed measured size.
        bounds = new RectF(0, 0, 72, 44);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (background != null) {
            canvas.drawBitmap(background, 0, 0, textPaint);
        }
        // With Align.CENTER the x of 36 is the text's horizontal center, but the y of 22 is the
        // baseline, so the glyphs sit above the vertical middle.
        canvas.drawText(value, bounds.width() / 2, bounds.height() / 2, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, which keeps the view in step with the 72 by 44 bounds.
        setMeasuredDimension(72, 44);
    }

    public void setValue(int value, int range) {
        this.value = String.valueOf(value);
        this.range = range;
        invalidate();
    }

}
