/*
 * Draws a dotted rule under each text row of an EditText and under the empty rows below it, then
 * lets the normal text drawing run on top. onDraw works out how many rows fit in the height and
 * draws a dot every 3 px along each ruled row. It then shifts the canvas 5 px down before
 * super.onDraw paints the text.
 */
package com.dallatec.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class CustomEditext extends EditText {

    public CustomEditext(Context context) {
        super(context);

    }

    public CustomEditext(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CustomEditext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = this.getPaint();
        // 点滴的颜色
        paint.setColor(Color.BLACK);
        // 点滴的宽度
        paint.setStrokeWidth(1);
        // 设置点滴抗锯齿
        paint.setAntiAlias(true);
        // 线与线的间距
        int lineHeight = this.getLineHeight();
        // 每行的起始x坐标轴
        int startX = this.getPaddingLeft();
        this.setGravity(Gravity.TOP | Gravity.LEFT);
        // 电子录入编辑框的高度
        int height = this.getHeight();
        // 编辑框的行数
        int lineNumber = height / lineHeight;
        // 实际新增数据行数
        int lineCount = this.getLineCount();
        int startY = lineHeight;
        // With 10 rows fitting and 3 text rows, the first loop rules y 30, 60 and 90, and the
        // second runs i from 4 to 9, ruling y 120 up to 270.
        if (lineNumber > lineCount) {
            for (int i = 0; i < lineCount; i++, startY += lineHeight) {
                for (int j = 0; j < this.getRight() - startX; j += 3) {
                    canvas.drawPoint(j, startY, paint);
                }
            }
            for (int i = lineCount + 1; i < lineNumber; i++, startY += lineHeight) {
                for (int j = 0; j < this.getRight() - startX; j += 3) {
                    canvas.drawPoint(j, startY, paint);
                }
            }
        } else {
            for (int i = 0; i < lineCount; i++, startY += lineHeight) {
                for (int j = 0; j < this.getRight() - startX; j += 3) {
                    canvas.drawPoint(j, startY, paint);
                }
            }

        }
        // 平移出一定空间看点滴
        canvas.translate(0, 5);

        // 绘制内容

        super.onDraw(canvas);


    }


}
