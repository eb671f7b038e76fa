/*
 * A TableRow split into a left and a right LinearLayout, each asking for half the display width
 * with weight 1. setLeftChild and setRightChild append a cell to one half, then clear the row and
 * re-add both halves in left-right order, so the row always holds exactly these two children.
 * Calls may come in either order, and a second call on the same side adds another cell rather than
 * replacing the first.
 */
package com.dallatec.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableRow;

public class OrderTableRow extends TableRow {

    private LinearLayout leftLayout, rightLayout;

    public OrderTableRow(Context context) {
        super(context);
        TableRow.LayoutParams params = new TableRow.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        this.setOrientation(TableRow.HORIZONTAL);
        this.initLayouts();
    }

    /**
     * This constructor also runs initLayouts, so setLeftChild and setRightChild work on a row
     * inflated from XML.
     */
    public OrderTableRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initLayouts();
    }

    private void initLayouts() {
        WindowManager manager = (WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = manager.getDefaultDisplay().getWidth();

        // Both halves share this one params object; on a 1080 px display each asks for 540 px.
        LayoutParams params = new LayoutParams(width / 2, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER_VERTICAL;
        leftLayout = new LinearLayout(this.getContext());
        rightLayout = new LinearLayout(this.getContext());
        leftLayout.setLayoutParams(params);
        rightLayout.setLayoutParams(params);
    }

    public void setLeftChild(OrderTabItemLinear left) {
        leftLayout.addView(left);
        this.removeAllViews();
        this.addView(leftLayout);
        this.addView(rightLayout);
        requestLayout();
        invalidate();
    }

    public void setRightChild(OrderTabItemLinear right) {
        rightLayout.addView(right);
        this.removeAllViews();
        this.addView(leftLayout);
        this.addView(rightLayout);
        requestLayout();
        invalidate();
    }

}
